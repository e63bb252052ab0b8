/*
 * Finishes PicActivity when its picture-source dialog is cancelled, for example with the back key.
 */
package com.android.receiver;

import android.content.DialogInterface;

class PicCancelListener implements DialogInterface.OnCancelListener {
	final PicActivity activity;

	PicCancelListener(PicActivity picActivity) {
		activity = picActivity;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		activity.finish();
	}
}
