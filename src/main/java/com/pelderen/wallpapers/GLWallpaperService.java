/*
 * Lets wallpaper engines draw with OpenGL ES 2. GLEngine builds a GLSurfaceView in onCreate that
 * draws on the engine's surface, and a subclass hands it a renderer through setRenderer.
 * Visibility changes pause or resume the view until onDestroy detaches it. setRenderer needs
 * onCreate to run first, because the view is null before then.
 */
package com.pelderen.wallpapers;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A WallpaperService whose engines render through a GLSurfaceView on the engine's own surface.
 */
public abstract class GLWallpaperService extends WallpaperService {
	public interface Renderer extends GLSurfaceView.Renderer {
	}

	public class GLEngine extends Engine {
		/**
		 * A GLSurfaceView drawing on the engine's surface instead of a window's.
		 */
		class EngineGLSurfaceView extends GLSurfaceView {
			EngineGLSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				// Points GLSurfaceView at the wallpaper's surface, so its EGL surface is made
				// there rather than in a window.
				return getSurfaceHolder();
			}

			void onDestroy() {
				// The view is never attached to a window, so the detach hook is called by hand to
				// stop its rendering.
				super.onDetachedFromWindow();
			}
		}

		private EngineGLSurfaceView mGLSurfaceView;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			mGLSurfaceView = new EngineGLSurfaceView(GLWallpaperService.this);
		}

		protected void setRenderer(Renderer renderer) {
			// The client version has to be set before setRenderer, because GLSurfaceView rejects
			// the call once a renderer is set.
			mGLSurfaceView.setEGLContextClientVersion(2);
			mGLSurfaceView.setRenderer(renderer);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			if (visible) {
				mGLSurfaceView.onResume();
			} else {
				mGLSurfaceView.onPause();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mGLSurfaceView.onDestroy();
		}
	}
}
