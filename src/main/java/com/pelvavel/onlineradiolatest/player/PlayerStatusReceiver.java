/*
 * Routes the player status broadcast to one of two screens. Each constructor fills exactly one
 * fragment field and leaves the other null, and onReceive checks the action and the extras before
 * handing the integer state to whichever fragment is set.
 */
package com.pelvavel.onlineradiolatest.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the state code of the service's status broadcast to the player screen or to the small
 * player, whichever registered it.
 */
class PlayerStatusReceiver extends BroadcastReceiver
{
    final PlayerFragment playerFragment;
    final SmallPlayerFragment smallPlayerFragment;

    PlayerStatusReceiver(PlayerFragment fragment)
    {
        this.playerFragment = fragment;
        this.smallPlayerFragment = null;
    }

    PlayerStatusReceiver(SmallPlayerFragment fragment)
    {
        this.playerFragment = null;
        this.smallPlayerFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The action is compared ignoring case; any other action, and a broadcast without extras,
        // is dropped.
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.example.onlineradiolatest.playerstatus"))
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                // A missing "player_status" reads as -1, not initialized.
                int state = extras.getInt("player_status", -1);
                // Each constructor sets exactly one field, so when playerFragment is null the
                // small player is the target.
                if (playerFragment != null) playerFragment.updatePlayState(state);
                else smallPlayerFragment.applyPlaybackState(state);
            }
        }
    }
}
