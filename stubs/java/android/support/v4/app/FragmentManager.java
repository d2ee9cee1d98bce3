// Stand-in for the Android support library's FragmentManager: hands on to the platform
// FragmentManager it wraps.
package android.support.v4.app;

import android.app.Fragment;

public class FragmentManager {

	final android.app.FragmentManager manager;

	FragmentManager(android.app.FragmentManager manager) {
		this.manager = manager;
	}

	public FragmentTransaction beginTransaction() {
		return new FragmentTransaction(manager.beginTransaction());
	}

	public Fragment findFragmentByTag(String tag) {
		return manager.findFragmentByTag(tag);
	}
}
