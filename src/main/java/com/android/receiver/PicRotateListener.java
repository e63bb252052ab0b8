/*
 * Rotates the crop view's image by a further 90 degrees on each click; exceptions are printed and
 * ignored.
 */
package com.android.receiver;

import android.view.View;

class PicRotateListener implements View.OnClickListener {

	final PicActivity activity;

	PicRotateListener(PicActivity picActivity) {
		activity = picActivity;
	}

	@Override
	public void onClick(View arg0) {
		try {
			activity.cropView.rotateImage(90);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
