/*
 * Drives a compact player panel that shows the current station title, a play/stop image, a
 * music-volume bar and a sleep-timer countdown. In onResume it refreshes state from the playback
 * and playlist singletons, registers the status and timer broadcast receivers, and enables timer
 * broadcasts. onPause disables timer broadcasts and onStop unregisters the receivers.
 * TimerStatusReceiver feeds updateCountdown, and PlayerClickListener reads rootView and
 * playStopImage to decide which action to call.
 */
package com.pelvavel.onlineradiolatest.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.activity.RadioPlayerActivity;
import com.pelvavel.onlineradiolatest.b.PlaylistManager;
import com.pelvavel.onlineradiolatest.b.ServiceController;
import com.pelvavel.onlineradiolatest.model.Station;
import com.pelvavel.onlineradiolatest.receiver.VolumeListener;
import com.pelvavel.onlineradiolatest.service.JPAudioStationTrack;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.Marker;

public class SmallPlayerFragment extends Fragment implements Marker, VolumeListener {


    private static final String TAG = SmallPlayerFragment.class.getSimpleName();

    private TextView titleText;
    private TextView countdownText;
    private SeekBar volumeBar;
    /**
     * Package-private because PlayerClickListener compares the clicked view against these two
     * fields.
     */
    View rootView;
    ImageView playStopImage;

    private ServiceController playbackManager;
    private PlaylistManager stationManager;

