// Stand-in for the Facebook SDK's AppEventsLogger: activating the app reports nothing.
package com.facebook;

import android.content.Context;

public class AppEventsLogger {

	/**
	 * Empty here; the Facebook SDK logs an app activation event.
	 */
	public static void activateApp(Context context, String applicationId) {
	}
}
