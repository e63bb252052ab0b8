package com.android.receiver;

import android.app.ProgressDialog;

/**
 * Runs after the delay: dismisses the progress dialog, then fixes the crop frame to aspectRatio:100,
 * i.e. width per 100 of height.
 */
class AspectRatioTask implements Runnable {
	final PicActivity activity;
	private final ProgressDialog dialog;
	private final int aspectRatio;

	AspectRatioTask(PicActivity picActivity, ProgressDialog dialog,
			int aspectRatio) {
		activity = picActivity;
		this.dialog = dialog;
		this.aspectRatio = aspectRatio;
	}

	@Override
	public void run() {
		dialog.dismiss();
		activity.cropView.setAspectRatio(aspectRatio, 100);
		activity.cropView.setFixedAspectRatio(true);
	}
}
