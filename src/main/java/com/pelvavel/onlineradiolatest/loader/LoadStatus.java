package com.pelvavel.onlineradiolatest.loader;

//Loading states reported to the LoadListener
public enum LoadStatus{
	/**
	 * IDLE is the starting value before a load sets an outcome.
	 */
	IDLE,
	LOADING_INIT,
	DOWNLOAD_COMPLETE,
	DOWNLOAD_FAILURE,
	PARSING_PROGRESS,
	PARSING_FAILURE,
	DB_UPDATE_PROGRESS,
	LOADING_COMPLETED,
	LOADING_FAILED;

}
