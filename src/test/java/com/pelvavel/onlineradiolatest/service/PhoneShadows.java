/*
 * Tests and the service's own threads share the shadows' static state. bytes is volatile so a
 * polling thread sees each new value, and played is a CopyOnWriteArrayList so a sound can be added
 * while a test reads the list. poll runs the usage check on the caller's thread, so it does not
 * have to wait for the service's timer.
 */
package com.pelvavel.onlineradiolatest.service;

import android.content.Context;
import android.media.SoundPool;
import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Host parts a phone has and Robolectric lacks: per-uid byte counters (Robolectric's TrafficStats
 * always answers UNSUPPORTED for a uid) and a SoundPool whose loads complete, so an announcement
 * plays. Use with {@code @Config(shadows = {PhoneShadows.UidTraffic.class,
 * PhoneShadows.Announcements.class})} and call {@link #reset()} before each test.
 */
public final class PhoneShadows {
  private PhoneShadows() {}

  /** Runs the usage check as the service's polling thread does every 5 seconds. */
  public static void poll(JPAudioPlayerService service) {
    new UsageCheckTask(service).run();
  }

  /** Resets the counters (supported, 0 bytes) and the played sounds. */
  public static void reset() {
    UidTraffic.bytes = 0;
    Announcements.played.clear();
  }

  /** The app's per-uid traffic, received plus sent; TrafficStats.UNSUPPORTED when not counted. */
  @Implements(TrafficStats.class)
  public static class UidTraffic extends ShadowTrafficStats {
    public static volatile long bytes;

    @Implementation
    protected static long getUidRxBytes(int uid) {
      return bytes;
    }

    @Implementation
    protected static long getUidTxBytes(int uid) {
      // When counting is supported, sent bytes are always 0, so the whole count comes through
      // received bytes. UNSUPPORTED is passed on for both.
      return bytes == TrafficStats.UNSUPPORTED ? TrafficStats.UNSUPPORTED : 0;
    }
  }

  /** Completes each load as a device would; the raw resources the app then played, in order. */
  @Implements(SoundPool.class)
  public static class Announcements extends ShadowSoundPool {
    public static final List<Integer> played = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected int load(Context context, int resId, int priority) {
      int id = super.load(context, resId, priority);
      // The load is marked successful during this call. A sound that is played at once in response
      // is then seen by wasResourcePlayed and added. A play after load returns is not recorded.
      notifyResourceLoaded(resId, true);
      if (wasResourcePlayed(resId)) {
        played.add(resId);
      }
      return id;
    }
  }
}
