// Stand-in for the Android support library's ActionBarActivity: a FragmentActivity whose support
// action bar hands on to the platform getActionBar().
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {

	/** Null when the theme gives the window no action bar. */
	public ActionBar getSupportActionBar() {
		// Uses the platform bar, where AppCompat draws its own.
		android.app.ActionBar bar = getActionBar();
		return bar == null ? null : new ActionBar(bar);
	}
}
