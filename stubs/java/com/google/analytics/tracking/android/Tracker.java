// Stand-in for the analytics SDK's tracker: hits are written to the log, nothing is sent.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> hit) {
		Log.i("Analytics", "tracker " + trackingId + " hit " + hit);
	}
}
