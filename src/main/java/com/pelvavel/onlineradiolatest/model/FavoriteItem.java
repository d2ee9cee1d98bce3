/*
 * A drawer entry of type FAVORITE whose label is a string resource resolved once in the
 * constructor through the application context. getDisplayName, getText and toString all return
 * that same text.
 */
package com.pelvavel.onlineradiolatest.model;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.loader.DrawerEntryType;

public class FavoriteItem implements ListItem {

	private String text;

	public FavoriteItem(int labelId) {
		text = INDRadioApplication.getAppContext().getResources().getString(labelId);
	}

	public DrawerEntryType getItemType() {
		return DrawerEntryType.FAVORITE;
	}

	@Override
	public CharSequence getDisplayName() {
		return getText();
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString(){
		return getText();
	}


}
