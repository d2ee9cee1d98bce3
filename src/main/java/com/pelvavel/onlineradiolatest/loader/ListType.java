/*
 * Tells ListLoadTask whether to load genres or stations for the chosen genres.
 */
package com.pelvavel.onlineradiolatest.loader;

public enum ListType{
	GENRE_LIST,
	STATION_LIST;
}
