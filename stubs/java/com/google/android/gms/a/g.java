// Stand-in for Google Analytics' Tracker (the app names it only g): sends nothing, only logs the
// screen and the hits it is handed.
package com.google.android.gms.a;

import android.util.Log;

import java.util.Map;

public final class g {

	private final String trackingId;
	private String screenName;

	g(String trackingId) {
		this.trackingId = trackingId;
	}

	/** Sets the screen name. */
	public void a(String screenName) {
		this.screenName = screenName;
	}

	/** Sends a hit. */
	public void a(Map<String, String> hit) {
		Log.d(a.TAG, trackingId + " " + screenName + " " + hit);
	}
}
