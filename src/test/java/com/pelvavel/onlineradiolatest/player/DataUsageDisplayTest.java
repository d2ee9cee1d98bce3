/*
 * Starts the app through AppHost with the PhoneShadows byte counter and plays a station, then
 * reads the player screen's cellular and Wi-Fi usage texts. With unsupported counters both texts
 * read "NO SUPPORT" and the reset images are hidden. The test then sets counter values and, for
 * each, runs a usage check and updateBandwidth to check how bytes are formatted. Last, it changes
 * the active network to see which count is drawn yellow.
 */
package com.pelvavel.onlineradiolatest.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.view.View;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.b.ServiceController;
import com.pelvavel.onlineradiolatest.service.JPAudioPlayerService;
import com.pelvavel.onlineradiolatest.service.PhoneShadows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** How the player shows data usage: NO SUPPORT, the byte formats, the active network. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneShadows.UidTraffic.class, PhoneShadows.Announcements.class})
public class DataUsageDisplayTest {

  @Before
  public void phone() {
    // The shadow fields are static and would carry over from the previous test.
    PhoneShadows.reset();
  }

  @Test
  public void showsNoSupportThenFormatsTheCounts() throws Exception {
    // Set before AppHost starts, so the service's first check already sees unsupported counters.
    PhoneShadows.UidTraffic.bytes = TrafficStats.UNSUPPORTED;
    try (AppHost host = new AppHost()) {
      JPAudioPlayerService service = host.service.get();
      host.firstRun("Jazz");
      host.play("Jazz", "Blue Lantern Jazz");
      View screen = host.top().findViewById(R.id.player_fragment_container);
      TextView cell = (TextView) screen.findViewById(R.id.cell_bandwidth_text);
      TextView wifi = (TextView) screen.findViewById(R.id.wifi_bandwidth_text);
      assertEquals("NO SUPPORT", cell.getText().toString());
      assertEquals("NO SUPPORT", wifi.getText().toString());
      assertEquals(View.GONE, screen.findViewById(R.id.cell_reset_image).getVisibility());
      assertEquals(View.GONE, screen.findViewById(R.id.wifi_reset_image).getVisibility());

      // Let the polling thread's first check pass before counting here.
      for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
          && ServiceController.getInstance().getCellUsageCount() == 0; ) {
        Thread.sleep(10);
      }
      PlayerFragment player = (PlayerFragment)
          host.top().getFragmentManager().findFragmentById(R.id.player_fragment_container);
      // 5 is padded to "05 Bytes", 1024 is still bytes and 1025 is 01 KB. KB drop the remainder,
      // so 10 × 1024 + 1023 is 10 KB, and 1048576 is still 1024 KB. MB keep two decimals without
      // rounding: 52429 bytes add 0.05, and 1048575 bytes add only .99.
      long[] bytes = {5, 1024, 1025, 10 * 1024 + 1023, 1048576, 1048577, 1048576 + 52429,
          1500L * 1048576 + 1048575};
      String[] shown = {"05 Bytes", "1024 Bytes", "01 KB", "10 KB", "1024 KB", "1.00 MB",
          "1.05 MB", "1500.99 MB"};
      for (int i = 0; i < bytes.length; i++) {
        PhoneShadows.UidTraffic.bytes = bytes[i];
        PhoneShadows.poll(service);
        player.updateBandwidth();
        assertEquals(shown[i], cell.getText().toString());
        // Wi-Fi stays at zero because the bytes go to the active network, which is Robolectric's
        // default cellular one.
        assertEquals("0 Bytes", wifi.getText().toString());
      }
      // Yellow marks the count of the active network, here cellular.
      assertEquals(host.app.getColor(R.color.yellow), cell.getCurrentTextColor());

      connect(host, ConnectivityManager.TYPE_WIFI);
      player.updateBandwidth();
      assertEquals(host.app.getColor(R.color.white), cell.getCurrentTextColor());
      assertEquals(host.app.getColor(R.color.yellow), wifi.getCurrentTextColor());
      // With no active network, neither count is yellow.
      connect(host, -1);
      player.updateBandwidth();
      assertEquals(host.app.getColor(R.color.white), wifi.getCurrentTextColor());
      service.stop();
    }
  }

  private static void connect(AppHost host, int type) {
    ConnectivityManager connectivity =
        (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A negative type means no active network at all.
    shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
  }
}
