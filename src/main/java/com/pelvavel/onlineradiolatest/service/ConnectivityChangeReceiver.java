package com.pelvavel.onlineradiolatest.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityChangeReceiver extends BroadcastReceiver {

  final JPAudioPlayerService service;
  private int lastNetworkType;

  public ConnectivityChangeReceiver(JPAudioPlayerService service)
  {
    this.service=service;
    // The service's networkStatus must exist first, which onCreate ensures before registering.
    lastNetworkType=service.networkStatus.getNetworkType();
  }
  
  @Override
  public void onReceive(Context context,Intent intent)
  {
    int networkType=service.networkStatus.getNetworkType();

    // lastNetworkType changes only here, so it is the last type seen while active.
    if (service.isPlaying() || service.isBuffering()) { // Only react if playing or buffering
      if (networkType == 257) {
      
	// WiFi-only preference: moving to cellular ends playback.
	if (service.preferredNetwork == 258) {
	  service.stop();
	  service.playSound(StatusMessageIds.network_not_available);
	} else if (lastNetworkType == 258) {
	  // We were connected to WiFi & the switched to cell
	  service.stop(); // Stop (to release the player) and then re-play the current track
	  service.playSound(StatusMessageIds.wifi_not_available);
	  // play() reruns the network, limit and focus checks on the new network.
	  service.play();
	}
      } else if (networkType == 258) {
	if (lastNetworkType == 257) {
	  // We were connected to Cell & the switched to WiFi
	  service.stop(); // Stop (to release the player) and then re-play the current track
	  service.playSound(StatusMessageIds.wifi_available);
	  service.play();
	}
      } else {
	// With no network only the sound plays. Playback is not stopped here.
	service.playSound(StatusMessageIds.network_not_available);
      }
      
      lastNetworkType=networkType;
    }
  }
  
}
