/*
 * Plays a station, then sets the music volume from the player's bar and from the volume keys, and
 * checks that the system volume and the bar follow each other. Mute is checked on the service's
 * MediaPlayer through its shadow. After the player is closed, the same checks run on the small
 * player's bar. Each step starts from the volume the previous one left.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static com.pelvavel.onlineradiolatest.jobs.PlaybackSteps.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Volume bars and volume keys set the music volume; mute mutes the stream. */
@RunWith(RobolectricTestRunner.class)
public class VolumeMuteTest {

  @Test
  public void barsAndKeysSetTheMusicVolumeAndMuteSilencesTheStream() throws Exception {
    try (AppHost host = new AppHost()) {
      AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
      host.firstRun("Jazz");
      host.play("Jazz", "Brass Nocturne");

      SeekBar bar = (SeekBar) view(host, R.id.volume_bar);
      // The bar's range is the music stream's range, so its progress equals the volume index.
      assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
      bar.setProgress(5);
      assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
      // From 5, one key up gives 6, then two keys down give 4; the bar follows the keys.
      press(host.top(), KeyEvent.KEYCODE_VOLUME_UP);
      assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
      press(host.top(), KeyEvent.KEYCODE_VOLUME_DOWN);
      press(host.top(), KeyEvent.KEYCODE_VOLUME_DOWN);
      assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
      assertEquals(4, bar.getProgress());

      // The private mediaPlayer field gives the player whose channel volumes mute changes.
      ShadowMediaPlayer stream = shadowOf(
          (MediaPlayer) ReflectionHelpers.getField(host.service.get(), "mediaPlayer"));
      PlaybackSteps.tap(host, R.id.mute_unmute_image);
      // Mute sets both channels to 0; unmute restores full volume 1, checked on the left channel.
      assertEquals(0f, stream.getLeftVolume(), 0f);
      assertEquals(0f, stream.getRightVolume(), 0f);
      PlaybackSteps.tap(host, R.id.mute_unmute_image);
      assertEquals(1f, stream.getLeftVolume(), 0f);

      // On the main screen the keys go through the small player's bar.
      PlaybackSteps.closeTop(host);
      // The volume was still 4 after closing, so one key up gives 5.
      press(host.top(), KeyEvent.KEYCODE_VOLUME_UP);
      assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
      SeekBar smallBar = (SeekBar) view(host, R.id.small_player_frame).findViewById(R.id.volume_bar);
      assertEquals(5, smallBar.getProgress());
      smallBar.setProgress(2);
      assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
  }

  /** A key press: down, then up. */
  private static void press(Activity activity, int keyCode) {
    // The down and the up event are both dispatched, as a real press sends them.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
  }
}
