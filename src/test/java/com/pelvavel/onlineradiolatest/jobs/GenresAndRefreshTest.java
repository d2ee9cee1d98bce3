/*
 * Walks one main screen through the options menu: a genre list refresh, a genre edit, a station
 * refresh, an offline genre choice, a daily refresh on resume and a genre choice made across a
 * rotation. The sync time kept by RefreshPolicy proves a download ran. It is set to 1, or to a day
 * ago, before an action and must be newer after it. menu picks items from the menu as it is
 * currently built, which differs between the open and the closed drawer.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.loader.RefreshPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Genre edit from the menu, and the station and genre refreshes, by hand and daily. */
@RunWith(RobolectricTestRunner.class)
public class GenresAndRefreshTest {

  @Test
  public void genreEditAndRefreshes() throws Exception {
    try (AppHost host = new AppHost()) {
      host.firstRun("Jazz", "Rock");
      Activity main = host.top();

      // Drawer menu: the genre list, then the station lists, are downloaded again.
      RefreshPolicy.saveStationSyncTime(1);
      menu(host, main, R.id.action_menu_genre_refresh);
      assertTrue(RefreshPolicy.getStationSyncTime() > 1);
      assertEquals(host.app.getString(R.string.station_list_loading_success),
          ShadowToast.getTextOfLatestToast());

      // Genre edit: Pop added (its stations downloaded), Jazz removed from the drawer.
      menu(host, main, R.id.action_menu_genre_edit);
      host.tap("Pop");
      host.tap("Jazz");
      host.tap(host.app.getString(R.string.done_button));
      host.find("Pop");
      // Pop's station count 3 is looked for as plain text.
      host.find("3");
      assertNoText(host, "Jazz");

      // Station refresh from the main menu (drawer closed) keeps the edited genres.
      host.tap("Rock");
      RefreshPolicy.saveStationSyncTime(1);
      menu(host, main, R.id.action_menu_station_refresh);
      assertTrue(RefreshPolicy.getStationSyncTime() > 1);
      shadowOf(main).clickMenuItem(android.R.id.home); // opens the drawer
      host.find("Pop");
      assertNoText(host, "Jazz");

      // Offline, a newly chosen genre is refused with the network dialog.
      ConnectivityManager connectivity =
          (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
      // Kept so the same network can be restored further on.
      NetworkInfo online = connectivity.getActiveNetworkInfo();
      shadowOf(connectivity).setActiveNetworkInfo(null);
      menu(host, main, R.id.action_menu_genre_edit);
      host.tap("Classical");
      host.tap(host.app.getString(R.string.done_button));
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals(host.app.getString(R.string.network_not_avlb_title),
          shadowOf(dialog).getTitle().toString());
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      // Dismissing the dialog leaves Classical out of the drawer.
      assertNoText(host, "Classical");

      // Back online, a resume a day after the last download refreshes by itself.
      shadowOf(connectivity).setActiveNetworkInfo(online);
      // 25 hours back is more than a day, so the resume refreshes; afterwards the stored time must
      // fall within the last hour.
      RefreshPolicy.saveStationSyncTime(System.currentTimeMillis() - 25 * 3600 * 1000L);
      host.activities.get(host.activities.size() - 1).pause().resume();
      host.settle();
      assertTrue(RefreshPolicy.getStationSyncTime() > System.currentTimeMillis() - 3600 * 1000L);

      // A rotation recreates the main screen under the open dialog; the new screen gets the
      // choice, shows the download and lists the genre.
      menu(host, main, R.id.action_menu_genre_edit);
      // The screen is recreated while the genre dialog is open, before its choice is made.
      host.activities.get(host.activities.size() - 1).recreate();
      host.settle();
      host.tap("Classical");
      host.tap(host.app.getString(R.string.done_button));
      assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
      // The progress dialog's context wraps the new top activity rather than the one the rotation
      // replaced.
      assertSame(host.top(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
      host.find("Classical");
    }
  }

  /** Picks an item of the options menu as shown now. */
  private static void menu(AppHost host, Activity main, int id) {
    Menu menu = shadowOf(main).getOptionsMenu();
    // Fails with the id when the item is absent from the menu as it is built now.
    assertTrue("no menu item " + id, menu.findItem(id) != null);
    menu.performIdentifierAction(id, 0);
    host.settle();
  }

  private static void assertNoText(AppHost host, String text) {
    // Gives the screen 50 ms to update, then fails if any line ends with the text.
    host.advance(50);
    assertFalse(host.screenText(), host.screenText().contains(text + "\n"));
  }
}
