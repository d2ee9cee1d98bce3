/*
 * Builds JPAudioPlayerService without binding it and drives its sleep timer through
 * PlayerServiceBinder. Countdown values are read from Robolectric's record of sent broadcasts that
 * carry "timer_interval". startAndHoldTimer waits for the first tick, cancels service.timer so no
 * more ticks are scheduled, and takes the IntervalTimerTask by reflection. Each later tick then
 * happens only when the test calls run().
 */
package com.pelvavel.onlineradiolatest.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/** The service's sleep timer: ticks, the countdown broadcasts, the end and the cancel. */
@RunWith(RobolectricTestRunner.class)
public class SleepTimerRulesTest {
  /**
   * The test sets this as service.timerAction, and countdowns() keeps only broadcasts with it.
   */
  private static final String ACTION = "com.example.onlineradiolatest.timerstatus";

  private final JPAudioPlayerService service =
      Robolectric.buildService(JPAudioPlayerService.class).create().get();
  private final PlayerServiceBinder binder = new PlayerServiceBinder(service);

  @Test
  public void ticksCountDownOnlyWhileShownAndTheLastOneStopsWithoutSoundWhenNotPlaying()
      throws Exception {
    service.timerAction = ACTION;
    IntervalTimerTask task = startAndHoldTimer(1);
    assertEquals(1, countdowns().size());
    // One minute is 60_000 ms, and the first tick has already taken a second off.
    assertEquals(59_000L, lastCountdown()); // the first tick is at once

    service.timerBroadcastEnabled = false; // no player shows the countdown
    // Each run takes a second off: 2_500 becomes 1_500, with no broadcast while broadcasts are
    // off, and the timer keeps running.
    task.remainingMillis = 2_500L;
    task.run();
    assertEquals(1, countdowns().size());
    assertTrue(binder.isTimerRunning());

    // 1_500 becomes 500, which is less than a second. The timer ends and sends 0 even with
    // broadcasts turned off.
    task.run(); // 500 ms left: the end
    assertFalse(binder.isTimerRunning());
    assertEquals(0L, lastCountdown());
    assertEquals(4, service.playerState);
    // Reads the private soundExecutor field by reflection. Null means no announcement work was
    // ever started.
    Field sounds = JPAudioPlayerService.class.getDeclaredField("soundExecutor");
    sounds.setAccessible(true);
    assertNull(sounds.get(service)); // nothing was playing, so no announcement
  }

  @Test
  public void cancelStopsTheTimerAndClearsTheCountdown() throws Exception {
    service.timerAction = ACTION;
    startAndHoldTimer(30);
    // 30 minutes is 1_800_000 ms, less the one tick.
    assertEquals(1_799_000L, lastCountdown());
    binder.stopTimer();
    assertFalse(binder.isTimerRunning());
    assertEquals(0L, lastCountdown());
    binder.stopTimer(); // a second cancel does nothing
    // One tick and one cancel make two broadcasts, so the second cancel sent nothing.
    assertEquals(2, countdowns().size());
  }

  /** Starts a timer, waits for its first tick and holds its thread, so the test ticks it. */
  private IntervalTimerTask startAndHoldTimer(long minutes) throws Exception {
    binder.startTimer(minutes);
    // Waits at most about ten seconds, in 10 ms steps, for the first tick's broadcast.
    for (int i = 0; i < 1000 && countdowns().isEmpty(); i++) {
      Thread.sleep(10);
    }
    // Once this is cancelled, the test's own run() calls are the only ticks.
    service.timer.cancel();
    Field task = JPAudioPlayerService.class.getDeclaredField("timerTask");
    task.setAccessible(true);
    return (IntervalTimerTask) task.get(service);
  }

  private static List<Intent> countdowns() {
    return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
        .filter(intent -> ACTION.equals(intent.getAction())).collect(Collectors.toList());
  }

  private static long lastCountdown() {
    List<Intent> sent = countdowns();
    // -1 shows up if a matching broadcast lacks the extra. With no matching broadcast at all, get
    // fails.
    return sent.get(sent.size() - 1).getLongExtra("timer_interval", -1);
  }
}
