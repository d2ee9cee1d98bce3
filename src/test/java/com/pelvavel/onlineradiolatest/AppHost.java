package com.pelvavel.onlineradiolatest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelvavel.onlineradiolatest.service.JPAudioPlayerService;

import backend.RadioBackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part that a phone would play and Robolectric does not: launches the manifest's
 * launcher activity and each activity the app starts, lets bindService reach the real
 * JPAudioPlayerService, lets MediaPlayer prepare any stream URL, and runs the main looper and the
 * app's background work until quiet. It also starts the backend stand-in and points the JVM's
 * HTTP proxy setting at it. None of the app's own logic is here.
 */
public final class AppHost implements AutoCloseable {
  public final Application app = RuntimeEnvironment.getApplication();
  /**
   * Every activity built, in start order; finished ones stay in the list, which is why top skips
   * them.
   */
  public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
  public final ServiceController<JPAudioPlayerService> service;
  public final RadioBackendServer backend;

  public AppHost() throws IOException {
    // The proxy port is read back from backend.port() rather than taken from the 0 passed in.
    backend = RadioBackendServer.start(0);
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    // Background work (AsyncTask, AsyncTaskLoader) runs when it is handed over, results come
    // back through the main looper as on a device.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // Any stream prepares after 100 ms and plays on (a stream has no end).
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 100));
    // The service is created and its binder registered before any activity starts, so the app's
    // first bindService call already receives this instance's onBind result.
    service = Robolectric.buildService(JPAudioPlayerService.class).create();
    Intent bind = new Intent(app, JPAudioPlayerService.class);
    shadowOf(app).setComponentNameAndServiceForBindService(
        new ComponentName(app, JPAudioPlayerService.class), service.get().onBind(bind));
  }

  @Override
  public void close() {
    backend.stop();
  }

  /** Starts the app as the launcher would. */
  public Activity launch() {
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    return start(intent);
  }

  /** The user's first run: launches, ticks these genres in the selection dialog, presses Done. */
  public void firstRun(String... genres) {
    launch();
    for (String genre : genres) {
      tap(genre);
    }
    // Done is looked up through the app's own string resource, so the tap matches whatever the
    // button shows.
    tap(app.getString(R.string.done_button));
  }

  /** The user picks a genre in the drawer and one of its stations; the stream then prepares. */
  public void play(String genre, String station) {
    tap(genre);
    tap(station);
    // 200 ms is longer than the 100 ms preparation delay set in the constructor, so the stream is
    // prepared when play returns.
    advance(200);
  }

  /** Creates, starts and resumes the activity for an intent, then settles. */
  @SuppressWarnings("unchecked")
  public Activity start(Intent intent) {
    try {
      // The intent must name its component; an implicit intent fails here with a
      // NullPointerException.
      Class<? extends Activity> type =
          (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
      // setup takes the activity through create, start and resume and makes it visible.
      activities.add(Robolectric.buildActivity(type, intent).setup());
    } catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    settle();
    return top();
  }

  /** Runs the main looper, and launches the app's own activities that it started, until quiet. */
  public void settle() {
    // Each round idles the main looper and takes one started activity. An intent for another
    // package, or one without a component, is dropped and the loop goes on; one for this app is
    // launched by start, which settles again itself, so this call returns. The 50-round cap ends a
    // chain of activities that keep starting outside the app.
    for (int round = 0; round < 50; round++) {
      shadowOf(Looper.getMainLooper()).idle();
      Intent next = shadowOf(app).getNextStartedActivity();
      if (next == null) {
        return;
      }
      if (next.getComponent() != null
          && next.getComponent().getPackageName().equals(app.getPackageName())) {
        start(next);
        return;
      }
    }
  }

  /** Lets time pass on the main looper, as a running phone would. */
  public void advance(long millis) {
    // idleFor moves the looper clock forward and runs what falls due, such as delayed posts and
    // the player's preparation; settle then launches any activity that work started.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    settle();
  }

  /** The activity started last that is not finishing. */
  public Activity top() {
    // Searches newest first. When every activity is finishing or destroyed, the newest one is
    // returned anyway; null means none was ever started.
    for (int i = activities.size() - 1; i >= 0; i--) {
      Activity activity = activities.get(i).get();
      if (!activity.isFinishing() && !activity.isDestroyed()) {
        return activity;
      }
    }
    return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
  }

  /** The shown windows (activities and dialogs), the last on top. */
  public List<View> windows() {
    List<View> shown = new ArrayList<>();
    // Views not currently shown, such as a dismissed dialog's window, are left out, so the last
    // entry is the window on top.
    for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
      if (view.isShown()) {
        shown.add(view);
      }
    }
    return shown;
  }

  /** The texts of the visible views of every shown window, one line each. */
  public String screenText() {
    StringBuilder text = new StringBuilder();
    for (View window : windows()) {
      text.append("--- window ").append(window.getClass().getSimpleName()).append('\n');
      collectText(window, text);
    }
    return text.toString();
  }

  private static void collectText(View view, StringBuilder text) {
    // An invisible or gone view hides its whole subtree, as on screen.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Depth-first order, so the text reads in view-tree order; empty texts add no line.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      text.append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectText(group.getChildAt(i), text);
      }
    }
  }

  /** Draws the top window to a PNG file. */
  public void screenshot(String path) throws IOException {
    List<View> shown = windows();
    // Throws IndexOutOfBoundsException when no window is shown.
    View window = shown.get(shown.size() - 1);
    Bitmap bitmap =
        Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(path)) {
      // PNG is lossless, so the quality of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  /** The visible text view showing exactly this text, in the top window that has one. */
  public TextView find(String text) {
    List<View> shown = windows();
    // Top window first, so text shown in a dialog wins over the same text behind it. On failure
    // the error carries the full screen text for diagnosis.
    for (int i = shown.size() - 1; i >= 0; i--) {
      TextView found = find(shown.get(i), text);
      if (found != null) {
        return found;
      }
    }
    throw new AssertionError("no view shows " + text + "\n" + screenText());
  }

  private static TextView find(View view, String text) {
    if (view.getVisibility() != View.VISIBLE) {
      return null;
    }
    // The match is exact: "Jazz" does not match a view showing "Jazz (3)".
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        TextView found = find(group.getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Taps what shows this text as a finger would: a list row (its check box, if it takes taps), or
   * the view itself, then settles.
   */
  public void tap(String text) {
    View view = find(text);
    // Walks up from the matched view until a parent is an AdapterView, which makes the current
    // view a list row. The walk ends at the window root, whose parent is not a View.
    for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
      if (row.getParent() instanceof AdapterView) {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        CheckBox box = findCheckBox(row);
        // A clickable check box is clicked as a finger on it would, ticking a genre in the
        // selection dialog; otherwise the whole row is clicked through the list, which reaches its
        // item click listener.
        if (box != null && box.isClickable()) {
          box.performClick();
        } else {
          int position = list.getPositionForView(row);
          list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        settle();
        return;
      }
    }
    // Reached only when the view sits in no list, as with a button.
    view.performClick();
    settle();
  }

  private static CheckBox findCheckBox(View view) {
    // Returns the first check box in depth-first order, or null when the row has none.
    if (view instanceof CheckBox) {
      return (CheckBox) view;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        CheckBox found = findCheckBox(group.getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
