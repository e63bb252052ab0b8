// Stand-in for the analytics SDK's app-wide tracker; this app configures no tracking id for it.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker {

	private static EasyTracker instance;

	private EasyTracker() {
		// The tracking id is always null in this stub, unlike the SDK's EasyTracker, which reads
		// its tracking id from the app's analytics resource settings.
		super(null);
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}
}
