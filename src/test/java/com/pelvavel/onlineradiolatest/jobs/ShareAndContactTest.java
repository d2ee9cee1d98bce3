/*
 * Seeds the rating preferences so this launch shows the rating prompt, dismisses it, then clicks
 * each entry of the player's menu and checks the intent it starts. Each click is followed by
 * taking the next started activity from the shadow, so every check sees only its own click's
 * intent.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The player menu's share and contact entries, and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndContactTest {

  @Test
  public void playerMenuSharesAndContactsAndTheTenthLaunchAsksForARating() throws Exception {
    try (AppHost host = new AppHost()) {
      // Nine launches so far, the first six days ago: this launch asks for a rating.
      host.app.getSharedPreferences("rate_app", Context.MODE_PRIVATE).edit()
          .putInt("version_code", 1).putLong("launch_count", 9)
          .putLong("date_first_launch", System.currentTimeMillis() - 6 * 86_400_000L).commit();
      // The seeded values are committed before first run, the launch that must show the prompt.
      host.firstRun("Jazz");
      AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Rate Online Radio", shadowOf(prompt).getTitle().toString());
      // The neutral button closes the prompt without rating, and the test goes on to play.
      prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // remind me later
      host.play("Jazz", "Blue Lantern Jazz");
      Activity player = host.top();

      // Mail sharing is checked by its action and its message MIME type.
      Intent mail = menu(player, R.id.action_menu_share_by_email);
      assertEquals(Intent.ACTION_SEND, mail.getAction());
      assertEquals("message/rfc822", mail.getType());

      Intent share = menu(player, R.id.action_menu_share_by_google_plus);
      assertEquals(Intent.ACTION_SEND, share.getAction());
      // The full shared text is the failure message, so a mismatch shows what was sent.
      assertTrue(share.getStringExtra(Intent.EXTRA_TEXT),
          share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am listening to \"Blue Lantern Jazz\""));

      // No Facebook or Twitter app on the phone: their web pages open.
      assertEquals("https://www.facebook.com/pages/INDRadio/100000000000000",
          menu(player, R.id.action_menu_facebook).getDataString());
      assertEquals("https://twitter.com/#!/example_radio",
          menu(player, R.id.action_menu_twitter).getDataString());

      Intent feedback = menu(player, R.id.action_menu_feedback);
      assertArrayEquals(new String[] {"feedback@radio.example"},
          feedback.getStringArrayExtra(Intent.EXTRA_EMAIL));
      // The feedback text must end with the app version line; the test build's version is 1.0.
      assertTrue(feedback.getStringExtra(Intent.EXTRA_TEXT).endsWith("App Version : 1.0\n"));

      Intent rating = menu(player, R.id.action_menu_rating);
      assertEquals(Intent.ACTION_VIEW, rating.getAction());
      assertEquals("https://play.google.com/store/apps/details?id=com.example.onlineradio",
          rating.getDataString());
    }
  }

  /**
   * getNextStartedActivity takes the intent off the shadow's queue, so each call sees what its own
   * click started; a click that starts nothing fails with the item id.
   */
  private static Intent menu(Activity activity, int item) {
    shadowOf(activity).clickMenuItem(item);
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertTrue("menu item " + item + " started nothing", started != null);
    return started;
  }
}
