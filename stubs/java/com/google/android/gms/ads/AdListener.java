// Stand-in for Google Mobile Ads' AdListener: every callback does nothing unless overridden.
// No ad is ever served here, so nothing calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

	/** Ad closed. */
	public void a() {
	}

	/** Ad left the application. */
	public void b() {
	}

	/** Ad loaded. */
	public void c() {
	}

	/** Ad opened. */
	public void d() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
