/*
 * Checks station search on the main screen's list. After opening Rock, the search action's
 * SearchView gets each query without submitting it, and the test waits until the list count
 * matches the expected filter result.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search action filters the shown stations by name or by bitrate prefix. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

  @Test
  public void searchFiltersStationsByNameOrBitratePrefix() throws Exception {
    try (AppHost host = new AppHost()) {
      host.firstRun("Rock");
      host.tap("Rock");
      Activity main = host.top();
      // The list is looked up inside the content frame, so another list elsewhere on the screen is
      // not picked up.
      ListView list = main.findViewById(R.id.content_frame).findViewById(android.R.id.list);
      assertEquals(4, list.getCount());

      MenuItem search = shadowOf(main).getOptionsMenu().findItem(R.id.action_menu_station_search);
      search.expandActionView();
      SearchView view = (SearchView) search.getActionView();

      view.setQuery("GR", false); // names, any case: Gravel Road Rock, Granite Classics
      waitForCount(host, list, 2);
      host.find("Gravel Road Rock");
      host.find("Granite Classics");

      view.setQuery("12", false); // bitrate prefix: 128
      waitForCount(host, list, 1);
      host.find("Loud Amp Radio");

      view.setQuery("28", false); // not a prefix of 128, in no name
      waitForCount(host, list, 0);

      // An empty query brings back all four Rock stations.
      view.setQuery("", false);
      waitForCount(host, list, 4);
    }
  }

  /** The filter works on its own thread; its result comes back through the main looper. */
  private static void waitForCount(AppHost host, ListView list, int count) throws Exception {
    // Polls up to 1000 times, 10 ms apart (about ten seconds), idling the main looper each time so
    // the posted result is delivered; the final assert reports the count if it never matched.
    for (int i = 0; i < 1000 && list.getCount() != count; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    host.settle();
    assertEquals(count, list.getCount());
  }
}
