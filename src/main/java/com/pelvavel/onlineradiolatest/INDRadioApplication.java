/*
 * Process-wide holder set up in onCreate. It keeps the application context and one analytics
 * tracker in static fields, and offers static helpers that other classes call to load Roboto fonts
 * from assets onto TextViews and to send screen and event hits. Every font and event helper reads
 * appContext, so they may run only after onCreate has stored it. The tracking helpers do nothing
 * while the tracker is still null.
 */
package com.pelvavel.onlineradiolatest;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.pelvavel.onlineradiolatest.loader.FontFace;
import com.pelvavel.onlineradiolatest.loader.Marker;

public class INDRadioApplication extends Application implements Marker {
  private static final String TAG = INDRadioApplication.class.getSimpleName();
  /**
   * Null until onCreate runs; the font getters and trackEvent dereference it.
   */
  private static Context appContext = null;
  private static Tracker tracker = null;
  private static GoogleAnalytics analytics = null;

  @Override
  public void onCreate() {
    super.onCreate();
    // Stored before initTracker so the static helpers have a context by the time the tracker
    // exists.
    appContext = getApplicationContext();
    initTracker();
  }

  private void initTracker() {
    analytics = GoogleAnalytics.getInstance(this);
    // One tracker for the whole process, created with a fixed property id; trackScreen and
    // trackEvent both send through it.
    tracker = analytics.newTracker("UA-00000000-0");
    // Dry run off means hits built by the helpers are dispatched, not just kept locally.
    analytics.setDryRun(false);
  }

  public static Context getAppContext() {
    return appContext;
  }

  /**
   * Each of these getters builds a fresh Typeface from the asset file on every call; nothing is
   * cached here.
   */
  public static Typeface getRobotoRegular() {
    return Typeface.createFromAsset(appContext.getAssets(), "fonts/Roboto-Regular.ttf");
  }

  public static Typeface getRobotoBold() {
    return Typeface.createFromAsset(appContext.getAssets(), "fonts/Roboto-Bold.ttf");
  }

  public static Typeface getRobotoCondensedRegular() {
    return Typeface.createFromAsset(appContext.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
  }

  public static Typeface getRobotoCondensedBold() {
    return Typeface.createFromAsset(appContext.getAssets(), "fonts/RobotoCondensed-Bold.ttf");
  }

  /**
   * A null text view is skipped; a null fontFace would throw at the switch. Each enum value maps
   * to one asset, e.g. ROBOTO_BOLD loads fonts/Roboto-Bold.ttf.
   */
  public static void applyFont(TextView textView, FontFace fontFace) {
    if (textView != null) {
      Typeface face = null;
      switch (fontFace) {
        case ROBOTO_CONTENSED_BOLD:
          face = getRobotoCondensedBold();
          if (face != null) {
            textView.setTypeface(face);
          }
          break;
        case ROBOTO_CONTENSED_REGULAR:
          face = getRobotoCondensedRegular();
          if (face != null) {
            textView.setTypeface(face);
          }
          break;
        case ROBOTO_BOLD:
          face = getRobotoBold();
          if (face != null) {
            textView.setTypeface(face);
          }
          break;
        case ROBOTO_REGULAR:
          face = getRobotoRegular();
          if (face != null) {
            textView.setTypeface(face);
          }
          break;
      }
    }
  }

  public static void trackScreen(String screenName) {
    if (tracker != null) {
      // The screen name stays set on the tracker, so it also tags later hits sent through it.
      tracker.setScreenName(screenName);
      tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
  }

  /**
   * category and action are string resource ids resolved through the app context; label is sent as
   * given.
   */
  public static void trackEvent(int category, int action, String label) {
    if (tracker != null) {
      String categoryStr = getAppContext().getString(category);
      String actionStr = getAppContext().getString(action);
      tracker.send(new HitBuilders.EventBuilder().setCategory(categoryStr).setAction
          (actionStr).setLabel(label).build());
    }
  }
}
