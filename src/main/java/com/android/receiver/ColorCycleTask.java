/*
 * Runnable that holds only the loading view and hands every run to its cycleDotColors, so the
 * colour state lives in the view.
 */
package com.android.receiver;

/**
 * Moves the loading dots on to their next colours; cycleDotColors posts the next run.
 */
class ColorCycleTask implements Runnable {
	final LoadingView view;

	ColorCycleTask(LoadingView loadingView) {
		view = loadingView;
	}

	@Override
	public void run() {
		view.cycleDotColors();
	}
}
