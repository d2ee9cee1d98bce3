/*
 * Runs radio stream playback as a bound, sticky Android service: a MediaPlayer is prepared
 * asynchronously from the current track's stream URL, and every state change is stored in
 * playerState and broadcast on the client-set status action. Before playing, the service checks
 * the preferred network and the per-network byte limits. While playing, a scheduled task polls
 * TrafficStats every five seconds and stops playback once a limit is passed. Usage counters
 * persist in the data_usage preferences: they are loaded on bind and saved on unbind or reset.
 * Short status sounds go through SoundPool, and a one-second Timer counts down a sleep timer that
 * stops playback when it expires.
 */
package com.pelvavel.onlineradiolatest.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.IBinder;

import java.io.IOException;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class JPAudioPlayerService extends Service
  implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
	MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener,
	MediaPlayer.OnPreparedListener {

  private static final String LOG_TAG=JPAudioPlayerService.class.getSimpleName();
	
  /**
   * Non-null exactly while a sleep timer is scheduled: startTimer sets it and stopTimer nulls it,
   * and the binder reports a running timer from this field.
   */
  Timer timer=null;
  private IntervalTimerTask timerTask=null;
  /**
   * Set by playTrack only for a non-null track, so later calls replay the last station; play()
   * needs it set because it reads the stream URL from it.
   */
  JPAudioStationTrack currentTrack;
  
  private ConnectivityChangeReceiver connectivityReceiver;
  private ControlActionReceiver controlReceiver;

  MediaPlayer mediaPlayer;

  /**
   * Created in onCreate before the connectivity receiver, whose constructor reads the current
   * network type from it.
   */
  NetworkStatus networkStatus;
  // 257: cellular (WiFi also allowed), 258: WiFi only
  int preferredNetwork=257;
  // -1: not initialized
  int playerState=-1;
  
  /**
   * Per-network byte totals since reboot; their sum is the baseline subtracted from the app's
   * current TrafficStats total, so each poll counts only new bytes.
   */
  private long cellUsageSinceReboot=0;
  private long wifiUsageSinceReboot=0;
  /**
   * Running totals compared against the limits; only resetCellUsage and resetWifiUsage zero them,
   * while the boot receiver zeroes only the since-reboot values.
   */
  long cellUsageCount=0;
  long wifiUsageCount=0;
  /**
   * A limit is passed only when the count is strictly greater, so a count equal to the limit still
   * allows playback.
   */
  long cellUsageLimit=-1;
  long wifiUsageLimit=-1;

  boolean soundEnabled=true;
  boolean timerBroadcastEnabled=false;
  
  /**
   * Broadcast action strings supplied by the client through the binder; each stays null until the
   * client sets it.
   */
  String statusAction,timerAction,stopAction,pauseAction,playAction;

  /**
   * usageExecutor is replaced on each play; soundExecutor is created on first use and kept until
   * onDestroy.
   */
  private ScheduledExecutorService usageExecutor=null;
  private ScheduledExecutorService soundExecutor=null;
  
  private JPAudioPlayerServiceStub binder=new PlayerServiceBinder(this);

  /**
   * The same instance is passed when requesting and when abandoning focus, which lets the audio
   * manager match the abandon call to the earlier request.
   */
  AudioManager.OnAudioFocusChangeListener audioFocusListener=new AudioFocusListener(this);
  
  @Override
  public void onCreate() 
  {
        super.onCreate();
	networkStatus=new NetworkStatus(getBaseContext());
        registerConnectivityReceiver();
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    // Reloads the counters from preferences on bind, replacing the in-memory values; onUnbind
    // writes them back.
    loadUsageData();
    return binder;
  }

  @Override
  public int onStartCommand(Intent intent,int flags,int startId)
  {
	return START_STICKY; // Run until explicitly stopped
  }
  
  @Override
  public void onRebind(Intent intent)
  {
    super.onRebind(intent);
  }
  
  @Override
  public boolean onUnbind(Intent intent)
  {
    saveUsageData();
    // Once the last client leaves, the service ends itself only when it is not playing (3),
    // buffering (2) or paused (5); in any of those states it keeps running.
    if (!isPlaying() && !isBuffering() && !isPaused()) {
      stopSelf();
    }
    return super.onUnbind(intent);
  }
  
  @Override
  public void onDestroy()
  {
    // stop() runs first so the player is released and state 4 is broadcast before the receivers,
    // timer and pollers are torn down.
    stop();
    unregisterReceivers();
    stopTimer();
    stopUsagePolling();
    // A sound already scheduled still plays, then the thread ends.
    if (soundExecutor != null)
      soundExecutor.shutdown();
    broadcastState(8);
    super.onDestroy();
  }
  
  @Override
  public void onBufferingUpdate(MediaPlayer mp,int percent)
  {
    // Percent in the range 0 to 100
  }

  @Override
  public boolean onInfo(MediaPlayer mp,int what,int extra)
  {
    switch (what) {
    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
      // Buffering start and end map to states 2 and 3, so clients see a stall and its recovery.
      broadcastState(2);
      break;
    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
      broadcastState(3);
      break;
    }

    return false; // Info was not handled
  }

  @Override
  public void onPrepared(MediaPlayer mp)
  {
    // Preparation has finished: state 3 (playing) is broadcast just before start().
    broadcastState(3);
    mediaPlayer.start();
  }

  @Override
  public void onCompletion(MediaPlayer mp)
  {
    // The stream ended: this is reported as stopped (4), but the player is not released here.
    broadcastState(4);
  }

  @Override
  public boolean onError(MediaPlayer mp,int what,int extra)
  {
    // Returning false makes MediaPlayer also call onCompletion, so state 7 is followed by state 4.
    broadcastState(7);
    return false;
  }
  
  
  
  /**
   * A null track keeps the current one, so the binder's play() and playTrack(null) both replay the
   * last station.
   */
  public void playTrack(JPAudioStationTrack track)
  {
    if (track != null) {
      currentTrack=track;
    }
    
    play();
  }
  
  public void play()
  {
    // Checks run in this order: network preference, then data limit, then audio focus. A
    // disallowed network reports stopped, but an exceeded limit returns without broadcasting any
    // state.
    if (!isNetworkAllowed()) {
      playSound(StatusMessageIds.network_not_available);
      broadcastState(4);
      return;
    }

    if (isOverDataLimit()) {
      int networkType=networkStatus.getNetworkType();
      if (networkType == 257) {
	playSound(StatusMessageIds.cell_data_usage_exceeded);
      } else if (networkType == 258) {
	playSound(StatusMessageIds.wifi_data_usage_exceeded);
      }
      return;
    }

    // Starts or restarts traffic polling, with the first check at once and then every five
    // seconds.
    startUsagePolling();
    if (!requestAudioFocus())
      return;
    
    // An existing player is reset to idle so it can be reused; a new one is reset too, so both
    // paths reach setDataSource from the idle state.
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) { // May not have been prepared yet
	mediaPlayer.stop();
      }
      mediaPlayer.reset();
    } else {
      mediaPlayer=new MediaPlayer();
      mediaPlayer.reset();
    }
    
    try {
      // States 0 and then 2 are broadcast before prepareAsync, and onPrepared later moves to 3.
      // Any setup exception reports 7 and then calls stop, which reports 4.
      broadcastState(0);
      mediaPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC); // May throw
						                               // exceptions
      mediaPlayer.setDataSource(currentTrack.getStreamUrl());                 // May throw
		                                                           // exceptions
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnBufferingUpdateListener(this);
      mediaPlayer.setOnPreparedListener(this);
      mediaPlayer.setOnInfoListener(this);
      mediaPlayer.setOnErrorListener(this);
      broadcastState(2);
      mediaPlayer.prepareAsync(); // Prepare async to not block the main thread
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      broadcastState(7);
      stop();
    } catch (SecurityException e) {
      e.printStackTrace();
      broadcastState(7);
      stop();
    } catch (IllegalStateException e) {
      e.printStackTrace();
      broadcastState(7);
      stop();
    } catch (IOException e) {
      e.printStackTrace();
      broadcastState(7);
      stop();
    }
    
  }
  
  /**
   * Always ends with polling stopped and state 4, even when there is no player; audio focus is
   * abandoned only if a player existed.
   */
  public void stop()
  {
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
	mediaPlayer.stop();
      }
      mediaPlayer.reset();
      // release frees the native player, so the field is nulled and the next play() creates a new
      // one.
      mediaPlayer.release();
      mediaPlayer=null;
      abandonAudioFocus();
    }
    stopUsagePolling();
    broadcastState(4);
  }

  /**
   * Acts only in state 3, and resume acts only in state 5, so repeated focus events have no
   * further effect.
   */
  public void pause()
  {
    if (mediaPlayer != null && isPlaying()) {
      mediaPlayer.pause();
      broadcastState(5);
    }
  }
  
  public void resume()
  {
    if (mediaPlayer != null && isPaused()) {
      mediaPlayer.start();
      broadcastState(3);
    }
  }

  /**
   * Left and right volumes are set together, 0 here and 1 in unmute; the setting lasts until the
   * player is released.
   */
  final void mute()
  {
    if (mediaPlayer != null)
      mediaPlayer.setVolume(0,0);
  }

  final void unmute()
  {
    if (mediaPlayer != null)
      mediaPlayer.setVolume(1,1);
  }
  
  /**
   * These checks read playerState, the last broadcast code, not the MediaPlayer itself.
   */
  final boolean isPlaying()
  {
    return playerState == 3;
  }
  
  final boolean isBuffering()
  {
    return playerState == 2;
  }

  private boolean isPaused()
  {
    return playerState == 5;
  }

  /**
   * A code with no case, such as 8 from onDestroy, gives null.
   */
  final String getStatusDescription()
  {
    String description=null;
    switch (playerState) {
    case -1:
      description="Not Initialized";
      break;
    case 0:
      description="Initializing ....";
      break;
    case 1:
      description="Connecting ....";
      break;
    case 2:
      description="Buffering ....";
      break;
    case 3:
      description="Playing ....";
      break;
    case 4:
      description="Stopped ";
      break;
    case 5:
      description="Paused";
      break;
    case 6:
      description="Resuming ....";
      break;
    case 7:
      description="Failure";
      break;
    }
    return description;
  }

  /**
   * Called after the preferred network changes: playback or buffering on a network that is no
   * longer allowed is stopped, with a spoken notice.
   */
  final void checkNetworkAvailability()
  {
    if (!isNetworkAllowed() && (isPlaying() || isBuffering())) {
      playSound(StatusMessageIds.network_not_available);
      stop();
    }
  }

  final boolean isTrafficSupported()
  {
    // The platform returns UNSUPPORTED when it cannot count traffic per app.
    return TrafficStats.getUidRxBytes(android.os.Process.myUid()) != TrafficStats.UNSUPPORTED;
  }

  /**
   * Assigns new bytes to the current network by difference. Example: the rx+tx total is 1500 and
   * the stored since-reboot values are 1000 cellular and 300 WiFi, so 200 bytes go to the current
   * network's since-reboot and running counts. With no network (256) nothing is added, and those
   * bytes fall to whichever network is active at the next poll.
   */
  private void updateTrafficUsage()
  {
    int uid=android.os.Process.myUid();
    long traffic=TrafficStats.getUidRxBytes(uid)+TrafficStats.getUidTxBytes(uid);
    int networkType=networkStatus.getNetworkType();
    long usageSinceReboot=cellUsageSinceReboot+wifiUsageSinceReboot;
    long trafficChange=traffic-usageSinceReboot;

    if (networkType == 257) {
      cellUsageSinceReboot+=trafficChange;
      cellUsageCount+=trafficChange;
    } else if (networkType == 258) {
      wifiUsageSinceReboot+=trafficChange;
      wifiUsageCount+=trafficChange;
    }
  }

  private void startUsagePolling()
  {
    // The old executor is shut down first so that only one poller runs at a time.
    stopUsagePolling();
    usageExecutor=Executors.newSingleThreadScheduledExecutor();
    usageExecutor.scheduleAtFixedRate(new UsageCheckTask(this),0,5,TimeUnit.SECONDS);
  }

  private void stopUsagePolling()
  {
    // May be invoked from onDestroy() when no scheduler exists, so check for NULL
    if (usageExecutor != null && !usageExecutor.isTerminated()) {
      // shutdownNow cancels the periodic task; the field keeps the terminated executor until the
      // next start replaces it.
      usageExecutor.shutdownNow();
    }
  }

  /**
   * Runs on the polling thread. When a limit is passed, stop() shuts down that same executor, so
   * no further polls follow.
   */
  final void checkUsageLimits()
  {
    updateTrafficUsage();

    int networkType=networkStatus.getNetworkType();
    if (networkType == 257) {
      if (isCellLimitExceeded()) {
	stop();
	playSound(StatusMessageIds.cell_data_usage_exceeded);
      }
    } else if (networkType == 258) {
      if (isWifiLimitExceeded()) {
	stop();
	playSound(StatusMessageIds.wifi_data_usage_exceeded);
      }
    }
  }
  
  /**
   * With no network (256), neither limit is checked and the result is false.
   */
  private boolean isOverDataLimit()
  {
    boolean overLimit=false;
    int networkType=networkStatus.getNetworkType();
    if (networkType == 257) {
      overLimit=isCellLimitExceeded();
    } else if (networkType == 258) {
      overLimit=isWifiLimitExceeded();
    }

    return overLimit;
  }

  private boolean isCellLimitExceeded()
  {
    // Limit can be zero, disabling it can be done using limit value of -1
    return cellUsageLimit != -1 && cellUsageCount > cellUsageLimit;
  }

  private boolean isWifiLimitExceeded()
  {
    return wifiUsageLimit != -1 && wifiUsageCount > wifiUsageLimit;
  }

  /**
   * Zeroes only the running count; the since-reboot baseline is kept, so the next poll adds only
   * new bytes. The result is saved at once.
   */
  final void resetCellUsage()
  {
    cellUsageCount=0;
    saveUsageData();
  }

  final void resetWifiUsage()
  {
    wifiUsageCount=0;
    saveUsageData();
  }
  
  private void saveUsageData()
  {
    SharedPreferences preferences=getSharedPreferences("data_usage",Context.MODE_PRIVATE);
    SharedPreferences.Editor editor=preferences.edit();
    editor.putLong("cell_usage_count",cellUsageCount);
    editor.putLong("wifi_usage_count",wifiUsageCount);
    editor.putLong("wifi_usage_count_since_reboot",wifiUsageSinceReboot);
    editor.putLong("cell_usage_count_since_reboot",cellUsageSinceReboot);
    // commit writes synchronously, so the values are stored before the method returns.
    editor.commit();
  }

  private void loadUsageData()
  {
    SharedPreferences preferences=getSharedPreferences("data_usage",Context.MODE_PRIVATE);
    // A missing key gives 0, which covers the first run.
    cellUsageCount=preferences.getLong("cell_usage_count",0);
    wifiUsageCount=preferences.getLong("wifi_usage_count",0);
    wifiUsageSinceReboot=preferences.getLong("wifi_usage_count_since_reboot",0);
    cellUsageSinceReboot=preferences.getLong("cell_usage_count_since_reboot",0);
  }
  
  /**
   * Converts minutes to milliseconds: 30 gives 1,800,000. The first tick runs at once and
   * subtracts 1000, so the first broadcast shows 1,799,000.
   */
  void startTimer(long minutes)
  {
    stopTimer();
    timerBroadcastEnabled=true;
    timer=new Timer();
    timerTask=new IntervalTimerTask(this,minutes*60*1000);
    timer.schedule(timerTask,0,1000); // Repeat every second
  }

  /**
   * Sends a final 0 even when broadcasts are disabled, because it calls the task directly; it does
   * nothing if no timer exists.
   */
  final void stopTimer()
  {
    if (timer != null) {
      if (timerTask != null) {
	timerTask.broadcastTimerInterval(0);
      }
      timerBroadcastEnabled=false;
      timer.cancel();
      timer=null;
    }
  }
  
  /**
   * Asks for lasting focus on the music stream; if it is refused, play() returns before any player
   * is set up.
   */
  private boolean requestAudioFocus()
  {
    AudioManager am=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
    int result=am.requestAudioFocus(audioFocusListener,
				    android.media.AudioManager.STREAM_MUSIC,
				    android.media.AudioManager.AUDIOFOCUS_GAIN);
    if (result == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
      return true;
    } else {
      return false;
    }
  }
  
  private void abandonAudioFocus()
  {
    AudioManager am=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
    am.abandonAudioFocus(audioFocusListener);
  }
  
  /**
   * Preference 257 accepts cellular or WiFi, and 258 accepts only WiFi; any other preference, or
   * no network (256), is refused.
   */
  private boolean isNetworkAllowed()
  {
    boolean allowed=false;
    int networkType=networkStatus.getNetworkType();
    
    if (preferredNetwork == 257) {
      if (networkType == 258||
	  networkType == 257) {
	allowed=true;
      }
    } else if (preferredNetwork == 258) {
      if (networkType == 258) {
	allowed=true;
      }
    }

    return allowed;
  }

  private void broadcastState(int state)
  {
    // playerState is set before the bundle is built, so the description text matches the new code.
    playerState=state;
    Intent intent=new Intent();
    intent.setAction(statusAction);
    Bundle bundle=new Bundle();
    bundle.putInt("player_status",state);
    bundle.putString("description",getStatusDescription());
    // The station name extra is added only once a track has been set.
    if (currentTrack != null)
      bundle.putString("station_name",currentTrack.getStationName());
    intent.putExtras(bundle);
    getBaseContext().sendBroadcast(intent);
  }
  
  private void registerConnectivityReceiver()
  {
    connectivityReceiver=new ConnectivityChangeReceiver(this);
    IntentFilter filter=new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    // The system sends this broadcast when connectivity changes; the receiver compares network
    // types itself.
    registerReceiver(connectivityReceiver,filter);
  }

  /**
   * One unregister call removes every filter a receiver was registered with, including each
   * control action.
   */
  private void unregisterReceivers()
  {
    if (connectivityReceiver != null) {
      unregisterReceiver(connectivityReceiver);
      connectivityReceiver=null;
    }
    
    if (controlReceiver != null) {
      unregisterReceiver(controlReceiver);
      controlReceiver=null;
    }
  }

  /**
   * One shared receiver instance is registered with a separate filter for each action, so it hears
   * the play, pause and stop actions alike.
   */
  void registerControlReceiver(String action)
  {
    if (action != null) {
      if (controlReceiver == null) {
	controlReceiver=new ControlActionReceiver(this);
      }
      IntentFilter filter=new IntentFilter(action);
      registerReceiver(controlReceiver,filter);
    }
  }
  
  /**
   * Each call builds a new one-slot SoundPool and loads the sound resource. Once it loads,
   * SoundLoadListener plays it at the music stream volume read here.
   */
  final void playSound(int soundId)
  {
    if (soundEnabled) {
      AudioManager am=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
      float streamVolume=am.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
      SoundPool soundPool=new SoundPool(1,android.media.AudioManager.STREAM_MUSIC,0);
      soundPool.setOnLoadCompleteListener(new SoundLoadListener(this,streamVolume));
      soundPool.load(this,soundId,1);   
    }
  }

  /**
   * Plays after one second on a single scheduler thread; the timer expiry uses it, so the notice
   * sounds after playback has stopped.
   */
  final void playSoundDelayed(int soundId)
  {
    if (soundEnabled) {
      if (soundExecutor == null)
	soundExecutor=Executors.newSingleThreadScheduledExecutor();
      DelayedSoundTask task=new DelayedSoundTask(this,soundId);
      soundExecutor.schedule(task,1,TimeUnit.SECONDS);
    }
  }

}
