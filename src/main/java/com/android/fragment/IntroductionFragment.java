/*
 * Builds the introduction screen: a title bar with icon and share button, the app name, a More
 * button, a download button and a screenshot preview. setupViews sizes each widget as a fraction
 * of the display height or width so the layout scales with the screen, and attaches the share,
 * more-info and download click listeners. The preview image is loaded by ScreenShotPreDrawListener
 * just before the content area draws, because it needs the measured container height. This happens
 * at setup and again each time the fragment is shown. screenHeight and rootView are
 * package-private because that listener reads them.
 */
package com.android.fragment;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lockscreen.theme.zxm.AmusementPark.R;

public class IntroductionFragment extends BaseFragment {
    public static final String TAG = IntroductionFragment.class.getSimpleName();
    /**
     * Read by ScreenShotPreDrawListener to size the preview label; zero until setupViews runs.
     */
    int screenHeight;
    View rootView;
    private int screenWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_introduction, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must come first, since setupViews finds every widget through rootView.
        bindViews(view);
        setupViews();
    }

    private void setupViews() {
        // 获取屏幕尺寸，用于界面布局时能自适应
        this.screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

        // 头部标题栏1/10
        rootView.findViewById(R.id.title_layout).getLayoutParams().height = screenHeight / 10;
        // 头部图标
        View iconView = rootView.findViewById(R.id.launcher_icon_view);
        LinearLayout.LayoutParams iconLp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        // With a 1920-pixel-tall display the icon is 192 pixels square, with 1920 / 50 = 38 pixels
        // of top and bottom padding (integer division).
        iconLp.height = screenHeight / 10;
        iconLp.width = screenHeight / 10;
        iconView.setPadding(0, screenHeight / 50, 0, screenHeight / 50);

        // 头部分享
        View shareIcon = rootView.findViewById(R.id.share_icon_view);
        shareIcon.setOnClickListener(new ShareClickListener(this));
        LinearLayout.LayoutParams shareIconLp = (LinearLayout.LayoutParams) shareIcon.getLayoutParams();
        // With 1920 pixels the share icon is 160 pixels square, with a right padding of 19.
        shareIconLp.height = screenHeight / 12;
        shareIconLp.width = screenHeight / 12;
        shareIcon.setPadding(0, screenHeight / 50, screenHeight / 100, screenHeight / 50);

        // APP名字
        TextView appNameText = (TextView) rootView.findViewById(R.id.guid_text_view);
        // COMPLEX_UNIT_PX sets raw pixels, so text scales with the display height and not with the
        // font-size setting; 1920 / 35 gives 54 pixels.
        appNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 35);
        appNameText.setText(getString(R.string.app_name));
        LinearLayout.LayoutParams appNameLp = (LinearLayout.LayoutParams) appNameText.getLayoutParams();
        appNameLp.bottomMargin = screenHeight / 80;
        appNameLp.topMargin = screenHeight / 80;

        // 更多按钮
        Button moreInfoButton = (Button) rootView.findViewById(R.id.more_info_button);
        moreInfoButton.setOnClickListener(new MoreInfoClickListener(this));
        LinearLayout.LayoutParams moreButtonLp = (LinearLayout.LayoutParams) moreInfoButton.getLayoutParams();
        moreButtonLp.height = screenHeight / 13;
        // A margin of 15% on each side leaves the button 70% of the width; on a 1080-pixel-wide
        // display the margins are 162 pixels each.
        moreButtonLp.rightMargin = (int) (screenWidth * 0.15);
        moreButtonLp.leftMargin = (int) (screenWidth * 0.15);
        moreButtonLp.bottomMargin = screenHeight / 50;
        moreInfoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 32);

        // 下载按钮
        Button downloadButton = (Button) rootView.findViewById(R.id.download_store_button);
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        // This button's parent is a RelativeLayout, unlike the widgets above, so its params are
        // cast to that type; a different parent in the layout would throw ClassCastException here.
        RelativeLayout.LayoutParams downloadButtonLp = (RelativeLayout.LayoutParams) downloadButton.getLayoutParams();
        downloadButtonLp.height = screenHeight / 15;
        // A margin of 20% on each side leaves the button 60% of the width.
        downloadButtonLp.rightMargin = (int) (screenWidth * 0.2);
        downloadButtonLp.leftMargin = (int) (screenWidth * 0.2);
        downloadButtonLp.bottomMargin = screenHeight / 50;
        downloadButtonLp.topMargin = screenHeight / 25;
        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight / 35);

        // 默认壁纸
        addPreDrawListener(null);

    }

    private void bindViews(View view) {
        rootView = view.findViewById(R.id.introduction_main_view);
    }

    /**
     * Each call registers a new listener, which never removes itself but loads the image only on
     * its own first pass; the views argument is not read.
     */
    private void addPreDrawListener(final List<View> views) {
        try {
            final FrameLayout vg = (FrameLayout) rootView.findViewById(R.id.content_layout);
            vg.getViewTreeObserver().addOnPreDrawListener(new ScreenShotPreDrawListener(this, vg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("test", " IntroductionFragment  onHiddenChanged!  >>>  " + hidden);
        // Reloads the preview whenever the fragment is shown again, for example after returning
        // from AnimFragment.
        if (!hidden) {
            // 默认壁纸
            addPreDrawListener(null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("test", " IntroductionFragment  onCreate! ");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("test", " IntroductionFragment  onResume! ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("test", " IntroductionFragment  onPause! ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("test", " IntroductionFragment  onDestroy! ");
    }
}
