/*
 * Keeps the main activity's small player out of the way while the search action view is expanded,
 * and asks the activity to refresh it once search collapses.
 */
package com.pelvavel.onlineradiolatest.activity;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {

	final INDRadioMainActivity activity;
	
	SearchExpandListener(INDRadioMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		if(activity.isSmallPlayerVisible()) {
			activity.hideSmallPlayer();
		}
		// Returning true from both callbacks lets the expand and collapse go ahead.
		return true;
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// Collapse always triggers an update, even if the player was not visible before.
		activity.updateSmallPlayer();
		return true;
	}

}
