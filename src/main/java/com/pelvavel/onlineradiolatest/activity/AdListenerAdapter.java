/*
 * Records the time of each successful ad load through RefreshPolicy so that later ad and refresh
 * decisions can consult it. Every other ad callback only defers to the default AdListener
 * behaviour.
 */
package com.pelvavel.onlineradiolatest.activity;

import com.google.android.gms.ads.AdListener;
import com.pelvavel.onlineradiolatest.loader.RefreshPolicy;

class AdListenerAdapter extends AdListener {

	final INDRadioMainActivity activity;

	AdListenerAdapter(INDRadioMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		// Only a completed load is recorded, so a failed or never-loaded ad leaves the previous
		// saved time in place.
		RefreshPolicy.saveAdShownTime();
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}
}
