/*
 * Does nothing when the WiFi data reset dialog is cancelled; the fragment it stores is never read.
 */
package com.pelvavel.onlineradiolatest.player;

import android.content.DialogInterface;

class WifiResetCancelListener implements DialogInterface.OnClickListener
{
    final PlayerFragment fragment;

    WifiResetCancelListener(PlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {}
}
