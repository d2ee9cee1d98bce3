/*
 * Routes every click from the player screen's image buttons to the matching PlayerFragment action.
 * It finds the source by comparing the clicked view against the fragment's fields. For the
 * play/stop and mute toggles, it reads the tag the fragment last set on the view to decide which
 * way to go. Previous and next first move the playlist's position, then play whatever track the
 * playlist returns.
 */
package com.pelvavel.onlineradiolatest.player;

import android.view.View;

import com.pelvavel.onlineradiolatest.R;

class ControlClickListener implements View.OnClickListener
{
    final PlayerFragment fragment;

    ControlClickListener(PlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View control)
    {
        if (control.equals(fragment.playStopImage))
        {
            // Any tag other than the play tag, including the buffering tag, goes to stopPlayback.
            if (fragment.playStopImage.getTag().equals(fragment.getResources().getString(R.string.play_image_tag)))
                fragment.playTrack(fragment.stationPlaylist.getCurrentTrack());
            else fragment.stopPlayback();
        }
        else if (control.equals(fragment.muteUnmuteImage))
        {
            // The mute tag means sound is currently on; muteVolume then swaps in the unmute tag,
            // so the next click unmutes.
            if (fragment.muteUnmuteImage.getTag().equals(fragment.getResources().getString(R.string.mute_tag)))
                fragment.muteVolume();
            else fragment.unmuteVolume();
        }
        else if (control.equals(fragment.prevStationImage))
            fragment.playTrack(fragment.stationPlaylist.previousTrack());
        else if (control.equals(fragment.nextStationImage))
            fragment.playTrack(fragment.stationPlaylist.nextTrack());
        else if (control.equals(fragment.favAddRemoveImage))
            fragment.toggleFavorite();
        else if (control.equals(fragment.equalizerImage))
            fragment.showEqualizer();
        else if (control.equals(fragment.timerImage))
            fragment.showSleepTimer();
        else if (control.equals(fragment.wifiResetImage))
            fragment.showWifiResetDialog();
        else if (control.equals(fragment.cellResetImage))
            fragment.showCellResetDialog();
    }
}
