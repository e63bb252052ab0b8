/*
 * Runs once per process start. It registers ThemePackageConfig with AVOS and initializes the AVOS
 * SDK. On the first launch ever it sends one analytics event. It then sets up the shared
 * ImageLoader.
 */
package com.android.receiver;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 注册 ThemePackageConfig 的Subclass
		AVObject.registerSubclass(ThemePackageConfig.class);
		AVOSCloud.initialize(this,
				"YOUR_AVOS_APP_ID",
				"YOUR_AVOS_APP_KEY");
		

			SharedPreferences pre = getSharedPreferences("MyApp", MODE_PRIVATE);
			// The key is read with a default of true, so only a missing key counts as a first
			// start. Writing false right after means the event is sent once until app data is
			// cleared.
			boolean isFirst = pre.getBoolean("isFGirst", true);
			if (isFirst) {
				SharedPreferences.Editor editor = getSharedPreferences("MyApp",
						MODE_PRIVATE).edit();
				editor.putBoolean("isFGirst", false).commit();
				GoogleAnalytics.getInstance(this).getTracker("YOUR_TRACKING_ID");

				EasyTracker easyTracker = EasyTracker
						.getInstance(this);
				// The event label is the main app's install state as the string "true" or "false",
				// with value 0.
				easyTracker.send(MapBuilder.createEvent("theme_first_start",
						getPackageName(),
						NetworkUtils.isMainAppInstalled(this) + "", 0L).build());
			}

		MyApplication.initImageLoader(getApplicationContext());
	}

	/**
	 * Configures ImageLoader to keep one size per image in the memory cache, name disk files by
	 * MD5 and load the newest request first (LIFO).
	 */
	public static void initImageLoader(Context context) {
		// The value passed to diskCacheSize is 50 * 1024 * 1024 = 52,428,800 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs().build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
}
