// Stand-in for Google Analytics' GoogleAnalytics (the app names it only a): hands out trackers
// that send nothing, and only logs what it is handed.
package com.google.android.gms.a;

import android.content.Context;
import android.util.Log;

public final class a {

	static final String TAG = "Analytics";

	public static a a(Context context) {
		return new a();
	}

	/** A tracker for the tracking id. */
	public g a(String trackingId) {
		return new g(trackingId);
	}

	/** Dry run. */
	public void a(boolean dryRun) {
		Log.d(TAG, "dry run " + dryRun);
	}
}
