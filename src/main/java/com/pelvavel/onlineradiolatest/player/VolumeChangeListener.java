/*
 * Applies the volume bar's position to the system music stream.
 */
package com.pelvavel.onlineradiolatest.player;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener
{
    final PlayerFragment fragment;

    VolumeChangeListener(PlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {}

    /**
     * fromUser is not checked, so programmatic setProgress calls also set the stream. Flags 0
     * means no system volume panel or sound.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        ((AudioManager)fragment.getActivity().getSystemService(Context.AUDIO_SERVICE)).
                setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
    }
}
