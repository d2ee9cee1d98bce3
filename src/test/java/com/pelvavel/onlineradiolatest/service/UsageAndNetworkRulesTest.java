/*
 * Tests JPAudioPlayerService's network and data-limit rules through its package-visible fields and
 * its binder, with the app running under AppHost. PhoneShadows supplies the byte counter and
 * records announcements. connect sets Robolectric's active network, PhoneShadows.poll runs one
 * usage check, and changed() broadcasts CONNECTIVITY_ACTION and idles the main looper so the
 * service's receiver runs. Results are read from playerState, mediaPlayer, the usage counts and
 * the order of raw sounds played.
 */
package com.pelvavel.onlineradiolatest.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;

/** JPAudioPlayerService's network and data limit rules, its usage counting, reset and reboot. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneShadows.UidTraffic.class, PhoneShadows.Announcements.class})
public class UsageAndNetworkRulesTest {
  private static final int CELL = ConnectivityManager.TYPE_MOBILE;
  private static final int WIFI = ConnectivityManager.TYPE_WIFI;
  // Not a ConnectivityManager type. connect() turns it into a null active network.
  private static final int NONE = -1;

  @Before
  public void phone() {
    PhoneShadows.reset();
  }

  @Test
  public void playNeedsAConnectedNetworkThePreferenceAllows() throws Exception {
    try (AppHost host = new AppHost()) {
      JPAudioPlayerService service = host.service.get();
      service.currentTrack = new JPAudioStationTrack("Jazz", "Blue Lantern Jazz", "http://s/1");
      // {preferred network, active network, plays}
      int[][] cases = {{257, CELL, 1}, {257, WIFI, 1}, {257, NONE, 0},
          {258, CELL, 0}, {258, WIFI, 1}, {258, NONE, 0}, {256, WIFI, 0}};
      for (int[] c : cases) {
        connect(c[1]);
        service.preferredNetwork = c[0];
        // Cleared for each case, so the list holds only that case's announcement.
        PhoneShadows.Announcements.played.clear();
        service.play();
        String which = Arrays.toString(c);
        // A play that goes ahead gives state 2, a MediaPlayer and no sound. A refused play gives
        // state 4, no player and the network_not_available announcement.
        assertEquals(which, c[2] == 1 ? 2 : 4, service.playerState);
        assertEquals(which, c[2] == 1, service.mediaPlayer != null);
        assertEquals(which, c[2] == 1 ? Collections.emptyList()
            : Collections.singletonList(R.raw.network_not_available),
            PhoneShadows.Announcements.played);
        // Stops between cases, so each play starts from a stopped service.
        service.stop();
      }

      // Switching to Wi-Fi only while buffering on cellular stops at once; stopped, nothing to do.
      connect(CELL);
      service.preferredNetwork = 257;
      service.play();
      // Cleared after play, so only sounds caused by the switch are counted.
      PhoneShadows.Announcements.played.clear();
      new PlayerServiceBinder(service).setPreferredNetwork(258);
      assertEquals(4, service.playerState);
      // The list ends with one entry, so the repeated switch while stopped announced nothing.
      new PlayerServiceBinder(service).setPreferredNetwork(258);
      assertEquals(Collections.singletonList(R.raw.network_not_available),
          PhoneShadows.Announcements.played);
    }
  }

  @Test
  public void limitsAreStrictPerNetworkAndStopOrRefusePlay() throws Exception {
    try (AppHost host = new AppHost()) {
      JPAudioPlayerService service = host.service.get();
      service.currentTrack = new JPAudioStationTrack("Jazz", "Blue Lantern Jazz", "http://s/1");
      // Bytes go to the network active at the check; with none they wait for the next one.
      connect(CELL);
      PhoneShadows.UidTraffic.bytes = 1000;
      PhoneShadows.poll(service);
      connect(NONE);
      PhoneShadows.UidTraffic.bytes = 1500;
      PhoneShadows.poll(service);
      connect(WIFI);
      PhoneShadows.UidTraffic.bytes = 1800;
      PhoneShadows.poll(service);
      assertEquals(1000, service.cellUsageCount);
      assertEquals(800, service.wifiUsageCount);

      // Over the active network's limit play is refused: no state change, no player.
      service.wifiUsageLimit = 799;
      service.play();
      connect(CELL);
      service.cellUsageLimit = 999;
      service.play();
      assertEquals(-1, service.playerState);
      assertNull(service.mediaPlayer);

      // A check stops only once the count passes the limit.
      service.cellUsageLimit = 1000;
      PhoneShadows.poll(service);
      assertEquals(-1, service.playerState);
      // One more byte brings cellular to 1001, over 1000. The check sets state 4 and announces
      // cell_data_usage_exceeded a second time.
      PhoneShadows.UidTraffic.bytes = 1801;
      PhoneShadows.poll(service);
      assertEquals(4, service.playerState);

      // A count equal to the limit is not over it, and the other network's limit is not checked.
      connect(WIFI);
      // Wi-Fi's 800 equals its limit, so play goes ahead even though the cellular limit is 0.
      service.wifiUsageLimit = 800;
      service.cellUsageLimit = 0;
      service.play();
      assertEquals(2, service.playerState);
      assertEquals(Arrays.asList(R.raw.wifi_data_usage_exceeded, R.raw.cell_data_usage_exceeded,
          R.raw.cell_data_usage_exceeded), PhoneShadows.Announcements.played);
      service.stop();
    }
  }

  @Test
  public void resetKeepsTheBaselineAndARebootClearsIt() throws Exception {
    try (AppHost host = new AppHost()) {
      JPAudioPlayerService service = host.service.get();
      PhoneShadows.UidTraffic.bytes = 5000;
      PhoneShadows.poll(service);
      // The reset takes the present counter value, 5000, as the new starting point, so 5600 later
      // counts as 600.
      new PlayerServiceBinder(service).resetCellUsage();
      PhoneShadows.UidTraffic.bytes = 5600;
      PhoneShadows.poll(service);
      assertEquals(600, service.cellUsageCount);

      // The reset was stored: a new service starts from zero over the same baseline.
      JPAudioPlayerService next = bound();
      // The new service still sees 5600 on the counter.
      PhoneShadows.poll(next);
      assertEquals(600, next.cellUsageCount);

      // After a reboot the system counters start again from zero, and so do the baselines.
      host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
      // Idling runs the app's boot receiver before the counter drops.
      shadowOf(Looper.getMainLooper()).idle();
      PhoneShadows.UidTraffic.bytes = 300;
      JPAudioPlayerService afterReboot = bound();
      PhoneShadows.poll(afterReboot);
      // 300 is below the old starting point of 5000, yet all 300 bytes count because the reboot
      // cleared that starting point.
      assertEquals(300, afterReboot.cellUsageCount);
    }
  }

  @Test
  public void networkChangesReachOnlyAnActiveStream() throws Exception {
    try (AppHost host = new AppHost()) {
      JPAudioPlayerService service = host.service.get();
      service.currentTrack = new JPAudioStationTrack("Jazz", "Blue Lantern Jazz", "http://s/1");
      // Stopped: a change is ignored, and the type seen last while active stays cellular.
      connect(WIFI);
      // The service is stopped, so the Wi-Fi change leaves playerState at -1 and plays no sound.
      changed();
      assertEquals(-1, service.playerState);
      connect(CELL);
      service.play();
      // Cellular to Wi-Fi and back, cellular allowed: the stream restarts each time.
      connect(WIFI);
      changed();
      // Keeps the Wi-Fi player to show that switching back to cellular builds a new one.
      MediaPlayer onWifi = service.mediaPlayer;
      connect(CELL);
      changed();
      assertEquals(2, service.playerState);
      assertNotSame(onWifi, service.mediaPlayer);
      // Lost network: only the announcement, the stream is left to the player.
      connect(NONE);
      changed();
      assertEquals(2, service.playerState);
      // wifi_available comes with the switch to Wi-Fi and wifi_not_available with the return to
      // cellular. network_not_available comes with the loss of the network, and the stopped change
      // added nothing.
      assertEquals(Arrays.asList(R.raw.wifi_available, R.raw.wifi_not_available,
          R.raw.network_not_available), PhoneShadows.Announcements.played);
      service.stop();
    }
  }

  private static void changed() {
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // The receiver runs only once the main looper is idled, so the assertions that follow see its
    // effect.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static JPAudioPlayerService bound() {
    JPAudioPlayerService service = Robolectric.buildService(JPAudioPlayerService.class).create().get();
    // Calls onBind directly, as a client's bind would, because buildService(...).create() does not
    // bind.
    service.onBind(new Intent());
    return service;
  }

  private static void connect(int type) {
    ConnectivityManager connectivity = (ConnectivityManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(type == NONE ? null : ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
  }
}
