/*
 * Writes each volume bar position straight to the music stream volume, passing no flags, so the
 * system volume panel is not shown.
 */
package com.pelvavel.onlineradiolatest.player;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final SmallPlayerFragment fragment;

    VolumeSeekListener(SmallPlayerFragment fromFragment) {
        fragment = fromFragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AudioManager audioManager = (AudioManager) fragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
