/*
 * Hides the MainActivity preview view when it is visible, then notifies ViewHelper; errors are
 * only printed.
 */
package com.android.receiver;

import android.view.View;

class HideViewListener implements View.OnClickListener {
	final MainActivity activity;

	HideViewListener(MainActivity activityp) {
		activity = activityp;
	}

	@Override
	public void onClick(View arg0) {
		try {
			if (activity.previewView.getVisibility() == View.VISIBLE) {
				activity.previewView.setVisibility(View.GONE);
				ViewHelper.onPreviewHidden();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
