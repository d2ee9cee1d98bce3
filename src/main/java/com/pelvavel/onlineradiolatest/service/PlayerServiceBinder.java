/*
 * Binder-side facade that forwards client calls to the service, mostly by reading or writing its
 * package-private fields directly. Setters for the play, pause and stop actions also register the
 * control receiver for that action. State queries compare playerState against the numeric codes
 * the service broadcasts.
 */
package com.pelvavel.onlineradiolatest.service;

class PlayerServiceBinder extends JPAudioPlayerServiceStub {

  final JPAudioPlayerService service;

  PlayerServiceBinder(JPAudioPlayerService service)
  {
    this.service=service;
  }

  @Override
  public void playTrack(JPAudioStationTrack track)
  {
    service.playTrack(track);
  }

  @Override
  public void play()
  {
    // Does nothing until a track has been played at least once.
    if (service.currentTrack!= null)
      service.playTrack(service.currentTrack);
  }
  
  @Override
  public void stop()
  {
    service.stop();
  }

  @Override
  public boolean isNotActive()
  {
    // True only for -1 (not initialized), 7 (failure) and any code without a description, such as
    // 8 after onDestroy; stopped (4) counts as active.
    return service.playerState!=4 &&
      service.playerState != 2 &&
      service.playerState != 3 &&
      service.playerState != 1 &&
      service.playerState != 0 &&
      service.playerState != 5 &&
      service.playerState != 6;
  }

  @Override
  public boolean isPlaying()
  {
    return service.playerState==3;
  }
  
  @Override
  public boolean isBuffering()
  {
    return service.playerState==2;
  }

  @Override
  public boolean isPaused()
  {
    return service.playerState==5;
  }
  
  @Override
  public void setStatusAction(String statusAction)
  {
    // A null argument is ignored and the earlier action is kept; the same holds for the setters
    // below.
    if (statusAction!=null) {
      service.statusAction=statusAction;
    }
  }

  @Override
  public void setTimerAction(String timerAction)
  {
    if (timerAction!=null) {
      service.timerAction=timerAction;
    }
  }

  @Override
  public void setPlayAction(String playAction)
  {
    // Registers the shared control receiver with a filter for this action string.
    if (playAction!=null) {
      service.playAction=playAction;
      service.registerControlReceiver(playAction);
    }
  }

  @Override
  public void setPauseAction(String pauseAction)
  {
    if (pauseAction!=null) {
      service.pauseAction=pauseAction;
      service.registerControlReceiver(pauseAction);
    }
  }

  @Override
  public void setStopAction(String stopAction)
  {
    if (stopAction!=null) {
      service.stopAction=stopAction;
      service.registerControlReceiver(stopAction);
    }
  }

  @Override
  public void mute()
  {
    service.mute();
  }
  
  @Override
  public void unmute()
  {
    service.unmute();
  }

  @Override
  public int getAudioSessionId()
  {
    // Gives -1 when no player exists, for example after stop() has released it.
    return service.mediaPlayer!=null?service.mediaPlayer.getAudioSessionId():-1;
  }

  @Override
  public int getState()
  {
    return service.playerState;
  }
  
  @Override
  public String getStatusDescription()
  {
    return service.getStatusDescription();
  }
  
  @Override
  public void setPreferredNetwork(int network)
  {
    // There is no range check: a code other than 257 or 258 makes isNetworkAllowed refuse every
    // network, and checkNetworkAvailability then stops active playback.
    service.preferredNetwork=network;
    service.checkNetworkAvailability();
  }

  @Override
  public int getNetworkType()
  {
    // Gives 256 (no network) if onCreate has not yet created networkStatus.
    return service.networkStatus != null?service.networkStatus.getNetworkType():
      256;
  }

  @Override
  public boolean isTrafficSupported()
  {
    return service.isTrafficSupported();
  }

  @Override
  public long getWifiUsageCount()
  {
    return service.wifiUsageCount;
  }

  @Override
  public long getCellUsageCount()
  {
    return service.cellUsageCount;
  }

  @Override
  public void setCellUsageLimit(long limit)
  {
    // In bytes, with -1 meaning no limit; it takes effect on the next poll or the next play.
    service.cellUsageLimit=limit;
  }
  
  @Override
  public void setWifiUsageLimit(long limit)
  {
    service.wifiUsageLimit=limit;
  }

  @Override
  public void resetCellUsage()
  {
    service.resetCellUsage();
  }
  
  @Override
  public void resetWifiUsage()
  {
    service.resetWifiUsage();
  }

  @Override
  public void setSoundEnabled(boolean enabled)
  {
    // Gates both immediate and delayed status sounds.
    service.soundEnabled=enabled;
  }

  @Override
  public void startTimer(long minutes)
  {
    service.startTimer(minutes);
  }

  @Override
  public boolean isTimerRunning()
  {
    // Based on the timer object, not timerBroadcastEnabled.
    return service.timer!=null;
  }
  
  @Override
  public void stopTimer()
  {
    service.stopTimer();
  }
  
  @Override
  public void enableTimerBroadcast()
  {
    // Gates only the per-tick broadcasts; the timer keeps counting and still sends the final 0
    // when stopped.
    service.timerBroadcastEnabled=true;
  }
  
  @Override
  public void disableTimerBroadcast()
  {
    service.timerBroadcastEnabled=false;
  }

}
