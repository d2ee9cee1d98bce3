package com.pelvavel.onlineradiolatest.player;

import com.pelvavel.onlineradiolatest.model.Station;

import java.util.List;

/**
 * A callback interface that all activities containing this fragment must implement to communicate
 * Station selection events.
 */
public interface StationSelectionListener {
	/**
	 * Callback for when an item is selected
	 */
	void onStationSelected(List<Station> stations, Station station);
}
