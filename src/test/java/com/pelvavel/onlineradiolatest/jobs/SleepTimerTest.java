/*
 * Starts a five-minute sleep timer from the player, waits for the countdown to show, keeps the
 * timer through the dialog, then drives the service's timer task by hand from the main screen. The
 * service's Timer is cancelled, and its TimerTask is run directly with remainingMillis set by
 * reflection, so each tick happens at once and in order. Announcements are recorded by the shadow.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.activity.RadioPlayerActivity;
import com.pelvavel.onlineradiolatest.service.JPAudioPlayerService;
import com.pelvavel.onlineradiolatest.service.PhoneShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** The sleep timer counts down on both players and stops playback at the end. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneShadows.Announcements.class)
public class SleepTimerTest {

  @Test
  public void countsDownOnBothPlayersAndStopsPlaybackWithItsSound() throws Exception {
    PhoneShadows.reset();
    try (AppHost host = new AppHost()) {
      host.firstRun("Jazz");
      host.play("Jazz", "Blue Lantern Jazz");
      JPAudioPlayerService service = host.service.get();

      PlaybackSteps.tap(host, R.id.timer_image);
      host.tap("5 minutes");
      // The timer's thread ticks at once: the player shows the time left.
      TextView countdown = (TextView) PlaybackSteps.view(host, R.id.timer_countdown_text);
      // Polls up to 1000 times, 10 ms apart, settling each time, until the text starts with 04:5,
      // that is between 04:50 and 04:59 left of the five minutes.
      for (int i = 0; i < 1000 && !countdown.getText().toString().startsWith("04:5"); i++) {
        Thread.sleep(10);
        host.settle();
      }
      assertTrue(countdown.getText().toString(), countdown.getText().toString().startsWith("04:5"));

      // A running timer can be cancelled from the dialog; here it is kept (Close).
      PlaybackSteps.tap(host, R.id.timer_image);
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals(host.app.getString(R.string.cancel_sleep_timer),
          dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
      dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
      host.settle();

      // Back to the main screen: the small player counts down.
      Activity main = PlaybackSteps.closeTop(host);
      Timer timer = (Timer) field(service, "timer").get(service);
      // The real timer is cancelled so it cannot run the task alongside the manual runs below.
      timer.cancel();
      TimerTask task = (TimerTask) field(service, "timerTask").get(service);
      // With 62000 ms set, the run shows 01:01, so a tick takes a second off before the time is
      // shown: 62000 − 1000 = 61000 ms, 1 min 1 s.
      field(task, "remainingMillis").setLong(task, 62_000L);
      task.run();
      host.settle();
      TextView small = main.findViewById(R.id.small_player_frame)
          .findViewById(R.id.timer_countdown_text);
      assertEquals("01:01", small.getText().toString());

      // The last tick stops playback and, a second later, plays the announcement.
      field(task, "remainingMillis").setLong(task, 1_000L);
      // With 1000 ms set, this tick reaches zero: playback stops (state 4) and the display reads
      // 00:00.
      task.run();
      host.settle();
      assertEquals(4, PlaybackSteps.state(host));
      assertEquals("00:00", small.getText().toString());
      // The sound comes about a second later on another thread, so the record is polled for up to
      // ten seconds.
      for (int i = 0; i < 1000 && PhoneShadows.Announcements.played.isEmpty(); i++) {
        Thread.sleep(10);
      }
      assertEquals(List.of(R.raw.timer_expired), PhoneShadows.Announcements.played);

      // With no timer running, the dialog offers no cancel.
      host.start(new Intent(host.app, RadioPlayerActivity.class));
      // The player is started again because closeTop left the main screen on top.
      PlaybackSteps.tap(host, R.id.timer_image);
      // The cancel button is present but must not be shown when no timer runs.
      assertFalse(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).isShown());
    }
  }

  private static Field field(Object owner, String name) throws NoSuchFieldException {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field;
  }
}
