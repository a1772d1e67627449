/*
 * Hosts the native wallpaper renderer in an OpenGL ES 2.0 surface view for previewing, forwarding
 * real touches to it and optionally feeding it synthetic ones. setFakeTouch starts a timer task
 * that every 100 ms sends a down and a jittered move near the view's center. Stopping it cancels
 * the task and sends a final up, so the renderer is not left with a held touch. The water toggles
 * run on the GL thread through queueEvent, passing the engine id looked up for this view.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelderen.livewallpaper.Native;
import com.pelderen.livewallpaper.Utils;
import com.pelderen.wallpapers.TMERenderer;

import java.util.Timer;
import java.util.TimerTask;

public class GLPreview extends GLSurfaceView {
	protected boolean mTouchEnabled;
	protected boolean mFakeTouch;
	protected TMERenderer mRenderer;
	protected final Timer mTimer = new Timer ();
	protected TimerTask mTaskFakeTouch = null;

	public GLPreview(Context context) {
		super (context);
		init (context);
	}

	public GLPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init (context);
	}

	void init(Context context) {
		if (!isInEditMode ()) {
			mFakeTouch = false;
			mTouchEnabled = true;
			// Requests an ES 2.0 context and an 8-bit RGBA config with no depth or stencil buffer.
			setEGLContextClientVersion (2);
			setEGLConfigChooser (8, 8, 8, 8, 0, 0);
			TMERenderer renderer = Utils.createRenderer(context, this);
			// If no renderer is created, mRenderer stays null, and the touch and fake-touch code
			// check for that.
			if (renderer != null) {
				setRenderer (renderer);
				mRenderer = renderer;
				// Continuous mode redraws every frame without needing requestRender calls.
				setRenderMode (RENDERMODE_CONTINUOUSLY);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When touch is disabled or there is no renderer, the event is still consumed, so it does
		// not pass through.
		return mTouchEnabled && mRenderer != null ? mRenderer.onTouchEvent (event) : true;
	}

	public void setFakeTouch(boolean bValue) {
		// A task starts only when none is running, so repeated true calls do not stack timers.
		if (bValue && !mFakeTouch) {
			mFakeTouch = true;
			mTaskFakeTouch = new TimerTask() {
				public void run() {
					long	time = SystemClock.uptimeMillis ();
					// The integer division happens before the float conversion, so a width of 1081
					// gives 540.
					float	centerX = getWidth () / 2;
					float	centerY = getHeight () / 2;
					if (mRenderer != null) {
						MotionEvent e = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, centerX, centerY, 0);
						mRenderer.onTouchEvent (e);

						// jitter the touch point randomly within a small radius around the center
						double a = Math.random () * 2 * Math.PI;
						// r lies in [0, 20), so each move lands within 20 px of the center.
						float	r = (float)Math.random () * 20;
						e.setLocation(
								centerX + (float) Math.cos(a) * r,
								centerY + (float) Math.sin(a) * r
						);

						e.setAction(MotionEvent.ACTION_MOVE);
						mRenderer.onTouchEvent (e);
					}
				}
			};

			// First run after 50 ms, then every 100 ms on the timer's own thread, not the GL
			// thread.
			mTimer.scheduleAtFixedRate(mTaskFakeTouch, 50, 100);
		} else if (!bValue) {
			mFakeTouch = false;
			if (mTaskFakeTouch != null) {
				mTaskFakeTouch.cancel();
			}

			mTaskFakeTouch = null;
			// purge removes the cancelled task from the timer's queue.
			mTimer.purge ();


			// Ends the synthetic gesture so the renderer sees the touch released.
			if (mRenderer != null) {
				long		eventTime = SystemClock.uptimeMillis ();
				final MotionEvent e = MotionEvent.obtain(
						eventTime,
						eventTime,
						MotionEvent.ACTION_UP,
						getWidth () / 2,
						getHeight () / 2,
						0
				);

				mRenderer.onTouchEvent (e);
			}
		}
	}

	public void enableTouch(boolean bValue) {
		mTouchEnabled = bValue;
	}

	public void previewWaterTouch(final boolean bEnable) {
		// The engine id is looked up on the calling thread; only the native call is deferred to
		// the GL thread.
		final int engineId = Utils.getEngineIdByReferrer (this);
		queueEvent (new Runnable() {
			public void run() {
				Native.setWaterTouch (engineId, bEnable);
			}
		});
	}

	public void previewRandomWaterDrops(final boolean bEnable) {
		final int engineId = Utils.getEngineIdByReferrer (this);
		queueEvent (new Runnable ()  {
			public void run() {
				Native.setAutodropToggle (engineId, bEnable);
			}
		});
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			Utils.destroyRendererByReferrer (GLPreview.this);
		} finally {
			super.finalize();
		}
	}
}
