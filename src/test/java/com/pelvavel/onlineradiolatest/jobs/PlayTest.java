/*
 * Drives one session through AppHost: first run with Jazz, play a station, then check the service
 * state after each tap on the full player and on the main screen's small player. Every state read
 * goes through PlaybackSteps, which asks the service's binder. Status broadcasts are read back
 * from the intents the application recorded. The steps depend on order: the station stepped to
 * last is the one the small player and the reopened player must show, and the final unbind is
 * tested only after both screens are closed.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static com.pelvavel.onlineradiolatest.jobs.PlaybackSteps.broadcastStates;
import static com.pelvavel.onlineradiolatest.jobs.PlaybackSteps.state;
import static com.pelvavel.onlineradiolatest.jobs.PlaybackSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.activity.INDRadioMainActivity;
import com.pelvavel.onlineradiolatest.activity.RadioPlayerActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play a station from its genre, toggle, step through the genre, small player. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

  @Test
  public void playsStepsAndKeepsPlayingBehindTheSmallPlayer() throws Exception {
    try (AppHost host = new AppHost()) {
      host.firstRun("Jazz");
      host.play("Jazz", "Brass Nocturne");

      // Only the last three status broadcasts are compared, so earlier ones from start-up don't
      // matter; tail needs at least three or subList throws.
      assertTrue(host.top() instanceof RadioPlayerActivity);
      // Buffering, then playing.
      assertEquals(Arrays.asList(0, 2, 3), tail(broadcastStates(host), 3));
      assertEquals(3, state(host));
      assertEquals("Brass Nocturne", ((TextView) view(host, R.id.station_title_text)).getText().toString());
      assertEquals("stop", view(host, R.id.play_stop_image).getTag());

      // The play/stop button toggles.
      PlaybackSteps.tap(host, R.id.play_stop_image);
      assertEquals(4, state(host));
      assertEquals("play", view(host, R.id.play_stop_image).getTag());
      PlaybackSteps.tap(host, R.id.play_stop_image);
      // Restarting passes through buffering again, so time is advanced before the state is
      // expected to read 3.
      host.advance(200);
      assertEquals(3, state(host));

      // Next and previous step through Jazz (sorted by name), wrapping at both ends.
      PlaybackSteps.tap(host, R.id.next_station_image);
      // From Brass Nocturne, next gives Smoky Cellar Swing, next again wraps from the last name to
      // Blue Lantern Jazz, and previous wraps back to Smoky Cellar Swing.
      host.find("Smoky Cellar Swing");
      PlaybackSteps.tap(host, R.id.next_station_image);
      host.find("Blue Lantern Jazz");
      PlaybackSteps.tap(host, R.id.prev_station_image);
      host.advance(200);
      host.find("Smoky Cellar Swing");
      assertEquals(3, state(host));

      // Closing the player leaves it playing; the main screen shows the small player.
      assertTrue(PlaybackSteps.closeTop(host) instanceof INDRadioMainActivity);
      assertEquals(3, state(host));
      View panel = view(host, R.id.small_player_frame);
      assertEquals(View.VISIBLE, panel.getVisibility());
      assertEquals("Smoky Cellar Swing",
          ((TextView) panel.findViewById(R.id.station_title_text)).getText().toString());
      assertEquals("stop", panel.findViewById(R.id.play_stop_image).getTag());
      // Whatever the music volume is at this point, the small player's bar must show the same
      // value.
      AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
      assertEquals(audio.getStreamVolume(AudioManager.STREAM_MUSIC),
          ((SeekBar) panel.findViewById(R.id.volume_bar)).getProgress());

      // Its play/stop button toggles too.
      panel.findViewById(R.id.play_stop_image).performClick();
      host.settle();
      assertEquals(4, state(host));
      assertEquals("play", panel.findViewById(R.id.play_stop_image).getTag());
      panel.findViewById(R.id.play_stop_image).performClick();
      host.advance(200);
      assertEquals(3, state(host));
      assertEquals("stop", panel.findViewById(R.id.play_stop_image).getTag());

      ((android.view.ViewGroup) panel).getChildAt(0).performClick();
      // Clicking the panel's first child opens the full player again; settling lets it come to the
      // front.
      host.settle();
      assertTrue(host.top() instanceof RadioPlayerActivity);
      assertEquals(3, state(host));
      host.find("Smoky Cellar Swing");

      // Both screens closed and unbound (the system's onUnbind): the stream goes on.
      PlaybackSteps.closeTop(host);
      PlaybackSteps.closeTop(host);
      // The shadow records stopSelf calls, so isStoppedBySelf tells whether this unbind made the
      // service end itself.
      host.service.get().onUnbind(new Intent());
      assertFalse(shadowOf(host.service.get()).isStoppedBySelf());
      assertEquals(3, state(host));
    }
  }

  /**
   * Returns a view of the last n elements, not a copy; with fewer than n elements the start index
   * is negative and subList throws.
   */
  private static List<Integer> tail(List<Integer> list, int n) {
    return list.subList(list.size() - n, list.size());
  }
}
