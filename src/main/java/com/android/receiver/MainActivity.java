/*
 * Builds the theme page by putting the shared engine view into engine_container and wiring the
 * preview overlay and the start button. The lifecycle callbacks then drive that engine through
 * ViewHelper's static methods: start on resume unless the preview still shows, stop on pause,
 * release on destroy.
 */
package com.android.receiver;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import lockscreen.theme.zxm.AmusementPark.R;

/**
 * The single-screen theme page: the engine under a screenshot preview that a tap hides, and a
 * start button that applies the theme or gets the main app.
 */
public class MainActivity extends Activity {
	FrameLayout previewView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// ViewHelper keeps one engine view across activities, so it may still sit in an older
		// parent. It is removed first because addView throws when the child already has a parent.
		View engine = ViewHelper.createView(this, this, null);
		if (engine.getParent() != null) {
			((ViewGroup) engine.getParent()).removeView(engine);
		}
		((FrameLayout) findViewById(R.id.engine_container)).addView(engine);
		previewView = (FrameLayout) findViewById(R.id.previewView);
		previewView.setOnClickListener(new HideViewListener(this));
		// The pre-draw listener gets the preview view itself, so it can work on the frame once it
		// is laid out.
		previewView.getViewTreeObserver().addOnPreDrawListener(
				new ScreenShotPreDrawListener(this, previewView));
		findViewById(R.id.start_button).setOnClickListener(new StartThemeListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While the preview covers it, the engine waits for the preview to be hidden.
		if (previewView.getVisibility() != View.VISIBLE) {
			ViewHelper.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ViewHelper.setRunning(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared view so the next createView builds a fresh one rather than reusing a
		// destroyed engine.
		ViewHelper.destroy();
	}
}
