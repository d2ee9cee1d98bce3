/*
 * Checks that the network, data-limit and announcement settings reach JPAudioPlayerService, both
 * when stored before the service connects and when changed afterwards. Settings are written
 * through the default SharedPreferences with their resource keys, and the service's private fields
 * are read by reflection to see what arrived.
 */
package com.pelvavel.onlineradiolatest.activity;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.service.JPAudioPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Stored settings reach the service when it connects (PlayerConnection), and later changes reach
 * it through PreferenceChangeListener: "No limit" (-1) stays -1, other limits are MB.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceChangeListenerTest {

  @Test
  public void storedAndChangedSettingsReachTheService() throws Exception {
    SharedPreferences prefs =
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    // Written before AppHost exists and committed synchronously, so the values are in place when
    // the first run connects to the service.
    prefs.edit().putBoolean(key(R.string.enable_cell_network_key), false)
        .putString(key(R.string.cell_data_limit_key), "-1")
        .putString(key(R.string.wifi_data_limit_key), "1")
        .putBoolean(key(R.string.voice_announcement_key), false).commit();
    try (AppHost host = new AppHost()) {
      JPAudioPlayerService service = host.service.get();
      host.firstRun("Jazz");
      // The network code is compared as an exact value; the test pins only that the cell-network
      // setting switches it between 258 when off and 257 when on.
      assertEquals(258, field(service, "preferredNetwork"));
      // -1L boxes to Long, so each limit field must be a long; 258 boxes to Integer, so
      // preferredNetwork must be an int for the assertion to pass.
      assertEquals(-1L, field(service, "cellUsageLimit"));
      // The stored limit "1" becomes 1 × 1024 × 1024 = 1048576 bytes.
      assertEquals(1048576L, field(service, "wifiUsageLimit"));
      assertEquals(false, field(service, "soundEnabled"));

      // No settle follows this commit, so the asserts pass only if the change reaches the service
      // during the commit itself.
      prefs.edit().putBoolean(key(R.string.enable_cell_network_key), true)
          .putString(key(R.string.cell_data_limit_key), "1000")
          .putString(key(R.string.wifi_data_limit_key), "-1")
          .putBoolean(key(R.string.voice_announcement_key), true).commit();
      assertEquals(257, field(service, "preferredNetwork"));
      // "1000" becomes 1000 × 1048576 bytes, while "-1" keeps its meaning of no limit.
      assertEquals(1000L * 1048576, field(service, "cellUsageLimit"));
      assertEquals(-1L, field(service, "wifiUsageLimit"));
      assertEquals(true, field(service, "soundEnabled"));
    }
  }

  private static String key(int id) {
    return RuntimeEnvironment.getApplication().getString(id);
  }

  private static Object field(Object owner, String name) throws Exception {
    // getDeclaredField looks only at the object's own class, so an inherited field is not found.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }
}
