// Stand-in for Google Analytics' Tracker: sends nothing, only logs the screen and the hits it is
// handed.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * The real tracker adds this to each later hit.
	 */
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.d(GoogleAnalytics.TAG, trackingId + " " + screenName + " " + hit);
	}
}
