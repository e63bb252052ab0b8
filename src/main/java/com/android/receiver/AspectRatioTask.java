package com.android.receiver;

import android.app.ProgressDialog;

/**
 * Runs after the delay: dismisses the progress dialog, then fixes the crop frame to progress:100,
 * i.e. width per 100 of height.
 */
class AspectRatioTask implements Runnable {
	final PicActivity PicActivity;
	private final ProgressDialog dialog;
	private final int progress;

	AspectRatioTask(PicActivity picActivity, ProgressDialog dg,
			int aspectRatio) {
		PicActivity = picActivity;
		dialog = dg;
		progress = aspectRatio;
	}

	@Override
	public void run() {
		dialog.dismiss();
		PicActivity.cropView.setAspectRatio(progress, 100);
		PicActivity.cropView.setFixedAspectRatio(true);
	}
}
