package com.pelvavel.onlineradiolatest.loader;

//Callback for load progress and completion
public interface LoadListener {
	/**
	 * ListTask sends every genre-list status here.
	 */
	void onProgress(LoadStatus progressCode);
	/**
	 * Receives every station-list status, including intermediate progress.
	 */
	void onComplete(LoadStatus progressCode);
}
