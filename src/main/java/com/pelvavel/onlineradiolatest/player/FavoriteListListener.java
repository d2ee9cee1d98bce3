/*
 * Implemented by the host activity to receive a tapped station and its list.
 */
package com.pelvavel.onlineradiolatest.player;

import com.pelvavel.onlineradiolatest.model.Selectable;

import java.util.List;

public interface FavoriteListListener {
	public void onStationSelected(List<Selectable> list,
			final Selectable selectable);
}
