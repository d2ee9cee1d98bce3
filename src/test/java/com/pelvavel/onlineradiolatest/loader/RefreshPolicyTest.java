/*
 * Checks RefreshPolicy's static rules against the Robolectric application. The station refresh
 * depends on the stored sync time, on two booleans in the default preferences and on the active
 * network. The interstitial depends on "ad_shown_time" in "indradio_prefs". The helpers write
 * straight into those preferences with commit(), so the next RefreshPolicy call reads the new
 * values. Robolectric's active network starts out as cellular, and the Wi-Fi only step relies on
 * that.
 */
package com.pelvavel.onlineradiolatest.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.pelvavel.onlineradiolatest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** RefreshPolicy's rules: the daily station refresh and the 15-minute interstitial spacing. */
@RunWith(RobolectricTestRunner.class)
public class RefreshPolicyTest {

  /**
   * Milliseconds in one hour.
   */
  private static final long HOUR = 3600 * 1000L;

  private final Context app = RuntimeEnvironment.getApplication();
  private final ConnectivityManager connectivity =
      (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

  @Test
  public void stationsRefreshOnceADayOnAnAllowedNetworkWhenEnabled() {
    // Nothing has been stored yet, and a missing sync time counts as due.
    assertTrue("never synced", RefreshPolicy.shouldRefreshStations());
    RefreshPolicy.markStationSyncNow();
    assertFalse("synced just now", RefreshPolicy.shouldRefreshStations());
    // 23 and 25 hours lie on either side of one day. The exact 24-hour point is not tested.
    RefreshPolicy.saveStationSyncTime(System.currentTimeMillis() - 23 * HOUR);
    assertFalse("synced 23 hours ago", RefreshPolicy.shouldRefreshStations());
    RefreshPolicy.saveStationSyncTime(System.currentTimeMillis() - 25 * HOUR);
    assertTrue("synced 25 hours ago", RefreshPolicy.shouldRefreshStations());

    setPreference(R.string.auto_station_list_refresh_key, false);
    assertFalse("daily refresh off", RefreshPolicy.shouldRefreshStations());
    // Turns daily refresh back on, so the following steps test only the network rules.
    setPreference(R.string.auto_station_list_refresh_key, true);

    // Wi-Fi only: not on the default cellular network, yes on Wi-Fi.
    setPreference(R.string.enable_cell_network_key, false);
    assertFalse("cellular, Wi-Fi only", RefreshPolicy.shouldRefreshStations());
    // The arguments are the detailed state, the type Wi-Fi, subtype 0, available true, and the
    // state CONNECTED.
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTED));
    assertTrue("Wi-Fi, Wi-Fi only", RefreshPolicy.shouldRefreshStations());

    setPreference(R.string.enable_cell_network_key, true);
    // A null active network means offline. Cellular is allowed again at this point, so only
    // connectivity decides.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    assertFalse("offline", RefreshPolicy.shouldRefreshStations());
  }

  @Test
  public void interstitialAtMostEveryFifteenMinutes() {
    assertTrue("never shown", RefreshPolicy.shouldShowAd());
    RefreshPolicy.saveAdShownTime();
    assertFalse("shown just now", RefreshPolicy.shouldShowAd());
    // 14 and 16 minutes lie on either side of the 15-minute spacing.
    setAdShownTime(System.currentTimeMillis() - 14 * 60 * 1000L);
    assertFalse("shown 14 minutes ago", RefreshPolicy.shouldShowAd());
    setAdShownTime(System.currentTimeMillis() - 16 * 60 * 1000L);
    assertTrue("shown 16 minutes ago", RefreshPolicy.shouldShowAd());
  }

  @Test
  public void timestampsReadHoursMinutesSecondsThenTheDate() {
    // GregorianCalendar counts months from zero, hence Calendar.DECEMBER. The expected text gives
    // hour, minute and second, then day, month counted from one, and four-digit year, all joined
    // by hyphens.
    long time = new GregorianCalendar(2026, Calendar.DECEMBER, 15, 18, 32, 41).getTimeInMillis();
    assertEquals("18-32-41-15-12-2026", RefreshPolicy.formatTimestamp(time));
  }

  private void setPreference(int key, boolean value) {
    // Turns the resource id into the key string the policy reads. commit() writes at once, not in
    // the background.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean(app.getString(key), value).commit();
  }

  private void setAdShownTime(long time) {
    // Writes an arbitrary past time directly, because saveAdShownTime only records the present.
    app.getSharedPreferences("indradio_prefs", Context.MODE_PRIVATE).edit()
        .putLong("ad_shown_time", time).commit();
  }
}
