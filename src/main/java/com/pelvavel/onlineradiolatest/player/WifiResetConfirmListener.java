/*
 * Handles OK on the WiFi data reset dialog by clearing the player's WiFi usage count and then
 * redrawing the usage labels, which are redrawn even if the player is null.
 */
package com.pelvavel.onlineradiolatest.player;

import android.content.DialogInterface;

class WifiResetConfirmListener implements DialogInterface.OnClickListener
{
    final PlayerFragment fragment;

    WifiResetConfirmListener(PlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if (fragment.audioPlayer != null) fragment.audioPlayer.resetWifiUsage();
        fragment.updateBandwidth();
    }
}
