// Stand-in for Google Analytics' HitBuilders.EventBuilder (the app names it only d): keeps the
// category (a), action (b) and label (c) it is given; a() builds the event hit.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public final class d {

	private final Map<String, String> hit = new HashMap<String, String>();

	public d() {
		hit.put("type", "event");
	}

	public d a(String category) {
		hit.put("category", category);
		return this;
	}

	public d b(String action) {
		hit.put("action", action);
		return this;
	}

	public d c(String label) {
		hit.put("label", label);
		return this;
	}

	public Map<String, String> a() {
		return new HashMap<String, String>(hit);
	}
}
