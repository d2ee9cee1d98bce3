/*
 * Drives the radio player screen as a view over three shared singletons fetched in onAttach: the
 * playback service controller, the playlist and the equalizer. Each button is wired to one
 * ControlClickListener, which calls back into the package-visible methods here; toggle state lives
 * in the views' tags. Player state is drawn through updatePlayState, which refreshPlayerState
 * calls on every resume. onResume registers receivers, redraws state, restarts the visualizer and
 * ad, and enables the timer broadcast, and onPause undoes each of these. While the stop button is
 * shown, a Handler loop of PeriodicUpdateTask redraws the WiFi and cellular usage labels every
 * five seconds.
 */
package com.pelvavel.onlineradiolatest.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.pelvavel.onlineradiolatest.INDRadioApplication;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.b.EqualizerController;
import com.pelvavel.onlineradiolatest.b.PlaylistManager;
import com.pelvavel.onlineradiolatest.b.ServiceController;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.Marker;
import com.pelvavel.onlineradiolatest.loader.StationRepository;
import com.pelvavel.onlineradiolatest.model.Station;
import com.pelvavel.onlineradiolatest.receiver.MediaButtonReceiver;
import com.pelvavel.onlineradiolatest.receiver.VolumeListener;
import com.pelvavel.onlineradiolatest.service.JPAudioStationTrack;
import com.pelvavel.onlineradiolatest.view.VisualizerSurfaceView;

public class PlayerFragment extends Fragment implements Marker, VolumeListener
{
    private static final String TAG = PlayerFragment.class.getSimpleName();

    /**
     * Package-visible so ControlClickListener can tell which control was clicked; the tags on the
     * toggles record their current state.
     */
    ImageView equalizerImage, playStopImage, muteUnmuteImage, prevStationImage, nextStationImage, favAddRemoveImage,
            timerImage, wifiResetImage, cellResetImage;
    private ImageView wifiNetworkImage, cellNetworkImage;
    private TextView stationTitleText, wifiBandwidthText, cellBandwidthText, timerCountdownText;
    /**
     * Package-visible for VisualizerCaptureListener, which pushes each captured buffer into it.
     */
    VisualizerSurfaceView visualizerView;
    private FrameLayout adBannerContainer;
    private SeekBar volumeBar;
    
    private Context context;
    protected PlaylistManager stationPlaylist;
    protected ServiceController audioPlayer;
    private EqualizerController equalizerController;

    private PlayerStatusReceiver playerStatusReceiver;
    private PlayerTimerStatusReceiver timerStatusReceiver;
    private MediaButtonReceiver mediaButtonReceiver;

    /**
     * Captures from the output mix; it is null whenever no capture is running or setup failed.
     */
    private Visualizer mVisualizer;

    /**
     * Non-null only while the periodic update loop runs; startProgressUpdates uses that to avoid
     * starting a second loop.
     */
    Handler handler = null;
    /**
     * A single task instance, so removeCallbacks in stopProgressUpdates matches what was posted.
     */
    final Runnable updateRunnable = new PeriodicUpdateTask(this);

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // onAttach runs again for each new activity, so this follows the current one even though
        // the instance is retained.
        context = activity;
        stationPlaylist = PlaylistManager.getInstance();
        audioPlayer = ServiceController.getInstance();
        equalizerController = EqualizerController.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Keep this fragment instance across configuration changes
        setRetainInstance(true);

