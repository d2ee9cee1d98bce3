/*
 * Drives RateAppHelper.checkRateDialog against a Robolectric activity and reads and rewrites the
 * helper's stored state in the "rate_app" preferences. Each call of checkRateDialog stands for one
 * launch, and ShadowDialog counts every dialog shown so far. The date rule is tested by moving
 * "date_first_launch" back in time. A dialog is answered through press(), which idles the main
 * looper so the click's posted work is done before the next check.
 */
package com.pelvavel.onlineradiolatest.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The rating prompt: from the tenth launch, five days after the first, until answered. */
@RunWith(RobolectricTestRunner.class)
public class RateAppHelperTest {
  /**
   * Milliseconds in one day: 24 × 60 × 60 × 1000.
   */
  private static final long DAY = 86_400_000L;

  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final SharedPreferences shared =
      activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE);

  @Test
  public void promptsFromTheTenthLaunchOnceFiveDaysHavePassed() {
    for (int launch = 1; launch <= 10; launch++) {
      RateAppHelper.checkRateDialog(activity);
    }
    assertEquals(0, ShadowDialog.getShownDialogs().size()); // ten launches, all today
    // The first-launch time is read once and each age is taken from it, so the ages do not add up:
    // four days and then five days back, not nine.
    long first = shared.getLong("date_first_launch", 0);
    ageFirstLaunch(first, 4 * DAY);
    RateAppHelper.checkRateDialog(activity);
    assertEquals(0, ShadowDialog.getShownDialogs().size());

    // By now the count is past ten, so the date alone decides. Four days back gave no dialog and
    // five days back gives one.
    ageFirstLaunch(first, 5 * DAY);
    RateAppHelper.checkRateDialog(activity);
    assertEquals(1, ShadowDialog.getShownDialogs().size());
    // Later: asked again on the next launch.
    press(AlertDialog.BUTTON_NEUTRAL);
    RateAppHelper.checkRateDialog(activity);
    assertEquals(2, ShadowDialog.getShownDialogs().size());
    // Rate now: the store page, and never again.
    press(AlertDialog.BUTTON_POSITIVE);
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals("https://play.google.com/store/apps/details?id=com.example.onlineradiolatest",
        store.getDataString());
    // After Rate now, a further launch shows nothing, and the count stays at the two dialogs
    // already shown.
    RateAppHelper.checkRateDialog(activity);
    assertEquals(2, ShadowDialog.getShownDialogs().size());
  }

  @Test
  public void noThanksEndsThePromptAndANewVersionCountsLaunchesAfresh() {
    // Stores version 0 with 30 launches and a first launch long ago. The running version differs,
    // so the test expects the count to restart at 1 instead of a prompt.
    shared.edit().putInt("version_code", 0).putLong("launch_count", 30).putLong("date_first_launch", 1).commit();
    RateAppHelper.checkRateDialog(activity); // version 1 is new: launch 1 of it
    assertEquals(0, ShadowDialog.getShownDialogs().size());
    assertEquals(1, shared.getLong("launch_count", -1));

    // With 9 stored, this check is the tenth launch of the version and shows the one dialog. No
    // thanks answers it, and the later check adds none.
    shared.edit().putLong("launch_count", 9).commit();
    RateAppHelper.checkRateDialog(activity);
    press(AlertDialog.BUTTON_NEGATIVE);
    RateAppHelper.checkRateDialog(activity);
    assertEquals(1, ShadowDialog.getShownDialogs().size());
  }

  private static void press(int button) {
    // Clicks a button of the most recent AlertDialog. Idling the main looper runs what the click
    // posted before the test goes on.
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void ageFirstLaunch(long first, long age) {
    // Sets an absolute age measured from the given first time, not from the value stored now.
    shared.edit().putLong("date_first_launch", first - age).commit();
  }
}
