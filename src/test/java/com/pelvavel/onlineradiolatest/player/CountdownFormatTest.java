/*
 * Puts each millisecond value through both PlayerFragment.updateTimerDisplay and
 * SmallPlayerFragment.updateCountdown. It expects the two timer_countdown_text views to show the
 * same string.
 */
package com.pelvavel.onlineradiolatest.player;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.activity.RadioPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sleep timer's remaining time as the player and the small player show it. */
@RunWith(RobolectricTestRunner.class)
public class CountdownFormatTest {

  /**
   * Paired with SHOWN by index. 3_725_000 is 1 h 2 min 5 s. Partial seconds are dropped: 59_999
   * shows 00:59 and 999 shows 00:00. Hours appear only from 3_600_000.
   */
  private static final long[] MILLIS = {3_725_000L, 3_600_000L, 7_199_999L, 299_000L, 59_999L, 999L, 0L};
  private static final String[] SHOWN = {"01:02:05", "01:00:00", "01:59:59", "04:59", "00:59", "00:00", "00:00"};

  @Test
  public void bothPlayersShowMinutesAndSecondsAndHoursOnlyFromOneHour() {
    Activity activity = Robolectric.buildActivity(RadioPlayerActivity.class).setup().get();
    // The activity adds the player fragment under this tag string, so it is found by the same
    // string.
    PlayerFragment player = (PlayerFragment) activity.getFragmentManager()
        .findFragmentByTag(activity.getString(R.string.audio_player_fragment));
    SmallPlayerFragment small = new SmallPlayerFragment();
    // commitNow attaches the fragment at once, so getView() below is not null.
    activity.getFragmentManager().beginTransaction().add(android.R.id.content, small).commitNow();
    TextView playerText = player.getView().findViewById(R.id.timer_countdown_text);
    TextView smallText = small.getView().findViewById(R.id.timer_countdown_text);
    assertEquals(View.GONE, smallText.getVisibility()); // until a timer runs

    for (int i = 0; i < MILLIS.length; i++) {
      player.updateTimerDisplay(MILLIS[i]);
      small.updateCountdown(MILLIS[i]);
      assertEquals(MILLIS[i] + " ms", SHOWN[i], playerText.getText().toString());
      assertEquals(MILLIS[i] + " ms", SHOWN[i], smallText.getText().toString());
    }
    // Updating the countdown has made the small player's text visible.
    assertEquals(View.VISIBLE, smallText.getVisibility());
  }
}
