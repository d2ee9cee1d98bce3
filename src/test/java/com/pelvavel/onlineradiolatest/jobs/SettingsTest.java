/*
 * Opens the settings from the player menu, taps each entry by its title, then checks both the
 * stored preferences and the private fields of the playing service. The fields are read by
 * reflection from the service instance held at the start. Phone traffic and announcements run
 * under PhoneShadows, reset before each test.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.activity.PreferenceActivity;
import com.pelvavel.onlineradiolatest.b.ServiceController;
import com.pelvavel.onlineradiolatest.loader.RefreshPolicy;
import com.pelvavel.onlineradiolatest.service.JPAudioPlayerService;
import com.pelvavel.onlineradiolatest.service.PhoneShadows;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The settings screen stores its values and each change reaches the playing service. */
@RunWith(RobolectricTestRunner.class)
// A tall phone, so the whole settings list is on screen.
@Config(qualifiers = "w360dp-h800dp",
    shadows = {PhoneShadows.UidTraffic.class, PhoneShadows.Announcements.class})
public class SettingsTest {

  // reset runs before the test, so state held by the shadows' static fields from an earlier test
  // is not counted.
  @Before
  public void phone() {
    PhoneShadows.reset();
  }

  @Test
  public void settingsAreStoredAndReachThePlayingService() throws Exception {
    try (AppHost host = new AppHost()) {
      // Held from the start; the fields read at the end belong to this instance.
      JPAudioPlayerService service = host.service.get();
      host.firstRun("Jazz");
      host.play("Jazz", "Blue Lantern Jazz");
      shadowOf(host.top()).clickMenuItem(R.id.action_menu_preference);
      host.settle();
      assertTrue(host.top() instanceof PreferenceActivity);

      // The two limits are set by opening each entry and tapping a choice; the other three entries
      // are tapped once each and must read off afterwards.
      host.tap(host.app.getString(R.string.pref_cell_data_limit_title));
      host.tap("10 MB");
      host.tap(host.app.getString(R.string.pref_wifi_data_limit_title));
      host.tap("50 MB");
      host.tap(host.app.getString(R.string.pref_voice_announcement_title));
      host.tap(host.app.getString(R.string.pref_auto_station_list_refresh_title));
      host.tap(host.app.getString(R.string.pref_enable_cell_network_title));

      SharedPreferences stored = PreferenceManager.getDefaultSharedPreferences(host.app);
      assertEquals("10", stored.getString(host.app.getString(R.string.cell_data_limit_key), null));
      assertEquals("50", stored.getString(host.app.getString(R.string.wifi_data_limit_key), null));
      assertFalse(stored.getBoolean(host.app.getString(R.string.voice_announcement_key), true));
      // Auto refresh is checked through RefreshPolicy rather than the stored value, so the tap
      // must reach that policy.
      assertFalse(RefreshPolicy.isAutoRefreshEnabled());
      assertFalse(stored.getBoolean(host.app.getString(R.string.enable_cell_network_key), true));

      // The limits are stored in megabytes and held by the service in bytes: "10" becomes 10 ×
      // 1024 × 1024 = 10485760.
      assertEquals(10L * 1024 * 1024, field(service, "cellUsageLimit"));
      assertEquals(50L * 1024 * 1024, field(service, "wifiUsageLimit"));
      assertEquals(false, field(service, "soundEnabled"));
      // field returns a boxed value, so each expected value must match the field's type: Long for
      // the limits, Boolean here, Integer for 258. After this, the state read through
      // ServiceController must be 4 and no announcement may have played.
      assertEquals(258, field(service, "preferredNetwork"));
      // Wi-Fi only stops the stream on the cellular network, silently with announcements off.
      assertEquals(4, ServiceController.getInstance().getState());
      assertTrue(PhoneShadows.Announcements.played.isEmpty());
    }
  }

  // getDeclaredField looks only at the service's own class, so an inherited field would not be
  // found.
  private static Object field(Object owner, String name) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }
}
