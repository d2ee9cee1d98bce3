/*
 * Turns timer status broadcasts into countdown updates on the mini player. It reads the
 * "timer_interval" extra in milliseconds and passes it to SmallPlayerFragment.updateCountdown.
 */
package com.pelvavel.onlineradiolatest.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

class TimerStatusReceiver extends BroadcastReceiver {

    final SmallPlayerFragment fragment;

    TimerStatusReceiver(SmallPlayerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared case-insensitively. Intents without extras are ignored, and a
        // missing interval defaults to 0, which displays as "00:00".
        if (intent.getAction() != null
                && intent.getAction().equalsIgnoreCase("com.example.onlineradiolatest.timerstatus"))
        {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                long interval = extras.getLong("timer_interval", 0);
                fragment.updateCountdown(interval);
            }

        }
    }

}
