/*
 * Builds favorites from two genres with the player's favorite button, checking each toast and the
 * button tag. It then plays from the Favorites list and steps through it. favorite taps the button
 * and checks the latest toast. drawer opens the drawer through the home menu item once closeTop
 * has left the main screen on top.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static com.pelvavel.onlineradiolatest.jobs.PlaybackSteps.state;
import static com.pelvavel.onlineradiolatest.jobs.PlaybackSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The player's favorite button, the Favorites list and stepping through it. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

  @Test
  public void favoritesAreListedByGenreAndPlayedInTurn() throws Exception {
    try (AppHost host = new AppHost()) {
      host.firstRun("Jazz", "Rock");
      host.tap("Jazz");
      host.tap("Brass Nocturne");
      favorite(host, "Brass Nocturne added to favorites");
      // Next moves to another station of the genre, so the second favorite is a different station.
      PlaybackSteps.tap(host, R.id.next_station_image);
      favorite(host, "Smoky Cellar Swing added to favorites");
      // A second tap removes it again, and a third adds it back.
      favorite(host, "Smoky Cellar Swing removed from favorites");
      assertEquals("fav_add", view(host, R.id.fav_add_remove_image).getTag());
      favorite(host, "Smoky Cellar Swing added to favorites");
      PlaybackSteps.closeTop(host);

      drawer(host);
      host.tap("Rock");
      host.tap("Loud Amp Radio");
      favorite(host, "Loud Amp Radio added to favorites");
      PlaybackSteps.closeTop(host);

      drawer(host);
      host.tap("Favorites");
      String screen = host.screenText();
      // Listed under their genres, Rock first as the genres are stored.
      assertTrue(screen, screen.contains(
          "Rock\nLoud Amp Radio\n128\nkbps\nJazz\nBrass Nocturne\n128\nkbps\nSmoky Cellar Swing\n64\nkbps\n"));
      assertFalse(screen, screen.contains("Blue Lantern Jazz"));

      host.tap("Smoky Cellar Swing");
      host.advance(200);
      assertEquals(3, state(host));
      // Playing a station that is already a favorite shows the remove tag.
      assertEquals("fav_remove", view(host, R.id.fav_add_remove_image).getTag());
      // Next and previous go through the favorites list, across genres, wrapping.
      PlaybackSteps.tap(host, R.id.next_station_image);
      host.find("Loud Amp Radio");
      PlaybackSteps.tap(host, R.id.next_station_image);
      host.find("Brass Nocturne");
      // Previous from Brass Nocturne goes back to Loud Amp Radio, and playback reaches state 3
      // again after 200 ms.
      PlaybackSteps.tap(host, R.id.prev_station_image);
      host.advance(200);
      host.find("Loud Amp Radio");
      assertEquals(3, state(host));
    }
  }

  private static void favorite(AppHost host, String toast) {
    PlaybackSteps.tap(host, R.id.fav_add_remove_image);
    assertEquals(toast, ShadowToast.getTextOfLatestToast());
  }

  /** Opens the drawer with the action bar's home button, as a finger would. */
  private static void drawer(AppHost host) {
    shadowOf(host.top()).clickMenuItem(android.R.id.home);
    host.settle();
  }
}
