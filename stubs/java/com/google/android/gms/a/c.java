// Stand-in for Google Analytics' HitBuilders.ScreenViewBuilder (the app names it only c): a()
// builds a screen view hit.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public final class c {

	public Map<String, String> a() {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("type", "screenview");
		return hit;
	}
}
