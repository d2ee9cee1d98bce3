// Stand-in for the crash reporter (the app names it only com.a.a.d): sends nothing, only logs
// what it is handed.
package com.a.a;

import android.content.Context;
import android.util.Log;

public final class d {

	private static final String TAG = "CrashReporter";

	/** Starts the reporter. */
	public static void a(Context context) {
		Log.d(TAG, "start");
	}

	/** Records a key and value. */
	public static void a(String key, String value) {
		Log.d(TAG, key + " = " + value);
	}

	/** Records a caught exception. */
	public static void a(Throwable throwable) {
		Log.w(TAG, throwable);
	}
}
