/*
 * Routes clicks from the mini player panel. A click on the play/stop image starts or stops
 * playback, and a click on the panel's root view opens the full player.
 */
package com.pelvavel.onlineradiolatest.player;

import android.view.View;

import com.pelvavel.onlineradiolatest.R;

class PlayerClickListener implements View.OnClickListener {

    final SmallPlayerFragment fragment;

    PlayerClickListener(SmallPlayerFragment playerPanel) {
        this.fragment = playerPanel;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(fragment.playStopImage)) {
            // The image's tag, not its drawable, records the shown state. Any tag other than the
            // play tag, including the buffering tag, stops playback.
            if (fragment.playStopImage.getTag().equals(fragment.getResources().getString(R.string.play_image_tag))) {
                // play track
                fragment.playCurrentTrack();
            } else {
                fragment.stopPlayback();
            }
        } else if (view.equals(fragment.rootView)) {
            // open player
            fragment.openPlayer();
        }
    }
}
