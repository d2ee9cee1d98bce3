/*
 * Forwards each buffer captured by the fragment's Visualizer into its visualizer view. Both
 * callbacks hand their bytes to setWaveform, and startVisualizer requests waveform capture only.
 */
package com.pelvavel.onlineradiolatest.player;

import android.media.audiofx.Visualizer;

class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener
{
    final PlayerFragment fragment;

    VisualizerCaptureListener(PlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                      int samplingRate)
    {
        // Relies on visualizerView being set, as it is after onCreateView.
        fragment.visualizerView.setWaveform(bytes);
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                 int samplingRate)
    {
        fragment.visualizerView.setWaveform(bytes);
    }
}
