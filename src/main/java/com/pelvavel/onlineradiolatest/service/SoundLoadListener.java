/*
 * Plays a status sample once its load completes, at the volume captured when the sound was
 * requested; other streams in the pool are paused around the play call and resumed after it.
 */
package com.pelvavel.onlineradiolatest.service;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

  final JPAudioPlayerService service;
  final float volume;
  
  SoundLoadListener(JPAudioPlayerService service,float volume)
  {
    this.service=service;
    this.volume=volume;
  }
  
  @Override
  public void onLoadComplete(SoundPool soundPool,int sampleId,int status) {
    soundPool.autoPause();
    soundPool.play(sampleId,volume,volume,1,0,1f);
    soundPool.autoResume();
  }
  
}
