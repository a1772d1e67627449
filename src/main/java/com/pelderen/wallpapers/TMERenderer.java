/*
 * Forwards GL surface lifecycle callbacks and touch input for one wallpaper engine to native code,
 * each call tagged with the engine id. Native setup runs once, lazily, on the first surface
 * creation; until then touch events go unforwarded and are reported as unhandled.
 */
package com.pelderen.wallpapers;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.pelderen.livewallpaper.Native;
import com.pelderen.livewallpaper.Utils;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TMERenderer implements GLWallpaperService.Renderer {

    private static final String TAG = TMERenderer.class.getSimpleName();
    private int engineId;

    /**
     * Held weakly, so get() may return null once the context is collected, and that null is then
     * passed to createNative.
     */
    private WeakReference<Context> mContext;

    private boolean bNativeCreated = false;

    public TMERenderer( Context context, int engineId )
    {
        this.engineId = engineId;
        mContext = new WeakReference<Context>(context);
    }

    protected void checkCreateNative()
    {
        if( !bNativeCreated )
        {
            // The flag is set before the call, so later surface recreations never repeat native
            // creation, even if this call throws.
            bNativeCreated = true;
            Utils.createNative(mContext.get(), this, engineId);
        }
    }

    public void release()
    {

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        checkCreateNative();
        Log.d(TAG, "onSurfaceCreated " + Thread.currentThread());
        Native.onSurfaceCreated(engineId);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Native.onSurfaceChanged(engineId, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Native.onSurfaceDraw(engineId);
    }

    public boolean onTouchEvent( MotionEvent event )
    {
        boolean bHandled = false;

        if( bNativeCreated )
        {
            // Every pointer of the event is forwarded with the current action
            int count = event.getPointerCount();
            for( int i = 0; i < count; i++ )
            {
                float x = event.getX(i);
                float y = event.getY(i);
                // With two fingers already down and a third pressed, POINTER_DOWN sends three
                // taps, one per pointer, not just the new one.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                        Native.onSurfaceTap(engineId, x, y);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        Native.onSurfaceActionMove(engineId, x, y);
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                    case MotionEvent.ACTION_UP:
                        Native.onSurfaceActionUp(engineId, x, y);
                        break;
                }
            }

            // Once native exists every event counts as handled, including actions such as CANCEL
            // that match no case.
            bHandled = true;
        }

        return bHandled;
    }
}
