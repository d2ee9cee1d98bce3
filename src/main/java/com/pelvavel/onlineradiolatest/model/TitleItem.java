/*
 * A drawer entry of type TITLE whose label is a string resource, resolved once in the constructor
 * through the application context. Both getDisplayName and getText return that stored text.
 */
package com.pelvavel.onlineradiolatest.model;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.loader.DrawerEntryType;

public class TitleItem implements ListItem  {

	private String text;
	
	@Override
	public CharSequence getDisplayName() {
		return getText();
	}
	
	public TitleItem(int labelId) {
		text = INDRadioApplication.getAppContext().getResources().getString(labelId);
	}
	
	@Override
	public DrawerEntryType getItemType() {
		return DrawerEntryType.TITLE;
	}
	
	public String getText() {
		return text;
	}

}
