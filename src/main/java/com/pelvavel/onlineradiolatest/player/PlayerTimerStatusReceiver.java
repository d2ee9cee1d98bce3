/*
 * Forwards the remaining sleep-timer time from the timer status broadcast to the one
 * PlayerFragment it was built for, which shows it.
 */
package com.pelvavel.onlineradiolatest.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class PlayerTimerStatusReceiver extends BroadcastReceiver
{
    /**
     * Set once by the constructor and called with no null check, so the receiver must be built
     * with a fragment.
     */
    final PlayerFragment fragment;

    PlayerTimerStatusReceiver(PlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The action is compared case-insensitively. A broadcast without extras is ignored.
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("com.example.onlineradiolatest.timerstatus"))
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                // A missing "timer_interval" shows "00:00".
                long timerCountdown = extras.getLong("timer_interval", 0L);
                fragment.updateTimerDisplay(timerCountdown);
            }
        }
    }
}
