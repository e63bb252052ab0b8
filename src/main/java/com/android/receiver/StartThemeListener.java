/*
 * Click handler for starting the theme. When the main app is installed, it marks the theme as
 * applied. Unless launched with the THEME_PACK category, it then opens the main app's theme detail
 * screen for this package. In both cases it closes the activity. Otherwise it shows a loading
 * dialog and loads the config, and ConfigLoadCallback picks and saves the main package.
 */
package com.android.receiver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import lockscreen.theme.zxm.AmusementPark.R;

class StartThemeListener implements View.OnClickListener {
	final MainActivity activity;

	StartThemeListener(MainActivity activityp) {
		activity = activityp;
	}

	@Override
	public void onClick(View arg0) {
		if (NetworkUtils.isMainAppInstalled(activity)) {
			NetworkUtils.setThemeApplied(activity, true);
			// getCategories may be null, so it is checked before contains is called.
			if (activity.getIntent().getCategories() == null
					|| !activity.getIntent().getCategories()
							.contains("com.locktheworld.screenlock.THEME_PACK")) {
				try {
					Intent intent = new Intent(
							"com.locktheworld.screen.theme.detail");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					Bundle extras = new Bundle();
					extras.putString("pkg_name", activity.getPackageName());
					extras.putBoolean("from_outside", true);
					intent.putExtras(extras);
					// A missing target activity only prints an error; the activity still finishes
					// below.
					activity.startActivity(intent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			activity.finish();
		} else {
			final ProgressDialog dialog = new ProgressDialog(activity);
			dialog.setMessage(activity.getString(R.string.loading));
			dialog.show();

			NetworkUtils.loadConfig(
					activity.getApplicationContext(),
					new ConfigLoadCallback(
							this, dialog), false);
		}
	}
}
