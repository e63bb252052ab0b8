/*
 * Builds a full-screen loading screen in code, sized from the display. It shows a rotating spinner
 * with an image over it, a row of colored dots and a "Loading..." label stacked down the middle. A
 * ColorCycleTask posted every 500 ms shifts the dot colors until fadeOut sets the stop flag and
 * starts the fade animation.
 */
package com.android.receiver;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lockscreen.theme.zxm.AmusementPark.R;

public class LoadingView extends RelativeLayout {
	private ImageView spinner ;
	/**
	 * One dot is created per entry, and each dot's tag holds the index of its current color here.
	 */
	private int[] dotColors = {0xFF5C5C5C,0xFFDBDBDB, 0xFFB2B2B2, 0xFF959595, 0xFF797979};
	private LinearLayout dotContainer;
	/**
	 * Set by fadeOut so that the next color cycle returns without rescheduling, which ends the 500
	 * ms chain.
	 */
	private boolean stopped;

	public LoadingView(Context context) {
		super(context);
		try {
			buildLayout(context);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void buildLayout(Context c) {
		setBackgroundColor(0xFF343333);
		WindowManager manager = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		// All sizes are fractions of the display. For a 1080x1920 screen the icon is 270 px
		// square, 640 px from the top, and each dot is 27 px with 5 px margins.
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();

		FrameLayout icon = new FrameLayout(c);
		// Ids are set so the later views can be placed with RelativeLayout.BELOW rules relative to
		// these containers.
		icon.setId(1620);
		LayoutParams iconParam = new LayoutParams(width / 4, width / 4);
		iconParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		iconParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		iconParam.topMargin = height / 3;
		icon.setLayoutParams(iconParam);
		addView(icon);

		spinner = new ImageView(c);
		spinner.setScaleType(ImageView.ScaleType.FIT_CENTER);
		spinner.setImageResource(R.drawable.loading_circle);
		FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		spinner.setLayoutParams(imgParam);
		try {
			spinner.startAnimation(AnimationUtils.loadAnimation(c, R.anim.rotate_anim));
		} catch(Exception e) {
			e.printStackTrace();
		}
		icon.addView(spinner);

		ImageView center = new ImageView(c);
		center.setScaleType(ImageView.ScaleType.FIT_CENTER);
		center.setImageResource(R.drawable.loading_img);
		FrameLayout.LayoutParams imgParam2 = new FrameLayout.LayoutParams(
				width / 20, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		center.setLayoutParams(imgParam2);
		icon.addView(center);

		dotContainer = new LinearLayout(c);
		dotContainer.setId(1621);
		dotContainer.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams dotRowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dotRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dotRowParams.addRule(RelativeLayout.BELOW, icon.getId());
		dotRowParams.topMargin = height / 16;
		dotContainer.setLayoutParams(dotRowParams);
		addView(dotContainer);

		for (int i=0; i<dotColors.length; i++) {
			View dot = new View(c);
			LinearLayout.LayoutParams dot_layout = new LinearLayout.LayoutParams(width / 40, width / 40);
			dot_layout.setMargins(width / 200, width / 200, width / 200, width / 200);
			dot.setLayoutParams(dot_layout);
			dot.setBackgroundColor(dotColors[i]);
			// Dot i starts at color i, so the five dots begin as five different shades.
			dot.setTag(i);
			dotContainer.addView(dot);
		}

		TextView text = new TextView(c);
		text.setText("Loading...");
		text.setTextColor(0xFFFFFFFF);
		// Text size is in pixels from the width, so 1080 px wide gives 43 px text.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 25);
		RelativeLayout.LayoutParams textParams = 
				new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.addRule(RelativeLayout.BELOW, dotContainer.getId());
		textParams.topMargin = height / 16;
		text.setLayoutParams(textParams);
		addView(text);

		// Starts the color cycle half a second after the layout is built.
		postDelayed(new ColorCycleTask(this), 500);
	}

	// Shifts every dot to the next color and reschedules itself until stopped
	final void cycleDotColors() {
		// Returns without posting another task, so once fadeOut has run no further cycles are
		// queued.
		if (stopped) return;
		for (int i=0; i<dotContainer.getChildCount(); i++) {
			View dot = dotContainer.getChildAt(i);
			// Tags 0,1,2,3,4 become 1,2,3,4,0 after one tick, so the pattern of shades moves one
			// dot per step.
			int index = (Integer)dot.getTag() + 1;
			if (index < dotColors.length) {
				dot.setTag(index);
				dot.setBackgroundColor(dotColors[index]);
			} else {
				dot.setTag(0);
				dot.setBackgroundColor(dotColors[0]);
			}
		}
		postDelayed(new ColorCycleTask(this), 500);
	}

	public void fadeOut() {
		// The flag is set before the animation starts, so the dots stop changing while the view
		// fades.
		stopped = true;
		Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim);
		// Fill-after keeps the view at the animation's final state once it ends, instead of
		// snapping back.
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(new FadeOutListener(this));
		try {
			startAnimation(fadeOut);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
