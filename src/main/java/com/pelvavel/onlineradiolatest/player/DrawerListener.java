package com.pelvavel.onlineradiolatest.player;

import com.pelvavel.onlineradiolatest.model.ListItem;

/**
 * Implemented by the hosting activity. Restores after a reload come through with userSelected
 * false.
 */
public interface DrawerListener {

    /**
     * Sends the click event so the activity can receive it and handle content accordingly
     *
     * @param item - the item type being clicked
     * @param userSelected - TRUE if the selection happened a result of user interaction
     */
    public void onDrawerItemSelected(ListItem item, boolean userSelected);

}
