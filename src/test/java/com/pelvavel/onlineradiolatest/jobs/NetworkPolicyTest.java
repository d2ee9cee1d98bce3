/*
 * Plays a station, then switches the active network through the connectivity shadow and a
 * broadcast. It checks the player states the app broadcasts and the announcements recorded by
 * PhoneShadows. The receiver collects each player_status extra. switchTo sets the new network,
 * sends the connectivity broadcast and settles, so the service has reacted before the asserts.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.b.ServiceController;
import com.pelvavel.onlineradiolatest.service.PhoneShadows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A network switch restarts the stream; Wi-Fi only stops and refuses it on cellular. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneShadows.UidTraffic.class, PhoneShadows.Announcements.class})
public class NetworkPolicyTest {

  @Before
  public void phone() {
    PhoneShadows.reset();
  }

  @Test
  public void switchRestartsStreamAndWifiOnlyStopsItOnCellular() throws Exception {
    try (AppHost host = new AppHost()) {
      ServiceController player = ServiceController.getInstance();
      host.firstRun("Jazz");
      host.play("Jazz", "Blue Lantern Jazz");
      assertEquals(3, player.getState());
      List<Integer> states = new ArrayList<>();
      host.app.registerReceiver(new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // -1 marks a broadcast without the extra.
          states.add(intent.getIntExtra("player_status", -1));
        }
      }, new IntentFilter("com.example.onlineradiolatest.playerstatus"));

      // Cellular to Wi-Fi: stopped, then initializing and buffering again.
      switchTo(host, ConnectivityManager.TYPE_WIFI);
      // Only the first three broadcasts are compared; any that follow as the stream starts are
      // ignored.
      assertEquals(Arrays.asList(4, 0, 2), states.subList(0, 3));
      host.advance(200);
      // After 200 ms the restarted stream is playing again.
      assertEquals(3, player.getState());

      // Wi-Fi only: back on cellular the stream stops, and play is refused.
      PreferenceManager.getDefaultSharedPreferences(host.app).edit()
          .putBoolean(host.app.getString(R.string.enable_cell_network_key), false).commit();
      // Turning cellular off leaves the current stream playing; only the next network switch acts
      // on it.
      assertEquals(3, player.getState());
      switchTo(host, ConnectivityManager.TYPE_MOBILE);
      assertEquals(4, player.getState());
      host.top().findViewById(R.id.play_stop_image).performClick();
      host.settle();
      assertEquals(4, player.getState());
      // One announcement for reaching Wi-Fi, then one each for the stop on cellular and the
      // refused play.
      assertEquals(Arrays.asList(R.raw.wifi_available, R.raw.network_not_available,
          R.raw.network_not_available), PhoneShadows.Announcements.played);
    }
  }

  /** The phone moves to another network and tells the apps so. */
  private static void switchTo(AppHost host, int type) {
    ConnectivityManager connectivity =
        (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A connected network of the given type with subtype 0, marked available.
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    host.settle();
  }
}
