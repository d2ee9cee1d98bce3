package com.pelvavel.onlineradiolatest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the app in its host against the backend stand-in,
 * prints what the screen shows and, under Robolectric's native graphics
 * (-Drobolectric.graphicsMode=NATIVE), draws it to target/start.png. With -Dpick=Genre,Genre it
 * ticks those genres, presses Done and shows the main screen (target/main.png).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  @Test
  public void start() throws Exception {
    try (AppHost host = new AppHost()) {
      host.launch();
      System.out.println(host.screenText());
      screenshot(host, "target/start.png");
      String pick = System.getProperty("pick");
      if (pick != null) {
        for (String genre : pick.split(",")) {
          host.tap(genre.trim());
        }
        host.tap(host.app.getString(R.string.done_button));
        System.out.println(host.screenText());
        screenshot(host, "target/main.png");
      }
    }
  }

  private static void screenshot(AppHost host, String path) throws Exception {
    if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
      host.screenshot(path);
    }
  }
}
