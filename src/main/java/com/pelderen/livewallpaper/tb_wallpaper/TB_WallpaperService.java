/*
 * Each wallpaper engine registers with Utils under its own identity when created, gets a fresh
 * TMERenderer and engine id, and forwards touches, visibility and scroll offsets to Native under
 * that id; onDestroy removes the registration and destroys the native engine.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.pelderen.livewallpaper.Native;
import com.pelderen.livewallpaper.Utils;
import com.pelderen.wallpapers.GLWallpaperService;
import com.pelderen.wallpapers.TMERenderer;

/**
 * The live wallpaper: each engine renders through its own TMERenderer.
 */
public class TB_WallpaperService extends GLWallpaperService {
	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new WallpaperEngine();
	}

	class WallpaperEngine extends GLEngine {
		private TMERenderer mRenderer;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			// Passing the engine as referrer lets later callbacks find its id through
			// Utils.getEngineIdByReferrer.
			mRenderer = Utils.createRenderer(TB_WallpaperService.this, this);
			setRenderer(mRenderer);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			mRenderer.onTouchEvent(event);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// Once onDestroy has removed the entry, this lookup would give -1.
			Native.onVisibilityChanged(Utils.getEngineIdByReferrer(this), visible);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			// The scroll has come to rest when the offset stands on a home screen page.
			Native.onOffsetsChanged(Utils.getEngineIdByReferrer(this), xOffset, xOffset / xOffsetStep % 1 == 0);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			Utils.destroyRendererByReferrer(this);
		}
	}
}
