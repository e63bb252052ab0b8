/*
 * Hosts a page with a header, a promotional block with a download button, and a grid of further
 * items. onCreate builds the image display options and starts a background thread that fills the
 * shared item list and posts a result code to the handler; the handler then either attaches the
 * grid adapter or reveals the no-network panel. onViewCreated must run bindMainView before
 * layoutViews, because every layout lookup goes through mainView. Nearly all sizes, margins and
 * text sizes are fractions of the screen height, so the page scales with the display.
 */
package com.android.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.view.LeanTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import lockscreen.theme.zxm.AmusementPark.R;

public class MoreInfoFragment extends BaseFragment {
	/** The Constant TAG. */
	public static final String TAG = MoreInfoFragment.class.getSimpleName();
	
	private int screenWidth;
	/**
	 * Package-visible so the grid adapter can size its cells from it.
	 */
	int screenHeight;
	private View mainView;
	LinearLayout noNetworkLayout;
	LinearLayout loadingView;
	GridView gridView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_more_info, null);
		return view;
	}
	
	private void layoutViews() {
		// screen properties
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		
		// header part
		View titleView = mainView.findViewById(R.id.title_layout);
		// On a 1920-pixel-high screen the header is 192 pixels tall.
		titleView.getLayoutParams().height = screenHeight / 10;
		
		View backIcon = mainView.findViewById(R.id.back_icon_view);
		backIcon.setOnClickListener(new BackClickListener(this));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) backIcon.getLayoutParams();
		// On a 1920-pixel screen the back icon is 160 high and 128 wide, with 38 pixels of top and
		// bottom padding.
		params.height = screenHeight / 12;
		params.width = screenHeight / 15;
		backIcon.setPadding(0, screenHeight / 50 , 0, screenHeight / 50);
		
		View shareIcon = mainView.findViewById(R.id.share_icon_view);
		shareIcon.setOnClickListener(new MoreInfoShareClickListener(this));
		params = (LinearLayout.LayoutParams) shareIcon.getLayoutParams();
		params.height = screenHeight / 12;
		params.width = screenHeight / 12;
		shareIcon.setPadding(0, screenHeight / 50, screenHeight / 100, screenHeight / 50);
		
		// last_step_tip layout
		Button lastStepTip = (Button) mainView.findViewById(R.id.last_step_tip);
		params = (LinearLayout.LayoutParams) lastStepTip.getLayoutParams();
		params.setMargins(screenHeight / 80, screenHeight / 50, 0, 0);
		lastStepTip.setPadding(screenHeight / 50, screenHeight / 80, screenHeight / 20, screenHeight / 80);
		// Pixel units keep the text size tied to screen height instead of scaled density; 1920 /
		// 35 gives 54 pixels.
		lastStepTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 35);
		
		// more_info_top_layout
		RelativeLayout topLayout = (RelativeLayout) mainView.findViewById(R.id.more_info_top_layout);
		params = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
		params.setMargins(screenHeight / 80, screenHeight / 100, screenHeight / 80, screenHeight / 50);
		
		// image icon
		ImageView iconView = (ImageView) mainView.findViewById(R.id.launcher_icon_view);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
	    params2.setMargins(screenHeight / 50, screenHeight / 50, screenHeight / 50, screenHeight / 80);
		
		// image text view
		LeanTextView freeView = (LeanTextView) mainView.findViewById(R.id.joyscreen_free_view);
		RelativeLayout.LayoutParams freeParams = (RelativeLayout.LayoutParams) freeView.getLayoutParams();
		// A square of one tenth of the screen height, 192 pixels on a 1920-pixel screen.
		freeParams.height = screenHeight / 10;
		freeParams.width = screenHeight / 10;
		freeView.setPadding(screenHeight / 40, 0, 0, 0);
		freeView.setText(getString(R.string.joyscreen_for_free));
		freeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 40);
		
		// joyscreen details layout
		LinearLayout detailLayout = (LinearLayout) mainView.findViewById(R.id.joyscreen_details_layout);
		RelativeLayout.LayoutParams detailParams = (RelativeLayout.LayoutParams) detailLayout.getLayoutParams();
		detailParams.topMargin = screenHeight / 150;
		detailParams.rightMargin = screenHeight / 50;
		
		// download button
		Button downloadButton = (Button) mainView.findViewById(R.id.download_button);
		downloadButton.setOnClickListener(new MoreInfoDownloadClickListener(this));
		LinearLayout.LayoutParams downloadParams = (LinearLayout.LayoutParams) downloadButton.getLayoutParams();
		downloadParams.height = screenHeight / 16;
		// Horizontal margins follow screen width instead of height, 162 pixels on each side of a
		// 1080-pixel-wide screen.
		downloadParams.setMargins((int) (screenWidth * 0.15), screenHeight / 80, (int) (screenWidth * 0.15), screenHeight / 80);
		downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 35);
		
		noNetworkLayout = (LinearLayout) mainView.findViewById(R.id.no_network);
		noNetworkLayout.setPadding(screenHeight / 50, 0, screenHeight / 50, 0);
		// Hidden at first; only a "no items" message from the handler shows it.
		noNetworkLayout.setVisibility(View.GONE);
		
		loadingView = (LinearLayout) mainView.findViewById(R.id.loading_view);
		// Shown until the handler receives any message from the loader thread.
		loadingView.setVisibility(View.VISIBLE);
		
		TextView textView = (TextView) mainView.findViewById(R.id.no_network_text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 30);
		
		ImageView imageView = (ImageView) mainView.findViewById(R.id.perfect_locker_view);
		params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		params.height = screenHeight / 30;
		params.setMargins(screenHeight / 50, screenHeight / 50, screenHeight / 100, 0);
		
		textView = (TextView) mainView.findViewById(R.id.perfect_locker_title);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 35);
		
		gridView = (GridView) mainView.findViewById(R.id.perfect_locker_grid_view);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
	    layoutParams.setMargins(screenHeight / 50, screenHeight / 100, screenHeight / 50, 0);
	    gridView.setHorizontalSpacing(screenHeight / 50);
	    gridView.setVerticalSpacing(screenHeight / 100);
	}
	
	private void bindMainView(View view) {
		// Assigned before layoutViews runs, because that method dereferences this view for every
		// lookup.
		mainView = view.findViewById(R.id.more_info_main_view);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		bindMainView(view);
		
		layoutViews();
	}
	
	/**
	 * Built in onCreate, before any adapter that uses them exists.
	 */
	DisplayImageOptions displayOptions;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Null until the loader thread assigns the fetched list; the adapter treats null as empty.
	 */
	List appList = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("test", " MoreInfoFragment  onCreate! ");
		super.onCreate(savedInstanceState);
		// Stub, empty and error drawables cover the loading, missing URL and failure cases;
		// RGB_565 uses two bytes per pixel, half the memory of ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		// Started before the view exists, so the view's readiness is not awaited here.
		new LoadItemsThread(this).start();
	}
	
	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructs the
	 * fragment, and messages from the loader thread are handled there.
	 */
	Handler handler = new MoreInfoHandler(this);
	
	/**
	 * Shared by the handler, which attaches it to the grid only once items have arrived.
	 */
	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	@Override
	public void onResume() {
		super.onResume();
		Log.d("test", " MoreInfoFragment  onResume! ");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("test", " MoreInfoFragment  onPause! ");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("test", " MoreInfoFragment  onDestroy! ");
	}
}
