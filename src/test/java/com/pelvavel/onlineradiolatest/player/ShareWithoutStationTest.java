/*
 * Opens RadioPlayerActivity through AppHost with no station played and picks the share menu entry.
 * The test expects that no activity was started, so nothing was shared and the player screen
 * stays.
 */
package com.pelvavel.onlineradiolatest.player;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.activity.RadioPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's share entry with no current station: nothing is shared, and the screen stays. */
@RunWith(RobolectricTestRunner.class)
public class ShareWithoutStationTest {

  @Test
  public void sharesNothingWithoutAStation() throws Exception {
    try (AppHost host = new AppHost()) {
      Activity player = host.start(new Intent(host.app, RadioPlayerActivity.class));
      shadowOf(player).clickMenuItem(R.id.action_menu_share_by_google_plus);
      // A null result means the share entry started no intent of any kind.
      assertNull(shadowOf(player).getNextStartedActivity());
    }
  }
}
