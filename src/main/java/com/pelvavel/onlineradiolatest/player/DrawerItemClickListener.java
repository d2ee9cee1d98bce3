/*
 * Reacts to a tap in the navigation drawer list. It marks the row checked, reports the row's item
 * to the fragment's listener as a user selection, then stores the position so that reloads and
 * pauses keep it.
 */
package com.pelvavel.onlineradiolatest.player;

import android.view.View;
import android.widget.AdapterView;

import com.pelvavel.onlineradiolatest.model.ListItem;

/**
 * Handles a click on a specific drawer item
 */
class DrawerItemClickListener implements AdapterView.OnItemClickListener
{
    final NavigationDrawerFragment fragment;

    DrawerItemClickListener(NavigationDrawerFragment navigationDrawerFragment)
    {
        fragment = navigationDrawerFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        ListItem item = fragment.drawerAdapter.getItem(position);
        fragment.drawerList.setItemChecked(position, true);

        if (fragment.listener != null) {
            fragment.listener.onDrawerItemSelected(item, true);
        }
        // This is stored after the callback, so selectedPosition still holds the previous row
        // while the listener runs.
        fragment.selectedPosition = position;
    }
}
