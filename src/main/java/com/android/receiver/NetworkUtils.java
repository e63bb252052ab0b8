/*
 * Static helpers shared by the theme's screens. A package query tells whether the main app can
 * show theme details, connectivity gates the cloud config load, and the saved main package and
 * extra info are read into each ThemeInfo. Static fields carry state between calls: a prefetched
 * config waiting for the next normal load, and whether a main package has been saved, which
 * loadConfig and saveThemeInfo both update.
 */
package com.android.receiver;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;

/**
 * The theme's links to the main lockscreen app, the network and the cloud config. Everything is
 * kept in this package's own preferences.
 */
public class NetworkUtils {
	/** The main lockscreen app, used until a config has chosen another main package. */
	static final String DEFAULT_MAIN_PACKAGE = "com.locktheworld.screen";

	/**
	 * Refreshed from preferences on every online loadConfig and set by saveThemeInfo; read through
	 * isRandomDisabled.
	 */
	private static boolean mainPackageSaved;
	/**
	 * A config kept by a successful prefetch, possibly null when the cloud has none. prefetched
	 * marks it waiting and is cleared when the next normal load uses it.
	 */
	private static ThemePackageConfig prefetchedConfig;
	private static boolean prefetched;

	/**
	 * All keys live in a private file named after the package, not the default preferences that
	 * the share listener writes to.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	/**
	 * The main app is there when some activity answers its theme detail action, the one that
	 * openThemeDetail and StartThemeListener start.
	 */
	public static boolean isMainAppInstalled(Context context) {
		Intent intent = new Intent("com.locktheworld.screen.theme.detail");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	public static void setThemeApplied(Context context, boolean applied) {
		// Stored under theme_applied; commit blocks until the value is written.
		prefs(context).edit().putBoolean("theme_applied", applied).commit();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * Reads the first ThemePackageConfig from the cloud in the background and answers on the main
	 * thread. A prefetch keeps its result for the next load, which is then answered at once; the
	 * callback may be null.
	 */
	public static void loadConfig(Context context, final ConfigCallback callback,
			final boolean prefetch) {
		// Offline loads fail at once, before any waiting prefetch is used; a null callback is
		// simply skipped.
		if (!isNetworkAvailable(context)) {
			if (callback != null) {
				callback.onConfigError();
			}
			return;
		}
		SharedPreferences pref = prefs(context);
		final ThemeInfo info = new ThemeInfo();
		info.setExtraInfo(pref.getString("extra_info", null));
		// Without a saved choice the info falls back to DEFAULT_MAIN_PACKAGE, and mainPackageSaved
		// then records that no choice exists yet.
		info.setMainPackage(pref.getString("main_package", DEFAULT_MAIN_PACKAGE));
		mainPackageSaved = pref.contains("main_package");
		// A waiting prefetch answers a normal load synchronously on the calling thread and is used
		// only once. A second prefetch skips this branch and queries the cloud again.
		if (!prefetch && prefetched) {
			prefetched = false;
			callback.onConfigLoaded(info, prefetchedConfig);
			return;
		}
		AVQuery.getQuery(ThemePackageConfig.class).getFirstInBackground(
				new GetCallback<ThemePackageConfig>() {
					@Override
					public void done(ThemePackageConfig config, AVException e) {
						// Only a successful prefetch is kept; a failed one leaves any earlier
						// prefetched result and flag as they were.
						if (e == null && prefetch) {
							prefetchedConfig = config;
							prefetched = true;
						}
						if (callback == null) {
							return;
						}
						if (e == null) {
							callback.onConfigLoaded(info, config);
						} else {
							callback.onConfigError();
						}
					}
				});
	}

	/**
	 * True once a main package has been saved: the random draw is made once, and later loads keep
	 * that choice.
	 */
	public static boolean isRandomDisabled() {
		return mainPackageSaved;
	}

	/**
	 * Saves the chosen main package and extra info, then opens the main package's store page so
	 * that the user can get it.
	 */
	public static void saveThemeInfo(Context context, ThemeInfo info) {
		prefs(context).edit().putString("main_package", info.getMainPackage())
				.putString("extra_info", info.getExtraInfo()).commit();
		// Set before opening the store so isRandomDisabled turns true at once, without waiting for
		// another loadConfig.
		mainPackageSaved = true;
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id="
						+ info.getMainPackage()));
		// Lets the store page be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Downloads the package's file through DownloadManager into Downloads as <package>.apk.
	 */
	public static void downloadPackage(Context context, String packageName, String url) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(packageName);
		// The request is only queued here and the method returns at once; DownloadManager does the
		// transfer and shows the package name as the title.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				packageName + ".apk");
		((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
	}
}
