/*
 * Lets an item report whether the user can select it.
 */
package com.pelvavel.onlineradiolatest.model;

public interface Selectable {
	
	public abstract boolean isSelectable();

}
