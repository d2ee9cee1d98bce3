// Stand-in for the Android support library's FragmentTransaction: hands on to the platform
// FragmentTransaction it wraps.
package android.support.v4.app;

import android.app.Fragment;

public class FragmentTransaction {

	private final android.app.FragmentTransaction transaction;

	FragmentTransaction(android.app.FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	/**
	 * Takes platform Fragments, unlike the support library, whose add and replace need support
	 * Fragments.
	 */
	public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
		transaction.add(containerViewId, fragment, tag);
		return this;
	}

	public FragmentTransaction add(Fragment fragment, String tag) {
		transaction.add(fragment, tag);
		return this;
	}

	public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
		transaction.replace(containerViewId, fragment, tag);
		return this;
	}

	public int commit() {
		return transaction.commit();
	}

	public int commitAllowingStateLoss() {
		return transaction.commitAllowingStateLoss();
	}
}
