/*
 * Extends the standard drawer toggle so that opening and closing the navigation drawer also
 * rebuilds the options menu and switches the action bar title on the main activity.
 */
package com.pelvavel.onlineradiolatest.activity;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggleListener extends ActionBarDrawerToggle {

	final INDRadioMainActivity activity;
	
	public DrawerToggleListener(INDRadioMainActivity activity, Activity hostActivity, DrawerLayout drawerLayout, int drawerImageRes, int openDescriptionRes, int closeDescriptionRes) {
		super(hostActivity, drawerLayout, drawerImageRes, openDescriptionRes, closeDescriptionRes);
		this.activity = activity;
	}
	
	@Override
	public void onDrawerOpened(View drawerView) {
		// Redrawing the menu on each open and close lets the activity show a different set of
		// items for each drawer state.
		activity.invalidateOptionsMenu();
		activity.getSupportActionBar().setTitle(activity.defaultTitle);
		// Opening the drawer even once counts as the user having learnt the navigation menu.
		activity.setNavigationMenuLearnt(true);
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		activity.invalidateOptionsMenu();
		activity.getSupportActionBar().setTitle(activity.computeTitle());
	}
}
