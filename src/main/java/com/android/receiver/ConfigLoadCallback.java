/*
 * Handles the result of a theme config load. Both paths dismiss the progress dialog first. On
 * success it builds a new ThemeInfo that keeps the extra info and picks a main package. It then
 * saves that info and writes a JSON file naming this theme package to screenlock/default_them.cfg
 * on external storage.
 */
package com.android.receiver;

import android.app.ProgressDialog;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.Random;

import com.android.fragment.BaseFragment;

import lockscreen.theme.zxm.AmusementPark.R;

import org.json.JSONObject;

class ConfigLoadCallback implements ConfigCallback {

	private final ProgressDialog dialog;
	final StartThemeListener parent;

	ConfigLoadCallback(StartThemeListener listener, ProgressDialog dialogp) {
		parent = listener;
		dialog = dialogp;
	}

	@Override
	public void onConfigError() {
		dialog.dismiss();
		Toast.makeText(parent.activity.getApplicationContext(),
				R.string.err_network, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onConfigLoaded(ThemeInfo info, ThemePackageConfig config) {
		dialog.dismiss();
		ThemeInfo newInfo = new ThemeInfo();
		newInfo.setExtraInfo(info.getExtraInfo());
		if (!NetworkUtils.isRandomDisabled()) {
			if (config != null) {
				// Pick the configured main package with the configured percentage
				int percent = new Random().nextInt(100);
				if (percent < config.getRandomPercent()) {
					newInfo.setMainPackage(config.getMainPackageName());
				} else {
					newInfo.setMainPackage(info.getMainPackage());
				}
			}
		}
		// Covers a disabled random pick, a null config, or a config whose package name is empty,
		// so a main package is always set from the incoming info.
		if (TextUtils.isEmpty(newInfo.getMainPackage())) {
			newInfo.setMainPackage(info.getMainPackage());
		}
		NetworkUtils.saveThemeInfo(
				parent.activity.getApplicationContext(), newInfo);

		// Failures here are only printed, because the theme info has already been saved above.
		try {
			JSONObject postData = new JSONObject();
			postData.put("them_pkg_name", parent.activity.getPackageName());
			File file = new File(
					Environment.getExternalStorageDirectory(), "screenlock");
			// A plain file named screenlock would stop mkdirs from creating the directory, so it
			// is deleted first.
			if (file.exists() && file.isFile()) {
				BaseFragment.deleteRecursively(file);
			}
			file.mkdirs();
			BaseFragment.writeFile("screenlock/default_them.cfg",
					postData.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
