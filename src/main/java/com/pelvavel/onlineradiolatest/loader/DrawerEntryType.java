/*
 * Four drawer entry kinds: title, genre, favorite and divider; ordinals follow this order.
 */
package com.pelvavel.onlineradiolatest.loader;

public enum DrawerEntryType {
	TITLE, GENRE, FAVORITE, DIVIDER
}