    private PlayerStatusReceiver statusReceiver;
    private TimerStatusReceiver timerReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_small_audio_player, container, false);

        playbackManager = ServiceController.getInstance();
        stationManager = PlaylistManager.getInstance();
        titleText = (TextView) rootView.findViewById(R.id.station_title_text);
        countdownText = (TextView) rootView.findViewById(R.id.timer_countdown_text);
        countdownText.setVisibility(View.GONE);
        INDRadioApplication.applyFont(countdownText, FontFace.ROBOTO_CONTENSED_REGULAR);
        INDRadioApplication.applyFont(titleText, FontFace.ROBOTO_CONTENSED_REGULAR);
        playStopImage = (ImageView) rootView.findViewById(R.id.play_stop_image);
        volumeBar = (SeekBar) rootView.findViewById(R.id.volume_bar);
        PlayerClickListener clickListener = new PlayerClickListener(this);
        playStopImage.setOnClickListener(clickListener);
        // Starts with the play tag, so a click before any state is applied plays the current
        // track; updateNowPlaying in onResume replaces it.
        playStopImage.setTag(getResources().getString(R.string.play_image_tag));
        rootView.setOnClickListener(clickListener);
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        // Runs before the view is returned, so the bar is already scaled to the stream before
        // onResume calls syncVolume.
        initVolume();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the enableTimerBroadcast calls in onResume and registerReceivers, which both
        // run on each resume.
        playbackManager.disableTimerBroadcast();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Receivers stay registered from onResume until onStop, so broadcasts can still update the
        // panel while it is paused.
        unregisterReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateNowPlaying();
        syncVolume();
        registerReceivers();
        playbackManager.enableTimerBroadcast();
    }

    // volume
    @Override
    public void onVolumeChanged(int volume) {
        setVolumeProgress(volume);
    }

    /**
     * The play/stop image always follows the playback state, but the title is left unchanged when
     * there is no current station.
     */
    public void updateNowPlaying() {
        int status = playbackManager.getState();
        applyPlaybackState(status);
        Station station = stationManager.getCurrentStation();
        if (station != null) {
            titleText.setText(station.getName());
        }
    }

    // sound
    public void setVolumeProgress(int progress) {
        if (volumeBar != null) {
            volumeBar.setProgress(progress);
        }
    }

    private void initVolume() {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The max is set before the progress so the current volume is placed on the stream's own
        // scale. For example, with a max of 15 and a volume of 7, the bar sits at 7 of 15.
        volumeBar.setMax(maxVolume);
        volumeBar.setProgress(curVolume);
    }

    private void syncVolume() {
        // Only refreshes the position, not the max, which initVolume set when the view was
        // created.
        if (isVisible() && volumeBar != null) {
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeBar.setProgress(curVolume);
        }
    }

    // -----------------
    // BROADCAST RECEIVERS
    // -----------------
    private void registerReceivers() {
        // Receivers are created once and reused across resume cycles; only their registration is
        // repeated.
        if (statusReceiver == null) {
            statusReceiver = new PlayerStatusReceiver(this);
        }
        IntentFilter statusFilter = new IntentFilter("com.example.onlineradiolatest.playerstatus");
        getActivity().registerReceiver(statusReceiver, statusFilter);
        if (timerReceiver == null) {
            timerReceiver = new TimerStatusReceiver(this);
        }
        playbackManager.enableTimerBroadcast();
        IntentFilter timerFilter = new IntentFilter("com.example.onlineradiolatest.timerstatus");
        getActivity().registerReceiver(timerReceiver, timerFilter);
    }

    private void unregisterReceivers() {
        // An IllegalArgumentException from unregisterReceiver is swallowed, so calling this when
        // the receivers are not registered does nothing.
        try {
            if (statusReceiver != null) {
                getActivity().unregisterReceiver(statusReceiver);
            }
            if (timerReceiver != null) {
                getActivity().unregisterReceiver(timerReceiver);
            }
        } catch (IllegalArgumentException e) {
            // receivers were not registered
        }
    }

    final void playCurrentTrack() {
        // Does nothing when the playlist has no current track.
        JPAudioStationTrack track = stationManager.getCurrentTrack();
        if (track != null) {
            playbackManager.playTrack(track);
        }
    }

    final void stopPlayback() {
        playbackManager.stop();
    }

    final void openPlayer() {
        Intent playerIntent = new Intent(getActivity(), RadioPlayerActivity.class);
        // Opens the full player with this extra set to false.
        playerIntent.putExtra("start_playback_flag", false);
        startActivity(playerIntent);
    }

    // playback
    private void showBuffering() {
        playStopImage.setImageResource(R.drawable.ic_audio_buffering);
        playStopImage.setTag(getResources().getString(R.string.buffering_image_tag));
        RotateAnimation rotate = new RotateAnimation(0, 358, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        // Spins one turn every 2000 ms until showPlayState or showStopState clears it.
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        rotate.setDuration(2000);
        rotate.setFillAfter(true);
        playStopImage.startAnimation(rotate);
    }

    private void showPlayState() {
        playStopImage.setImageResource(R.drawable.ic_audio_play);
        playStopImage.setTag(getResources().getString(R.string.play_image_tag));
        playStopImage.clearAnimation();
        // Title selection is switched off with the play image and on with the stop image and in
        // updateCountdown.
        titleText.setSelected(false);
    }

    private void showStopState() {
        playStopImage.setImageResource(R.drawable.ic_audio_stop);
        playStopImage.setTag(getResources().getString(R.string.stop_image_tag));
        playStopImage.clearAnimation();
        titleText.setSelected(true);
    }

    final void applyPlaybackState(int state) {
        // States 0 and 2 show buffering and 3 shows the stop image. Every other value, including 4
        // and 7, shows the play image.
        switch (state) {
            case 0:
            case 2:
                showBuffering();
                break;
            case 3:
                showStopState();
                break;
            case 4:
                showPlayState();
                break;
            case 7:
                showPlayState();
                break;
            default:
                showPlayState();
                break;
        }
    }

    // countdown
    void updateCountdown(long interval) {
        // Splits milliseconds into h/m/s. For example, 3725000 becomes 3725 s, 62 min 5 s, then 1
        // h 2 min, shown as "01:02:05"; 125000 shows as "02:05".
        long seconds = interval / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        long hours = minutes / 60;
        minutes = minutes % 60;

        // The countdown, hidden in onCreateView, is made visible on the first timer update.
        if (countdownText != null && countdownText.getVisibility() == View.GONE) {
            countdownText.setVisibility(View.VISIBLE);
        }
        if (hours > 0) {
            countdownText.setText(String.format("%02d", hours) + ":"
                    + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
        } else {
            countdownText.setText(String.format("%02d", minutes) + ":"
                    + String.format("%02d", seconds));
        }
        // start animation
        titleText.setSelected(true);
    }
}
