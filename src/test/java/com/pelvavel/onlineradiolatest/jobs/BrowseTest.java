/*
 * Chooses two genres on a first run, then checks the main screen's drawer, the station list of a
 * picked genre, and what a second launch restores. The same activity reference is checked before
 * and after the tap. A fresh one is taken after the old screen is destroyed and launch runs again.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.activity.INDRadioMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer lists the chosen genres, and picking one shows its stations. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

  @Test
  public void drawerListsGenresAndPickingOneShowsItsStations() throws Exception {
    try (AppHost host = new AppHost()) {
      host.firstRun("Jazz", "Rock");

      // The drawer opens by itself on first use: genres with their counts, Favorites, version.
      Activity main = host.top();
      assertTrue(main instanceof INDRadioMainActivity);
      assertTrue(drawerOpen(main));
      host.find("Jazz");
      // The counts 3 and 4 are looked up as bare texts, so any view showing them passes.
      host.find("3");
      host.find("4");
      host.find(host.app.getString(R.string.drawer_favorite_entry));
      host.find("Version : 1.0");

      host.tap("Rock");
      // Picking a genre both closes the drawer and sets the action bar title to that genre.
      assertFalse(drawerOpen(main));
      assertEquals("Rock", main.getActionBar().getTitle().toString());
      host.find("Gravel Road Rock");
      // Bitrates 320 and 96 are found as plain text anywhere on the screen.
      host.find("320");
      host.find("Basement Riffs");
      host.find("96");

      // Closed once used, it stays closed on the next launch, which shows the genre picked last.
      host.activities.get(host.activities.size() - 1).pause().stop().destroy();
      host.launch();
      main = host.top();
      assertTrue(main instanceof INDRadioMainActivity);
      assertFalse(drawerOpen(main));
      assertEquals("Rock", main.getActionBar().getTitle().toString());
      host.find("Loud Amp Radio");
    }
  }

  /**
   * Open means the left_frame view is shown, which requires it and all of its parents to be
   * visible.
   */
  private static boolean drawerOpen(Activity main) {
    return main.findViewById(R.id.left_frame).isShown();
  }
}
