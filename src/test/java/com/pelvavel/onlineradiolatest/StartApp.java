/*
 * Runs the app once as a start command rather than a test with assertions: launches it through
 * AppHost, prints the screen text and saves a picture. With the pick property set, it ticks those
 * genres, presses Done and prints and saves the next screen.
 */
package com.pelvavel.onlineradiolatest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app in its host against the backend stand-in,
 * prints what the screen shows and draws it to target/start.png. With -Dpick=Genre,Genre it
 * ticks those genres, presses Done and shows the main screen (target/main.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    // The host is closed, stopping the backend, even when a tap fails. Screenshot paths are
    // relative, so the target directory has to exist already.
    try (AppHost host = new AppHost()) {
      host.launch();
      System.out.println(host.screenText());
      host.screenshot("target/start.png");
      String pick = System.getProperty("pick");
      if (pick != null) {
        // Each comma-separated name is trimmed, so "Jazz, Rock" taps Jazz then Rock; a name no
        // view shows fails with the screen text.
        for (String genre : pick.split(",")) {
          host.tap(genre.trim());
        }
        host.tap(host.app.getString(R.string.done_button));
        System.out.println(host.screenText());
        host.screenshot("target/main.png");
      }
    }
  }
}
