// Stand-in for Google Mobile Ads' AdRequest (the app names it only b_2): keeps the test devices
// its builder d_2 was given. a is the emulator's test device id.
package com.google.android.gms.ads;

import java.util.List;

public final class b_2 {

	public static final String a = "emulator";

	private final List<String> testDevices;

	b_2(List<String> testDevices) {
		this.testDevices = testDevices;
	}
}
