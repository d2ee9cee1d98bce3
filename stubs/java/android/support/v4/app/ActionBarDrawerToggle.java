// Stand-in for the Android support library's ActionBarDrawerToggle: a drawer listener that shows
// the drawer image as the action bar's home indicator and opens or closes the drawer when the home
// item is selected.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

	private final Activity activity;
	private final DrawerLayout drawerLayout;
	private final int drawerImageRes;
	private final int openDescriptionRes;
	private final int closeDescriptionRes;

	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDescriptionRes, int closeDescriptionRes) {
		this.activity = activity;
		this.drawerLayout = drawerLayout;
		this.drawerImageRes = drawerImageRes;
		this.openDescriptionRes = openDescriptionRes;
		this.closeDescriptionRes = closeDescriptionRes;
	}

	/** Syncs the home indicator and its description with the drawer state. */
	public void a() {
		android.app.ActionBar bar = activity.getActionBar();
		bar.setHomeAsUpIndicator(drawerImageRes);
		bar.setHomeActionContentDescription(drawerLayout.j(drawerLayout.findDrawerView())
				? closeDescriptionRes : openDescriptionRes);
	}

	public void a(Configuration newConfig) {
		a();
	}

	/** Toggles the drawer for the home item and then returns true. */
	public boolean a(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			View drawer = drawerLayout.findDrawerView();
			if (drawerLayout.j(drawer)) {
				drawerLayout.i(drawer);
			} else {
				drawerLayout.h(drawer);
			}
			return true;
		}
		return false;
	}

	/** The drawer opened. */
	@Override
	public void a(View drawerView) {
		a();
	}

	/** The drawer closed. */
	@Override
	public void b(View drawerView) {
		a();
	}
}
