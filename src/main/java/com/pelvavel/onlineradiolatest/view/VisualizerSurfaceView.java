/*
 * Draws a byte waveform as connected line segments on a SurfaceView, from a render thread that
 * start() creates and stop() joins. setWaveform swaps in the array that the loop redraws on each
 * pass. Each run picks the next of three line colors.
 */
package com.pelvavel.onlineradiolatest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class VisualizerSurfaceView extends SurfaceView implements Runnable {
	private static final String TAG = VisualizerSurfaceView.class.getSimpleName();
	
	private Thread renderThread = null;
	/**
	 * Marked volatile so that the render thread sees the change stop() makes and leaves its loop.
	 */
	private volatile boolean running = false;
	private SurfaceHolder holder = null;
	private Rect bounds = new Rect();
	private Paint paint = new Paint();
	/**
	 * Holds four floats per segment (x0, y0, x1, y1) and is reused between frames.
	 */
	private float linePoints[];
	private byte waveform[];
	/**
	 * Static, so all instances share one color sequence, and it advances once per run.
	 */
	private static int colorIndex = 0;

	public VisualizerSurfaceView(Context context) {

		super(context);
		holder = getHolder();
	}

	/**
	 * Clears the waveform and sets up the paint, rotating through three line colors.
	 */
	private void cycleColor() {
		// Any waveform set before this runs is dropped, so nothing is drawn until setWaveform is
		// called again.
		waveform = null;
	    paint.setStrokeWidth(2);
	    paint.setAntiAlias(true);

    	if (colorIndex == 0) {
    		paint.setColor(Color.argb(255, 255, 255, 40));
    		colorIndex = 1;
    	} else if (colorIndex == 1) {
    		paint.setColor(Color.argb(255, 255, 30, 40));
    		colorIndex = 2;
    	} else {
    		paint.setColor(Color.argb(255, 255, 165, 40));
    		colorIndex = 0;
    	}
	}
	
	@Override
	public void run() {
		cycleColor();

		while (running) {
			// Drawing is skipped until the holder's surface is valid.
			if (holder.getSurface().isValid()) {
				if (waveform != null) {
					Canvas canvas = holder.lockCanvas();
					if (canvas != null) {
				        canvas.drawARGB(255, 10, 10, 10);

			            // Only grows. A longer array left over from an earlier frame still works,
			            // because drawLines reads just the needed prefix.
			            if (linePoints == null || linePoints.length < waveform.length * 4) {
			            	linePoints = new float[waveform.length * 4];
			            }

			            bounds.set(0, 0, getWidth(), getHeight());
				        for (int i = 0; i < waveform.length - 1; i++) {
				        	linePoints[i * 4] = bounds.width() * i / (waveform.length - 1);
				        	// Adding 128 and casting back to byte flips the sign bit. With height
				        	// 400, a sample of 0 gives (byte)128 = -128, so y = 200 - 200 = 0, the
				        	// top. A sample of -128 gives 0, so y = 200, the middle.
				        	linePoints[i * 4 + 1] = bounds.height() / 2 + ((byte) (waveform[i] + 128)) * (bounds.height() / 2) / 128;
				        	linePoints[i * 4 + 2] = bounds.width() * (i + 1) / (waveform.length - 1);
				        	linePoints[i * 4 + 3] = bounds.height() / 2 + ((byte) (waveform[i + 1] + 128)) * (bounds.height() / 2) / 128;
				        }
				        // Draws waveform.length - 1 segments, so a waveform of 1 sample draws
				        // nothing.
				        canvas.drawLines(linePoints, 0, (waveform.length - 1) * 4, paint);
						holder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}

	public void stop() {
		running = false;
		try {
			if (renderThread != null) {
				// Waits for the current frame to finish, so no drawing happens after stop returns.
				renderThread.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Clean up
		renderThread = null;
	}
	
	public void start() {
		running = true;
		renderThread = new Thread(this, "VisualizerSurfaceThread");
		renderThread.start();
	}

	public void setWaveform(byte[] waveform) {
		this.waveform = waveform;
	}

	public VisualizerSurfaceView(Context context, AttributeSet attrs) {

		super(context, attrs);
		holder = getHolder();
	}

}
