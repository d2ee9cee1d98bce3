// Stand-in for Google Mobile Ads' AdListener: every callback does nothing unless overridden.
// No ad is ever served here, so nothing calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
