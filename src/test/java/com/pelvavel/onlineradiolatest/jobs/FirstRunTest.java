/*
 * Covers two first-launch paths: choosing genres from the list the backend returns until the main
 * screen opens, and starting with no active network. Each path builds the app through AppHost. It
 * checks the dialogs and toasts shown, the genres and stations stored in StationRepository, and
 * that the first activity is finishing.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.activity.INDRadioMainActivity;
import com.pelvavel.onlineradiolatest.loader.StationRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** First run, from the backend's genre list to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

  @Test
  public void downloadsChosenGenresAndOpensMainScreen() throws Exception {
    try (AppHost host = new AppHost()) {
      host.launch();
      host.find("Classical");
      // Done with nothing ticked is refused, and so is Cancel on a first choice.
      host.tap(host.app.getString(R.string.done_button));
      host.tap(host.app.getString(R.string.cancel_button));
      assertEquals(host.app.getString(R.string.genre_selection_error_message),
          ShadowToast.getTextOfLatestToast());
      // The genre choice is still offered after both refusals.
      host.find("Classical");

      host.tap("Jazz");
      host.tap("Rock");
      host.tap(host.app.getString(R.string.done_button));

      assertTrue(host.top() instanceof INDRadioMainActivity);
      // Only the two ticked genres are marked selected out of the five stored; the seven stations
      // match the drawer counts of 3 and 4 for Jazz and Rock.
      assertEquals(2, StationRepository.getGenres().stream().filter(g -> g.getSelected() == 1).count());
      assertEquals(5, StationRepository.getGenreCount());
      assertEquals(7, StationRepository.getStationCount());
      // The first screen is closed behind the main screen, so Back there leaves the app.
      assertTrue(host.activities.get(0).get().isFinishing());
      host.find("Rock");
      host.find("4");
    }
  }

  @Test
  public void offlineShowsTheNetworkDialogThatClosesTheApp() throws Exception {
    ConnectivityManager connectivity = (ConnectivityManager)
        org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    // The network is removed before the host is built, so the very first launch already sees none.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    try (AppHost host = new AppHost()) {
      host.launch();
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals(host.app.getString(R.string.network_not_avlb_title),
          shadowOf(dialog).getTitle().toString());
      // The positive button closes the app, which shows as the first activity finishing.
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      host.settle();
      assertTrue(host.activities.get(0).get().isFinishing());
    }
  }
}
