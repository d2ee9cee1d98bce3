/*
 * Redraws the fragment's data usage labels and reposts itself on the fragment's handler, so once
 * posted it repeats every five seconds.
 */
package com.pelvavel.onlineradiolatest.player;

class PeriodicUpdateTask implements Runnable
{
    final PlayerFragment fragment;

    PeriodicUpdateTask(PlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.updateBandwidth();
        // The loop ends only when stopProgressUpdates removes this callback, which it does before
        // clearing the handler field this line reads.
        fragment.handler.postDelayed(fragment.updateRunnable, 5000L);
    }
}
