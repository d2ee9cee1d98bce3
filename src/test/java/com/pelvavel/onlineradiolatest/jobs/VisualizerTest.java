/*
 * Runs the player under two shadows. One is a visualizer that reports fixed capture limits and
 * remembers the last instance given a capture listener. The other gives every surface view a
 * Screen holder that keeps the last lines drawn. The test feeds that visualizer a sine wave and
 * triggers captures until the drawing thread has drawn a frame, then checks that the lines span
 * the view. Pausing and resuming the player checks that the capture is released and taken again;
 * both static fields are reset at the start of the test.
 */
package com.pelvavel.onlineradiolatest.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.pelvavel.onlineradiolatest.AppHost;
import com.pelvavel.onlineradiolatest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVisualizer;

import java.util.Arrays;

/** While a station plays, the player draws the captured waveform. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {VisualizerTest.DeviceVisualizer.class, VisualizerTest.DeviceSurfaceView.class})
public class VisualizerTest {

  /** A device's visualizer: its capture sizes and rate, and the output mix it captures. */
  @Implements(Visualizer.class)
  public static class DeviceVisualizer extends ShadowVisualizer {
    /**
     * Static and volatile: it is set from the player's side and read by the test thread.
     */
    static volatile DeviceVisualizer last;
    /**
     * Set when native_release runs; volatile so the test thread sees it.
     */
    volatile boolean released;

    @Implementation
    @Override
    protected void native_release() {
      released = true;
      super.native_release();
    }

    @Implementation
    protected static int[] getCaptureSizeRange() {
      // Sizes from 128 to 1024; the 1023 segments checked below match a 1024-sample capture, the
      // top of this range.
      return new int[] {128, 1024};
    }

    @Implementation
    protected static int getMaxCaptureRate() {
      return 20000;
    }

    @Implementation
    @Override
    protected int setDataCaptureListener(
        Visualizer.OnDataCaptureListener listener, int rate, boolean waveform, boolean fft) {
      // Records this instance so the test can feed and trigger it; the latest visualizer given a
      // listener wins.
      last = this;
      return super.setDataCaptureListener(listener, rate, waveform, fft);
    }
  }

  /** The screen's surface behind a SurfaceView: keeps the lines of the last frame drawn. */
  static final class Screen extends ShadowSurfaceView.FakeSurfaceHolder {
    /**
     * Written by the drawing thread and read by the test, hence volatile; it holds only the last
     * drawLines call.
     */
    volatile float[] lines;
    /**
     * Always reports valid, so a validity check before drawing passes.
     */
    final Surface surface = new Surface() {
      @Override
      public boolean isValid() {
        return true;
      }
    };

    @Override
    public Surface getSurface() {
      return surface;
    }

    @Override
    public Canvas lockCanvas() {
      return new Canvas() {
        @Override
        public void drawLines(float[] points, int offset, int count, Paint paint) {
          // Copies count floats from offset, four per segment: x0, y0, x1, y1.
          lines = Arrays.copyOfRange(points, offset, offset + count);
        }
      };
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
      // The dirty rectangle is ignored; both lock methods give the same recording canvas.
      return lockCanvas();
    }
  }

  @Implements(SurfaceView.class)
  public static class DeviceSurfaceView extends ShadowSurfaceView {
    /**
     * Every SurfaceView gets this one holder, so all surfaces draw into the same Screen.
     */
    static Screen screen;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
      return screen;
    }
  }

  @Test
  public void playerDrawsTheCapturedWaveform() throws Exception {
    DeviceVisualizer.last = null;
    DeviceSurfaceView.screen = new Screen();
    try (AppHost host = new AppHost()) {
      host.firstRun("Jazz");
      host.tap("Jazz");
      host.tap("Blue Lantern Jazz");
      // The last controller started is the player opened by the tap.
      ActivityController<?> player = host.activities.get(host.activities.size() - 1);
      host.advance(200);
      assertTrue("no visualizer captures", DeviceVisualizer.last != null);

      // The output mix carries a sine wave; the device captures it again and again.
      DeviceVisualizer.last.setSource(new ShadowVisualizer.VisualizerSource() {
        @Override
        public int getWaveForm(byte[] waveform) {
          for (int i = 0; i < waveform.length; i++) {
            // One sine period per 256 samples around 128 with amplitude 120, so values run from 8
            // to 248 before the byte cast.
            waveform[i] = (byte) (128 + 120 * Math.sin(2 * Math.PI * i / 256));
          }
          return Visualizer.SUCCESS;
        }
      });
      View view = player.get().findViewById(R.id.visualizerView);
      float[] lines = null;
      // Each try triggers one capture and gives the drawing thread 10 ms, up to 1000 tries.
      for (int i = 0; i < 1000 && lines == null; i++) {
        DeviceVisualizer.last.triggerDataCapture();
        Thread.sleep(10);
        lines = DeviceSurfaceView.screen.lines;
      }
      player.pause(); // stops the drawing thread and releases the capture
      assertTrue("capture kept", DeviceVisualizer.last.released);
      assertTrue("no waveform drawn", lines != null);
      // 1023 segments across the view, the sine reaching near its top and bottom.
      float top = Float.MAX_VALUE;
      float bottom = 0;
      // Odd indices are y values: 1 and 3 are the first segment's two y values, and stepping by 2
      // covers every y of the 1023 segments (4 floats each).
      for (int i = 1; i < 1023 * 4; i += 2) {
        top = Math.min(top, lines[i]);
        bottom = Math.max(bottom, lines[i]);
      }
      int height = view.getHeight();
      assertTrue("height " + height, height > 0);
      // Index 1022 × 4 + 2 is the end x of the last segment, which must lie within half a pixel of
      // the view's width.
      assertEquals(view.getWidth(), lines[1022 * 4 + 2], 0.5f);
      // The sine's peaks must lie within the top and bottom sixteenth of the view's height.
      assertTrue(top + " to " + bottom, top < height / 16f && bottom > height * 15 / 16f);

      player.resume(); // captures again
      assertFalse("no new capture", DeviceVisualizer.last.released);
      player.pause();
    }
  }
}
