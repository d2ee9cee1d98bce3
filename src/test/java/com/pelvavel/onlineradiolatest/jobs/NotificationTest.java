/*
 * Plays a station and drives it through its notification. The test reads the notification's title
 * and status texts, presses pause/play and stop on it, and starts its content intent. shown
 * inflates notification 1098 into a plain FrameLayout, as a status bar would. click presses a view
 * in it and settles.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static com.pelvavel.onlineradiolatest.jobs.PlaybackSteps.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.activity.RadioPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The playback notification, its buttons, its tap, and its end. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

  @Test
  public void notificationShowsAndControlsPlayback() throws Exception {
    try (AppHost host = new AppHost()) {
      NotificationManager manager =
          (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
      host.firstRun("Jazz");
      host.play("Jazz", "Brass Nocturne");

      View shown = shown(host, manager);
      assertEquals("Brass Nocturne", text(shown, R.id.station_title_text));
      assertEquals("Playing ....", text(shown, R.id.player_status_text));

      // Pause, then play again, from the notification.
      click(host, shown, R.id.notification_pause_play_image);
      assertEquals(5, state(host));
      // The status text changes on pause, so the notification is inflated again to read it.
      shown = shown(host, manager);
      assertEquals("Paused", text(shown, R.id.player_status_text));
      click(host, shown, R.id.notification_pause_play_image);
      host.advance(200);
      assertEquals(3, state(host));

      // Tapping it opens the main screen and the player, which plays on.
      PlaybackSteps.closeTop(host);
      // The content intent's saved intent is started directly, as a tap would, after closeTop has
      // left the main screen on top.
      Notification notification = shadowOf(manager).getNotification(1098);
      host.start(shadowOf(notification.contentIntent).getSavedIntent());
      assertTrue(host.top() instanceof RadioPlayerActivity);
      host.find("Brass Nocturne");
      assertEquals(3, state(host));

      // Stop ends playback and takes the notification away.
      click(host, shown(host, manager), R.id.notification_stop_image);
      assertEquals(4, state(host));
      // Stop cancels notification 1098, so the shadow returns null for it.
      assertNull(shadowOf(manager).getNotification(1098));
    }
  }

  /** The notification's own view as the status bar would show it. */
  private static View shown(AppHost host, NotificationManager manager) {
    Notification notification = shadowOf(manager).getNotification(1098);
    // apply inflates the RemoteViews with the FrameLayout as parent and returns the resulting
    // view.
    return notification.contentView.apply(host.app, new FrameLayout(host.app));
  }

  private static String text(View shown, int id) {
    return ((TextView) shown.findViewById(id)).getText().toString();
  }

  private static void click(AppHost host, View shown, int id) {
    shown.findViewById(id).performClick();
    host.settle();
  }
}
