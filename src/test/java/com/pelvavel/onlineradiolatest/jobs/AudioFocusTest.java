/*
 * Drives a playing station through three audio focus changes and checks the player state, the
 * media player and the play button after each. The listener is the one the service passed with its
 * last focus request. The media player is read from the service's private mediaPlayer field, so
 * both are the live objects the service uses. Each change is followed by settle, so posted work
 * has run before the asserts.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static com.pelvavel.onlineradiolatest.jobs.PlaybackSteps.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pelvavel.onlineradiolatest.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Transient focus loss pauses, regained focus resumes, permanent loss stops. */
@RunWith(RobolectricTestRunner.class)
public class AudioFocusTest {

  @Test
  public void focusChangesPauseResumeAndStop() throws Exception {
    try (AppHost host = new AppHost()) {
      AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
      host.firstRun("Jazz");
      host.play("Jazz", "Brass Nocturne");

      AudioManager.OnAudioFocusChangeListener focus =
          shadowOf(audio).getLastAudioFocusRequest().listener;
      ShadowMediaPlayer stream = shadowOf(
          (MediaPlayer) ReflectionHelpers.getField(host.service.get(), "mediaPlayer"));

      // Transient loss should give state 5, a PAUSED media player and a play button tagged "play".
      focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
      host.settle();
      assertEquals(5, state(host));
      assertEquals(ShadowMediaPlayer.State.PAUSED, stream.getState());
      assertEquals("play", PlaybackSteps.view(host, com.pelvavel.onlineradiolatest.R.id.play_stop_image).getTag());

      // Regaining focus restarts the same media player rather than making a new one, so the shadow
      // read once above sees STARTED.
      focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
      host.settle();
      assertEquals(3, state(host));
      assertEquals(ShadowMediaPlayer.State.STARTED, stream.getState());

      // Permanent loss releases the player (END) and gives focus back with the very same listener,
      // which is checked by identity rather than equality.
      focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
      host.settle();
      assertEquals(4, state(host));
      assertEquals(ShadowMediaPlayer.State.END, stream.getState());
      assertTrue(shadowOf(audio).getLastAbandonedAudioFocusListener() == focus);
    }
  }
}
