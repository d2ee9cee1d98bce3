// Stand-in for Google Mobile Ads' InterstitialAd (the app names it only g): keeps its unit id,
// listener and request, but no ad ever loads, so a() stays false and b() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class g {

	private String adUnitId;
	private AdListener listener;
	private b_2 request;

	public g(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Sets the listener. */
	public void a(AdListener listener) {
		this.listener = listener;
	}

	/** Loads an ad. */
	public void a(b_2 request) {
		this.request = request;
	}

	/** Whether an ad is loaded. */
	public boolean a() {
		return false;
	}

	/** Shows the loaded ad. */
	public void b() {
	}
}
