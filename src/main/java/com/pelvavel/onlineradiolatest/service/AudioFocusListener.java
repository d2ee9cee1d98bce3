package com.pelvavel.onlineradiolatest.service;

import android.content.Context;
import android.media.AudioManager;

/**
 * Transient loss pauses. Gain resumes only from paused. Permanent loss gives up focus and stops
 * only while playing. Other changes are ignored.
 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

  final JPAudioPlayerService service;

  AudioFocusListener(JPAudioPlayerService service)
  {
    this.service=service;
  }
  
  @Override
  public void onAudioFocusChange(int focusChange) {
    AudioManager am=(AudioManager)service.getSystemService(Context.AUDIO_SERVICE);
    if (focusChange == android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
      // Lost focus for a short time, but we have to stop playback. We don't release the
      // media player because playback is likely to resume
      service.pause();
    } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
      // Gained focus
      service.resume();
    } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
      // Lost focus for an unbounded amount of time. Stop playback and release media player
      am.abandonAudioFocus(service.audioFocusListener);
      // A paused or buffering player is left as it is.
      if (service.isPlaying()) {
	service.stop();
      }
    }
  }
  
}
