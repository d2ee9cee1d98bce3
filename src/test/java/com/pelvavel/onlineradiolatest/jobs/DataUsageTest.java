/*
 * Feeds byte counts to the playing service through PhoneShadows and checks the cellular counter
 * the player screen shows, its reset dialog, and the cellular limit read from the default
 * preferences. Bytes are set on the shadow, then PhoneShadows.poll(service) makes the service read
 * them, and settle or advance lets the screen catch up. The shadows are reset before each test, so
 * the byte count and the list of played announcements start fresh.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The player shows the bytes used per network, resets them, and limits stop playback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhoneShadows.UidTraffic.class, PhoneShadows.Announcements.class})
public class DataUsageTest {
  // 1048576 bytes, the unit the expected "x.00 MB" texts are counted in.
  private static final long MB = 1024 * 1024;

  @Before
  public void phone() {
    PhoneShadows.reset();
  }

  @Test
  public void showsResetsAndLimitsCellularUsage() throws Exception {
    PhoneShadows.UidTraffic.bytes = MB;
    try (AppHost host = new AppHost()) {
      JPAudioPlayerService service = host.service.get();
      ServiceController player = ServiceController.getInstance();
      host.firstRun("Jazz");
      host.play("Jazz", "Blue Lantern Jazz");
      // The service's first usage check runs at once on its polling thread.
      for (long end = System.currentTimeMillis() + 10000;
          player.getCellUsageCount() != MB && System.currentTimeMillis() < end; ) {
        // Waits 10 ms at a time for the count to reach 1 MB, for at most 10 seconds; on timeout
        // the loop just ends and the later asserts fail instead.
        Thread.sleep(10);
      }
      // More bytes come in; the player shows them at its next refresh.
      PhoneShadows.UidTraffic.bytes = 3 * MB;
      PhoneShadows.poll(service);
      host.advance(5000);
      TextView cell = (TextView) host.top().findViewById(R.id.cell_bandwidth_text);
      TextView wifi = (TextView) host.top().findViewById(R.id.wifi_bandwidth_text);
      assertEquals("3.00 MB", cell.getText().toString());
      assertEquals("0 Bytes", wifi.getText().toString());
      // At 3 MB the cell text is yellow, while Wi-Fi at 0 bytes stays white.
      assertEquals(host.app.getColor(R.color.yellow), cell.getCurrentTextColor());
      assertEquals(host.app.getColor(R.color.white), wifi.getCurrentTextColor());

      host.top().findViewById(R.id.cell_reset_image).performClick();
      AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals(host.app.getString(R.string.cell_data_reset_message),
          shadowOf(confirm).getMessage().toString());
      // Confirming clears the shown count, while the shadow still reports 3 MB.
      confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
      host.settle();
      assertEquals("0 Bytes", cell.getText().toString());

      // A 2 MB cellular limit from the settings: passing it stops the stream with its announcement.
      PreferenceManager.getDefaultSharedPreferences(host.app).edit()
          .putString(host.app.getString(R.string.cell_data_limit_key), "2").commit();
      // Measured from the 3 MB at the reset, this adds 2 MB plus one byte: just over the 2 MB
      // limit, and it shows rounded as "2.00 MB".
      PhoneShadows.UidTraffic.bytes = 5 * MB + 1;
      PhoneShadows.poll(service);
      host.settle();
      // Passing the limit stops the stream (state 4), and the button goes back to its play tag.
      assertEquals(4, player.getState());
      View play = host.top().findViewById(R.id.play_stop_image);
      assertEquals(host.app.getString(R.string.play_image_tag), play.getTag());
      assertEquals("2.00 MB", cell.getText().toString());
      // Over the limit, play is refused with the same announcement.
      play.performClick();
      host.settle();
      assertEquals(4, player.getState());
      // One announcement for the stop at the limit and one for the refused play.
      assertEquals(Arrays.asList(R.raw.cell_data_usage_exceeded, R.raw.cell_data_usage_exceeded),
          PhoneShadows.Announcements.played);
    }
  }
}
