package com.pelvavel.onlineradiolatest.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;
import com.pelvavel.onlineradiolatest.activity.INDRadioMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.stream.Collectors;

/**
 * Banners and interstitials are requested from the ad stand-in (an interstitial at most
 * every 15 minutes) and screens and events go to the analytics stand-in; the screens work on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

  @Test
  public void screensRequestAdsAndTrackThroughTheStandIns() throws Exception {
    try (AppHost host = new AppHost()) {
      host.firstRun("Jazz");
      Activity main = host.top();
      // No interstitial was ever shown: one is requested; the banner sits in its container.
      assertNotNull(interstitial(main));
      assertTrue(((ViewGroup) main.findViewById(R.id.ad_banner_container)).getChildAt(0) instanceof AdView);

      host.play("Jazz", "Blue Lantern Jazz");
      Activity player = host.top();
      assertTrue(((ViewGroup) player.findViewById(R.id.ad_banner_container)).getChildAt(0) instanceof AdView);
      // Fails with the screen text if the player does not show the chosen station.
      host.find("Blue Lantern Jazz");
      // Each resume's banner replaces the one before.
      host.activities.get(host.activities.size() - 1).pause().resume();
      assertEquals(1, ((ViewGroup) player.findViewById(R.id.ad_banner_container)).getChildCount());

      String hits = ShadowLog.getLogsForTag("Analytics").stream()
          .map(log -> log.msg).collect(Collectors.joining("\n"));
      assertTrue(hits, hits.contains("INDRadioMainActivity {type=screenview}"));
      assertTrue(hits, hits.contains("RadioPlayerActivity {type=screenview}"));
      // (?s) lets . cross line breaks, since the log lines were joined with newlines.
      assertTrue(hits, hits.matches("(?s).*label=Blue Lantern Jazz.*"));

      // The ad loads (the stand-in's listener hears it as the SDK would tell it): a new main
      // screen within 15 minutes requests none.
      Field listener = com.google.android.gms.ads.InterstitialAd.class.getDeclaredField("listener");
      listener.setAccessible(true);
      ((AdListener) listener.get(interstitial(main))).onAdLoaded();
      // Only the 200 ms of play have passed on the looper clock since the load, well within 15
      // minutes.
      Activity again = host.start(new Intent(host.app, INDRadioMainActivity.class));
      assertEquals(INDRadioMainActivity.class, again.getClass());
      assertNull(interstitial(again));
      assertTrue(((ViewGroup) again.findViewById(R.id.ad_banner_container)).getChildAt(0) instanceof AdView);
    }
  }

  private static Object interstitial(Activity main) throws ReflectiveOperationException {
    // The field is looked up on INDRadioMainActivity, so this works only for instances of that
    // class.
    Field field = INDRadioMainActivity.class.getDeclaredField("interstitialAd");
    field.setAccessible(true);
    return field.get(main);
  }
}
