// Stand-in for Google Analytics' GoogleAnalytics: hands out trackers that send nothing, and only
// logs what it is handed.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public final class GoogleAnalytics {

	static final String TAG = "Analytics";

	/**
	 * A new instance on each call, unlike the real singleton.
	 */
	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public void setDryRun(boolean dryRun) {
		Log.d(TAG, "dry run " + dryRun);
	}
}
