// Stand-in for Google Mobile Ads' AdRequest.Builder (the app names it only d_2): a(device) keeps a
// test device, a() builds the request b_2.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class d_2 {

	private final List<String> testDevices = new ArrayList<String>();

	public d_2 a(String testDevice) {
		testDevices.add(testDevice);
		return this;
	}

	public b_2 a() {
		return new b_2(testDevices);
	}
}
