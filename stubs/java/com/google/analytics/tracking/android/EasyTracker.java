// Stand-in for the analytics SDK's app-wide tracker; its id is the string resource ga_trackingId
// if the app has one.
package com.google.analytics.tracking.android;

import android.content.Context;

public class EasyTracker extends Tracker {

	private static EasyTracker instance;

	private EasyTracker(String trackingId) {
		super(trackingId);
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			int id = context.getResources().getIdentifier("ga_trackingId", "string", context.getPackageName());
			instance = new EasyTracker(id == 0 ? null : context.getString(id));
		}
		return instance;
	}
}
