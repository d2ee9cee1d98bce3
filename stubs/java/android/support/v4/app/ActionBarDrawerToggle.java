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
	public void syncState() {
		android.app.ActionBar bar = activity.getActionBar();
		// This stub shows a fixed drawer image. The library's toggle has onDrawerSlide and moves
		// its indicator as the drawer slides.
		bar.setHomeAsUpIndicator(drawerImageRes);
		bar.setHomeActionContentDescription(drawerLayout.isDrawerOpen(drawerLayout.findDrawerView())
				? closeDescriptionRes : openDescriptionRes);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		syncState();
	}

	/** Toggles the drawer for the home item and then returns true. */
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			View drawer = drawerLayout.findDrawerView();
			if (drawerLayout.isDrawerOpen(drawer)) {
				drawerLayout.closeDrawer(drawer);
			} else {
				drawerLayout.openDrawer(drawer);
			}
			return true;
		}
		return false;
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		syncState();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		syncState();
	}
}
