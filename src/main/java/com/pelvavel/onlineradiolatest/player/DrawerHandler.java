/*
 * Applies the drawer selection after a reload. For message 256, posted by
 * NavigationDrawerFragment.setDrawerItems, it checks the row at selectedPosition and reports that
 * item to the listener as not chosen by the user.
 */
package com.pelvavel.onlineradiolatest.player;

import android.os.Handler;
import android.os.Message;


class DrawerHandler extends Handler {
    final NavigationDrawerFragment fragment;

    DrawerHandler(NavigationDrawerFragment navigationDrawerFragment) {
        fragment = navigationDrawerFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 256:
            fragment.drawerList.setItemChecked(fragment.selectedPosition, true);
            if (fragment.listener != null) {
                fragment.listener.onDrawerItemSelected(fragment.drawerAdapter.getItem(fragment.selectedPosition), false);
            }
            break;
        }
    }
}
