package com.pelvavel.onlineradiolatest.loader;

//Callback for load progress and completion
public interface LoadListener {
	/**
	 * ListLoadTask sends every genre-list status here.
	 */
	void onGenreListStatus(LoadStatus progressCode);
	/**
	 * Receives every station-list status, including intermediate progress.
	 */
	void onStationListStatus(LoadStatus progressCode);
}
