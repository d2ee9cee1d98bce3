/*
 * Common contract for drawer entries: an entry type and display text.
 */
package com.pelvavel.onlineradiolatest.model;

import com.pelvavel.onlineradiolatest.loader.DrawerEntryType;

public interface ListItem {
	
	public abstract DrawerEntryType getItemType();

	public abstract CharSequence getDisplayName();
	

}
