/*
 * Maps broadcast control intents to service calls by comparing the action with the strings the
 * client set. A null action is ignored, and any other unmatched action stops playback.
 */
package com.pelvavel.onlineradiolatest.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ControlActionReceiver extends BroadcastReceiver {

  final JPAudioPlayerService service;

  ControlActionReceiver(JPAudioPlayerService service)
  {
    this.service=service;
  }
  
  @Override
  public void onReceive(Context context,Intent intent)
  {
    String action=intent.getAction();
    if (action!=null) {
      if (action.equals(service.pauseAction)) {
	service.pause();
      } else if (action.equals(service.stopAction)) {
	service.stop();
      } else if (action.equals(service.playAction)) {
	service.play();
      } else {
	service.stop();
      }
    }
  }
  
}
