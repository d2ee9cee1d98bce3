/*
 * Counts down a sleep timer one second per tick: each run subtracts 1000 ms and, if enabled,
 * broadcasts the remainder on the timer action. Below one second it plays the expiry sound if
 * playing, cancels the timer and stops playback.
 */
package com.pelvavel.onlineradiolatest.service;

import android.content.Intent;
import android.os.Bundle;

import java.util.TimerTask;

class IntervalTimerTask extends TimerTask {

  final JPAudioPlayerService service;
  /**
   * One intent and one bundle are reused for every broadcast; the extra is overwritten on each
   * tick.
   */
  Intent broadcastIntent=new Intent();
  Bundle extras;
  long remainingMillis;

  public IntervalTimerTask(JPAudioPlayerService service,long millis)
  {
    this.service=service;
    broadcastIntent.setAction(service.timerAction);
    extras=new Bundle();
    remainingMillis=millis;
  }
  
  @Override
  public void run()
  {
    remainingMillis-=1000;
    
    if (service.timerBroadcastEnabled) {
      broadcastTimerInterval(remainingMillis);
    }

    if (remainingMillis < 1000) {
      remainingMillis=0;
      if (service.isPlaying()) {
	service.playSoundDelayed(StatusMessageIds.timer_expired);
      }
      service.stopTimer();
      service.stop();
    }
  }

  public void broadcastTimerInterval(long millis)
  {
    extras.putLong("timer_interval",millis);
    broadcastIntent.putExtras(extras);
    service.getBaseContext().sendBroadcast(broadcastIntent);
  }

}
