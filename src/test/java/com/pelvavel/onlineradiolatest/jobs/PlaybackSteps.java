/*
 * Helpers shared by the playback tests, all working on the AppHost's service, application and list
 * of activity controllers. State reads go through the binder from onBind, and broadcasts come from
 * Robolectric's record of sent intents. Closing a screen drives its controller through the
 * lifecycle and then brings the activity below to the front.
 */
package com.pelvavel.onlineradiolatest.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.service.JPAudioPlayerServiceStub;
import com.pelvavel.onlineradiolatest.service.RemotePlayer;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Steps the playback job tests share: service state, status broadcasts, taps on views, closing screens. */
final class PlaybackSteps {
  private PlaybackSteps() {}

  /** The service's state code as its binder reports it (2 buffering, 3 playing, 4 stopped...). */
  static int state(AppHost host) throws Exception {
    // Each call binds afresh; asInterface wraps the binder so getState reads the state a bound
    // client would see.
    RemotePlayer player = JPAudioPlayerServiceStub.asInterface(host.service.get().onBind(new Intent()));
    return player.getState();
  }

  /** The state codes of the service's status broadcasts so far, oldest first. */
  static List<Integer> broadcastStates(AppHost host) {
    List<Integer> states = new ArrayList<>();
    for (Intent intent : Shadows.shadowOf(host.app).getBroadcastIntents()) {
      // Intents with any other action are skipped; a status intent without the extra is recorded
      // as -1.
      if ("com.example.onlineradiolatest.playerstatus".equals(intent.getAction())) {
        states.add(intent.getIntExtra("player_status", -1));
      }
    }
    return states;
  }

  /**
   * Only the top activity is searched, so views on screens below are not found.
   */
  static View view(AppHost host, int id) {
    return host.top().findViewById(id);
  }

  /** Taps a view (an image button) and settles. */
  static void tap(AppHost host, int id) {
    view(host, id).performClick();
    host.settle();
  }

  /** Closes the top screen as Back would: it goes away and the screen below comes to the front. */
  static Activity closeTop(AppHost host) {
    ActivityController<? extends Activity> top = controllerOf(host, host.top());
    // finish marks the activity as finishing before its controller pauses, stops and destroys it,
    // as Back would.
    top.get().finish();
    top.pause().stop().destroy();
    Activity below = host.top();
    // The screen below is brought forward only when there is one and it is still live; pause,
    // resume and postResume run in lifecycle order.
    if (below != null && !below.isFinishing() && !below.isDestroyed()) {
      controllerOf(host, below).pause().resume().postResume();
    }
    host.settle();
    return below;
  }

  private static ActivityController<? extends Activity> controllerOf(AppHost host, Activity activity) {
    for (ActivityController<? extends Activity> controller : host.activities) {
      if (controller.get() == activity) {
        return controller;
      }
    }
    // Only activities started through the host have controllers here; any other activity fails the
    // test.
    throw new AssertionError("not started by the host: " + activity);
  }
}
