package com.pelvavel.onlineradiolatest.activity;

import com.google.android.gms.ads.AdListener;
import com.pelvavel.onlineradiolatest.loader.RefreshPolicy;

class AdListenerAdapter extends AdListener {

	final INDRadioMainActivity activity;

	AdListenerAdapter(INDRadioMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void d() {
		super.d();
	}

	@Override
	public void a() {
		super.a();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void c() {
		super.c();
		// Only this callback records the ad shown time in RefreshPolicy. The others just call the
		// base class.
		RefreshPolicy.saveAdShownTime();
	}

	@Override
	public void b() {
		super.b();
	}
}