        // With the instance retained, onCreate runs only once, so automatic playback is not
        // started again on a configuration change.
        autoStartPlayback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_audio_player, container, false);
        if (view != null)
        {
            stationTitleText = (TextView)view.findViewById(R.id.station_title_text);
            cellBandwidthText = (TextView)view.findViewById(R.id.cell_bandwidth_text);
            wifiBandwidthText = (TextView)view.findViewById(R.id.wifi_bandwidth_text);
            timerCountdownText = (TextView)view.findViewById(R.id.timer_countdown_text);

            wifiNetworkImage = (ImageView)view.findViewById(R.id.wifi_network_image);
            cellNetworkImage = (ImageView)view.findViewById(R.id.cell_network_image);
            wifiResetImage = (ImageView)view.findViewById(R.id.wifi_reset_image);
            cellResetImage = (ImageView)view.findViewById(R.id.cell_reset_image);
            timerImage = (ImageView)view.findViewById(R.id.timer_image);

            playStopImage = (ImageView)view.findViewById(R.id.play_stop_image);
            equalizerImage = (ImageView)view.findViewById(R.id.equalizer_image);
            muteUnmuteImage = (ImageView)view.findViewById(R.id.mute_unmute_image);
            nextStationImage = (ImageView)view.findViewById(R.id.next_station_image);
            prevStationImage = (ImageView)view.findViewById(R.id.prev_station_image);
            favAddRemoveImage = (ImageView)view.findViewById(R.id.fav_add_remove_image);
            visualizerView = (VisualizerSurfaceView)view.findViewById(R.id.visualizerView);

            adBannerContainer = (FrameLayout)view.findViewById(R.id.ad_banner_container);

            // One listener serves all nine buttons and tells them apart by identity.
            ControlClickListener controlClickListener = new ControlClickListener(this);

            timerImage.setOnClickListener(controlClickListener);
            playStopImage.setOnClickListener(controlClickListener);
            equalizerImage.setOnClickListener(controlClickListener);
            muteUnmuteImage.setOnClickListener(controlClickListener);
            nextStationImage.setOnClickListener(controlClickListener);
            prevStationImage.setOnClickListener(controlClickListener);
            wifiResetImage.setOnClickListener(controlClickListener);
            cellResetImage.setOnClickListener(controlClickListener);
            favAddRemoveImage.setOnClickListener(controlClickListener);

            INDRadioApplication.applyFont(stationTitleText, FontFace.ROBOTO_CONTENSED_BOLD);
            INDRadioApplication.applyFont(timerCountdownText, FontFace.ROBOTO_CONTENSED_BOLD);
            INDRadioApplication.applyFont(cellBandwidthText, FontFace.ROBOTO_CONTENSED_REGULAR);
            INDRadioApplication.applyFont(wifiBandwidthText, FontFace.ROBOTO_CONTENSED_REGULAR);

            // Volume bar controls the music stream volume
            volumeBar = (SeekBar) view.findViewById(R.id.volume_bar);
            volumeBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));

            // Set tags so we know the states of the controls
            muteUnmuteImage.setTag(getResources().getString(R.string.mute_tag));
        }
        
        // Initialize the volume bar to the system's current volume
        initVolumeControl();
        
        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Each step here undoes a matching step in onResume: capture, the update loop, the three
        // receivers and the timer broadcast.
        releaseVisualizer();

        stopProgressUpdates();
        unregisterReceivers();
        audioPlayer.disableTimerBroadcast();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        registerReceivers();
        // Broadcasts are not received while paused, so the whole screen is redrawn from the
        // player's present state on every return.
        refreshPlayerState();
        resumeVisualizer();
        loadAdBanner();
        audioPlayer.enableTimerBroadcast();
    }

    @Override
    public void onVolumeChanged(int volume)
    {
        // Keeps the bar in step with volume changes made elsewhere; setting progress also fires
        // VolumeChangeListener, which writes the same level back.
        setVolumeProgress(volume); 
    }

    public void setVolumeProgress(int progress)
    { 
        // Ignored until onCreateView has found the bar.
        if (volumeBar != null) volumeBar.setProgress(progress);  
    }

    public void shareStation()
    {
        // Without a current track, nothing is shared.
        JPAudioStationTrack selectedTrack = stationPlaylist.getCurrentTrack();
        if (selectedTrack == null) return;
        String sharePrefix = "I am listening to \"";
        String stationName = selectedTrack.getStationName();
        String shareSuffix = "\" on INDRadio android app. It provides live radio for many indian languages with data usage control. Try it";
        String storeUrl = "https://play.google.com/store/apps/details?id=com.example.onlineradiolatest";

        Intent gplusShare = 
                new com.google.android.gms.plus.PlusShare.Builder(getActivity())
                        .setType("text/plain")                        
                        .setText(sharePrefix + stationName + shareSuffix)
                        .setContentUrl(Uri.parse(storeUrl)).getIntent();
        startActivityForResult(gplusShare, 0);

        // The analytics event is logged as soon as the share screen is launched.
        INDRadioApplication.trackEvent(
                R.string.social_category, R.string.social_share_action, getString(R.string.social_google_plus_label));
    }
    
    private void loadAdBanner()
    {
        // A fresh banner view is built on every resume.
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // The emulator is registered as a test device.
        adView.loadAd(new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY")                 
                .build());

        // With no container the ad still loads but is never shown.
        // The banner of an earlier resume is replaced, not stacked.
        if (adBannerContainer != null) adBannerContainer.removeAllViews();
        if (adBannerContainer != null) adBannerContainer.addView(adView);        
    }

    private void startVisualizer()
    {
        // Any earlier capture is torn down first, which also stops the view; the view is started
        // again only after capture is enabled.
        releaseVisualizer();

        try
        {
            // Session 0 attaches to the global output mix rather than to one player's session.
            mVisualizer = new Visualizer(0);
            // Capture size can be changed only while the Visualizer is disabled, so enabling waits
            // until setup ends.
            mVisualizer.setEnabled(false);
            // Index 1 of the range is the largest capture size allowed.
            mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // Uses a quarter of the maximum rate; true and false request waveform data only, with
            // no FFT.
            mVisualizer.setDataCaptureListener(new VisualizerCaptureListener(this),
                    Visualizer.getMaxCaptureRate()/4, true, false);
            mVisualizer.setEnabled(true);
            if (visualizerView != null) visualizerView.start();
        } 
        catch (Exception e)
        {
            // Any failure leaves mVisualizer null, so releaseVisualizer skips it and the screen
            // runs without capture.
            e.printStackTrace();
            mVisualizer = null;
        }
    }

    private void resumeVisualizer()
    {
        // Rendering restarts only when isPlaying() reports true. The same check gates the equalizer
        // button.
        if (audioPlayer.isPlaying())
        {
            // startVisualizer releases first, which stops this view again, and then starts it once
            // capture is set up.
            if (visualizerView != null) visualizerView.start();
            startVisualizer();
        }
    }

    private void releaseVisualizer()
    {
        // Once the field is null, repeat calls leave capture alone, but the view is stopped every
        // time.
        if (mVisualizer != null)
        {
            mVisualizer.setEnabled(false);
            mVisualizer.release();
            mVisualizer = null;
        }
        if (visualizerView != null) visualizerView.stop();
    }

    private void autoStartPlayback()
    {
        // getArguments() must return a bundle, so the fragment needs arguments set before
        // onCreate; a missing flag means no automatic start.
        boolean autoStartPlayback = getArguments().getBoolean("start_playback_flag", false);
        if (autoStartPlayback)
        {
            // onResume has not yet run when onCreate starts playback, so the timer broadcast is
            // switched on here too.
            audioPlayer.enableTimerBroadcast();
            JPAudioStationTrack currentTrack = stationPlaylist.getCurrentTrack();
            playTrack(currentTrack);
        }
    }

    // Starts playback of the given station track
    void playTrack(JPAudioStationTrack selectedTrack)
    {
        // A null track, as when the playlist has none, is ignored.
        if (selectedTrack != null) audioPlayer.playTrack(selectedTrack);
    }

    // Stops the current playback
    final void stopPlayback()
    { audioPlayer.stop(); }

    private void updateTitle()
    {
        // The old title stays in place when there is no current track.
        JPAudioStationTrack selectedTrack = stationPlaylist.getCurrentTrack();
        if (selectedTrack != null) stationTitleText.setText(selectedTrack.getStationName());
    }

    private void initVolumeControl()
    {
        // The bar uses the music stream's own step range, so its progress maps one to one onto
        // volume indexes.
        AudioManager audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(maxVolume);
        // This fires VolumeChangeListener, which writes the current volume back to the stream
        // unchanged.
        volumeBar.setProgress(currentVolume);
    }

    private void refreshPlayerState()
    {
        // Skipped before a player is obtained; the other indicators are redrawn regardless.
        if (audioPlayer != null) updatePlayState(audioPlayer.getState());
        updateBandwidth();
        updateFavoriteButton();
        updateEqualizerButton();
    }

    // Play state update: 0 and 2 show buffering, 3 is playing, anything else shows the play button
    final void updatePlayState(int state)
    {
        // Case 3 shows the stop button because audio is playing and then starts capture; 0 and 2
        // show buffering, and 4, 7 and every other value show the play button.
        switch (state)
        {
            case 0:
            case 2:
                showBufferingState();
                break;

            case 3:
                showStopState();
                startVisualizer();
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

        // Runs after every state, so the title and favorite button follow the playlist's current
        // track.
        updateTitle();
        updateFavoriteButton();
        updateEqualizerButton();
    }

    private void showBufferingState()
    {
        // The equalizer icon turns grey here; updateEqualizerButton decides whether the button
        // stays enabled.
        playStopImage.setImageResource(R.drawable.buffering_button);
        equalizerImage.setImageResource(R.drawable.ic_equalizer_disabled);

        // The buffering tag is not the play tag, so a click during buffering calls stopPlayback.
        playStopImage.setTag(getResources().getString(R.string.buffering_image_tag));

        // Spins the icon about its own centre, one pass every two seconds, repeating until
        // clearAnimation.
        RotateAnimation rotation = new RotateAnimation(0.0f, 358.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setDuration(2000);
        rotation.setFillAfter(true);                    

        playStopImage.startAnimation(rotation);
    }

    private void showPlayState()
    {
        playStopImage.setImageResource(R.drawable.play_button);
        equalizerImage.setImageResource(R.drawable.ic_equalizer_disabled);

        playStopImage.setTag(getResources().getString(R.string.play_image_tag));

        playStopImage.clearAnimation();
        // Stopping the update loop also draws the usage labels one last time.
        stopProgressUpdates();
        
        stationTitleText.setSelected(false);

        // The equalizer is released here; showStopState attaches it again to the current session.
        equalizerController.release();
    }

    private void showStopState()
    {
        playStopImage.setImageResource(R.drawable.stop_button);

        // The stop tag makes the next play/stop click call stopPlayback.
        playStopImage.setTag(getResources().getString(R.string.stop_image_tag));

        playStopImage.clearAnimation();
        // Starts the five-second usage refresh unless it is already running.
        startProgressUpdates();
        
        stationTitleText.setSelected(true);

        // The equalizer attaches to whatever getAudioSessionId() returns.
        int sessionId = audioPlayer.getAudioSessionId();
        equalizerController.attachSession(sessionId);

        // Rechecked after the session is attached, so the button reflects the controller's support
        // state.
        updateEqualizerButton();
    }

    // Mute volume
    final void muteVolume()
    {  
        // Without a player, the icon and tag stay unchanged, so the button keeps offering mute.
        if (audioPlayer != null)
        {
            audioPlayer.mute();

            muteUnmuteImage.setImageResource(R.drawable.ic_volume_muted);
            // The flipped tag makes the next click on this button unmute.
            muteUnmuteImage.setTag(getResources().getString(R.string.unmute_tag));
        }
    }

    // Unmute volume
    final void unmuteVolume()
    {  
        if (audioPlayer != null)
        {
            audioPlayer.unmute();

            muteUnmuteImage.setImageResource(R.drawable.ic_volume_on);
            muteUnmuteImage.setTag(getResources().getString(R.string.mute_tag));
        }
    }

    private void showFavorited()
    {  
        favAddRemoveImage.setImageResource(R.drawable.fav_remove_button);
        favAddRemoveImage.setTag(getResources().getString(R.string.fav_remove_station_tag));
    }

    private void showNotFavorited()
    {  
        favAddRemoveImage.setImageResource(R.drawable.fav_add_button);
        favAddRemoveImage.setTag(getResources().getString(R.string.fav_add_station_tag));
    }

    private boolean isCurrentStationFavorite()
    {  
        Station currentStation = stationPlaylist.getCurrentStation();
        JPAudioStationTrack currentTrack = stationPlaylist.getCurrentTrack();
        // A missing track counts as not favorite; the station is checked under the track's genre.
        return (currentTrack != null && 
                StationRepository.isFavorite(currentTrack.getGenre(), currentStation));
    }

    private void updateFavoriteButton()
    { if (isCurrentStationFavorite()) showFavorited(); else showNotFavorited(); }

    private void updateEqualizerButton()
    {
        // Enabled only while playing and when the controller reports support; disabling leaves the
        // current icon untouched.
        if (audioPlayer.isPlaying() && equalizerController.isSupported())
        {
            equalizerImage.setImageResource(R.drawable.equalizer_button);
            equalizerImage.setEnabled(true);
        }
        else equalizerImage.setEnabled(false);
    }

    // Toggle favorite button
    final void toggleFavorite()
    {  
        Station currentStation = stationPlaylist.getCurrentStation();
        JPAudioStationTrack currentTrack = stationPlaylist.getCurrentTrack();

        // Both a station and a track are required; otherwise the click does nothing.
        if (currentStation != null && currentTrack != null)
        {
            // Reads the repository rather than the button's tag to decide which way to toggle.
            if (!StationRepository.isFavorite(currentTrack.getGenre(), currentStation))
            {
                // Add the station to the favorites
                StationRepository.addFavorite(currentTrack.getGenre(), currentStation);
                showFavorited();

                // The toast text is the station name followed by the localized message.
                String message = currentTrack.getStationName() + " " +
                        getResources().getString(R.string.station_fav_add_msg);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                INDRadioApplication.trackEvent(R.string.favorite_station_category,
                        R.string.favorite_station_add_action, currentTrack.getStationName());
            }
            else
            {
                // Remove the station from the favorites
                StationRepository.removeFavorite(currentTrack.getGenre(), currentStation);
                showNotFavorited();

                String message = currentTrack.getStationName() + " " +
                        getResources().getString(R.string.station_fav_rem_msg);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                INDRadioApplication.trackEvent(R.string.favorite_station_category,
                        R.string.favorite_station_remove_action, currentTrack.getStationName());
            }
        }
    }

    final void showEqualizer()
    {
        AudioEffectsDialog equalizerFragment = AudioEffectsDialog.newInstance();
        equalizerFragment.show(getFragmentManager(),
                getResources().getString(R.string.equalizer_fragment));    
    }

    final void showSleepTimer()
    {  
        SleepTimerDialog timerDialog = new SleepTimerDialog();
        timerDialog.show(getFragmentManager(), 
                      getResources().getString(R.string.sleep_timer_fragment));
    }

    final void showWifiResetDialog()
    {
        // OK clears the WiFi counter and redraws the labels; Cancel does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.data_reset_title);
        builder.setMessage(R.string.wifi_data_reset_message);
        builder.setPositiveButton(R.string.ok_button, new WifiResetConfirmListener(this));
        builder.setNegativeButton(R.string.cancel_button, new WifiResetCancelListener(this));
        builder.show();
    }

    final void showCellResetDialog()
    {
        // OK clears the cellular counter and redraws the labels; Cancel does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.data_reset_title);
        builder.setMessage(R.string.cell_data_reset_message);
        builder.setPositiveButton(R.string.ok_button, new CellResetConfirmListener(this));
        builder.setNegativeButton(R.string.cancel_button, new CellResetCancelListener(this));
        builder.show();
    }

    private void startProgressUpdates()
    {
        // The labels are drawn at once; the null check keeps a second call from starting a
        // parallel loop.
        updateBandwidth();
        if (handler == null)
        {
            handler = new Handler();
            // post runs PeriodicUpdateTask right away, and the task then reposts itself every 5000
            // ms.
            handler.post(updateRunnable);
        }
    }

    private void stopProgressUpdates()
    {
        // Draws the labels once more so they show the final figures after the loop ends.
        updateBandwidth();
        if (handler != null)
        {
            // Callbacks are removed before the reference is dropped; otherwise the loop would keep
            // running on a handler nothing can reach.
            handler.removeCallbacks(updateRunnable);
            handler = null;
        }
    }

    void updateTimerDisplay(long timerCountdown)
    {
        // Example: 3723000 ms gives 3723 s, shown as 3 s; 62 min, shown as 2 min; and 1 hour, so
        // 01:02:03. 125000 ms has no hour and shows 02:05.
        long totalSeconds = timerCountdown / 1000;
        long displaySeconds = totalSeconds % 60;
        long totalMinutes = totalSeconds / 60;
        long displayMinutes = totalMinutes % 60;
        long displayHours = totalMinutes / 60;

        if (displayHours > 0)
        {
            timerCountdownText.setText(String.format("%02d", displayHours)
                            + ":" + String.format("%02d", displayMinutes)
                            + ":" + String.format("%02d", displaySeconds));
        }
        else
        {
            timerCountdownText.setText(String.format("%02d", displayMinutes)
                            + ":" + String.format("%02d", displaySeconds));
        }
    }

    private String formatDataUsage(long byteUsage)
    {
        // KB and Bytes are padded to two digits, so 1536 bytes shows 01 KB and 5 bytes shows 05
        // Bytes, while zero or negative counts print unpadded.
        String dataUsageString;

        // The comparison is strict, so exactly 1048576 bytes falls to the KB branch as 1024 KB.
        // Example: 1572864 bytes is 1 MB with a remainder of 524288, and 524288 * 100 / 1048576 =
        // 50, so it shows 1.50 MB; hundredths are truncated, not rounded.
        if (byteUsage > 1048576L)
        {
            // Whole megabytes plus two digits of hundredths
            dataUsageString = Long.toString(byteUsage / 1048576L)
                                + "." + String.format("%02d", ((byteUsage % 1048576L) * 100L / 1048576L))
                                + " MB";
        }
        else if (byteUsage > 1024L)
            dataUsageString = String.format("%02d", (byteUsage / 1024L)) + " KB";
        else if (byteUsage > 0)
            dataUsageString = String.format("%02d", byteUsage) + " Bytes";
        else dataUsageString = String.format("%d", byteUsage) + " Bytes";

        return dataUsageString;
    }

    // Update WiFi and cellular data usage; connection 257 is cellular, 258 is WiFi
    public void updateBandwidth()
    {
        // When isTrafficSupported() is false the labels show "NO SUPPORT" instead of any figures.
        if (!audioPlayer.isTrafficSupported())
        {
            showNoSupport();
        }
        else
        {
            long cellData = audioPlayer.getCellUsageCount();
            long wifiData = audioPlayer.getWifiUsageCount();
            // The active connection's label turns yellow and its icon switches to the active
            // variant; any other type leaves both labels white.
            int activeConnection = audioPlayer.getNetworkType();

            if (activeConnection == 257)
            {
                cellBandwidthText.setTextColor(getResources().getColor(R.color.yellow));
                wifiBandwidthText.setTextColor(getResources().getColor(R.color.white));
                cellNetworkImage.setImageResource(R.drawable.ic_network_cell_active);
                wifiNetworkImage.setImageResource(R.drawable.ic_network_wifi);
            }
            else if (activeConnection == 258)
            {
                cellBandwidthText.setTextColor(getResources().getColor(R.color.white));
                wifiBandwidthText.setTextColor(getResources().getColor(R.color.yellow));
                wifiNetworkImage.setImageResource(R.drawable.ic_network_wifi_active);
                cellNetworkImage.setImageResource(R.drawable.ic_network_cell);
            }
            else
            {
                cellBandwidthText.setTextColor(getResources().getColor(R.color.white));
                wifiBandwidthText.setTextColor(getResources().getColor(R.color.white));
                wifiNetworkImage.setImageResource(R.drawable.ic_network_wifi);
                cellNetworkImage.setImageResource(R.drawable.ic_network_cell);
            }

            // Counts are drawn after the colours, whatever the connection type.
            cellBandwidthText.setText(formatDataUsage(cellData));
            wifiBandwidthText.setText(formatDataUsage(wifiData));
        }
    }

    public void showNoSupport()
    {
        cellBandwidthText.setText("NO SUPPORT");
        wifiBandwidthText.setText("NO SUPPORT");
        // The reset buttons are hidden too, since there is no count to reset.
        cellResetImage.setVisibility(View.GONE);
        wifiResetImage.setVisibility(View.GONE);
    }

    // Register broadcast receivers
    private void registerReceivers()
    {
        // Receivers are created once and reused; each resume registers them again with the current
        // context.
        if (playerStatusReceiver == null) playerStatusReceiver = new PlayerStatusReceiver(this);
        IntentFilter statusFilter = new IntentFilter("com.example.onlineradiolatest.playerstatus");
        context.registerReceiver(playerStatusReceiver, statusFilter);
        
        if (timerStatusReceiver == null) timerStatusReceiver = new PlayerTimerStatusReceiver(this);
        IntentFilter timerFilter = new IntentFilter("com.example.onlineradiolatest.timerstatus");
        context.registerReceiver(timerStatusReceiver, timerFilter);

        if (mediaButtonReceiver == null) mediaButtonReceiver = new MediaButtonReceiver();
        IntentFilter mediaButtonFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        context.registerReceiver(mediaButtonReceiver, mediaButtonFilter);
    }

    // Unregister broadcast receivers
    private void unregisterReceivers()
    {
        // context is null until the first onAttach.
        if (context != null)
        {
            try
            {
                if (playerStatusReceiver != null) context.unregisterReceiver(playerStatusReceiver);
                if (timerStatusReceiver != null) context.unregisterReceiver(timerStatusReceiver);
                if (mediaButtonReceiver != null) context.unregisterReceiver(mediaButtonReceiver);
            }
            catch (IllegalArgumentException e) { } // a receiver was not registered
        }
    }
}
