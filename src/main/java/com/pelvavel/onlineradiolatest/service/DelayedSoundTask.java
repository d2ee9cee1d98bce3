/*
 * Runnable that plays one status sound on the service when the one-second sound scheduler runs it.
 */
package com.pelvavel.onlineradiolatest.service;

class DelayedSoundTask implements Runnable {

  final JPAudioPlayerService service;
  final int soundId;
  
  DelayedSoundTask(JPAudioPlayerService service,int soundId)
  {
    this.service=service;
    this.soundId=soundId;
  }
  
  @Override
  public void run()
  {
    service.playSound(soundId);
  }
  
}
