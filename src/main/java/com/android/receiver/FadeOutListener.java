/*
 * Animation listener for the loading view that acts only when the animation ends, clearing it and
 * hiding the view. Start and repeat are left empty, so a repeating animation hides the view only
 * after its last pass.
 */
package com.android.receiver;

import android.view.View;
import android.view.animation.Animation;

/**
 * Once the fade has ended the overlay is gone, so it no longer covers the theme. The kept end
 * state is dropped too, since a view that still holds an animation is drawn even when gone.
 */
class FadeOutListener implements Animation.AnimationListener {
	final LoadingView view;

	FadeOutListener(LoadingView loadingView) {
		view = loadingView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
