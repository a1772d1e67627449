/*
 * Checks the app's native-facing paths through ShadowNative.last. These are: what the start hands
 * to Native.initialize, the crash handler's report activity, and TMERenderer's engine creation and
 * touch forwarding. They also include a wallpaper engine's lifecycle calls under its engine id,
 * and GLPreview's own engine with its touch, water and fake-touch controls. Calls that arrive
 * later are polled with waitFor.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelderen.livewallpaper.ShadowNative;
import com.pelderen.livewallpaper.Utils;
import com.pelderen.livewallpapers.structs.HueChangerData;
import com.pelderen.livewallpapers.structs.ParticleSystem;
import com.pelderen.livewallpapers.structs.Texture;
import com.pelderen.livewallpapers.structs.Water;
import com.pelderen.wallpapers.TMERenderer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, crash reports, the renderer, the wallpaper and the preview.
 */
public class EngineTest extends AppCase {
	@Test
	public void startHandsTheWallpaperToNative() {
		// No activity is built here, so these calls come from the application's start.
		assertTrue(ShadowNative.last.containsKey("staticInit"));
		Object[] init = ShadowNative.last.get("initialize");
		// init[2] holds the background textures; the bundled one is 1024 px wide with water on.
		Texture background = ((Texture[]) init[2])[0];
		assertEquals(1024, background.w);
		assertEquals(1, background.with_water);
		Texture[] images = (Texture[]) init[3];
		assertEquals("StarsParticleSystem", images[0].psNames[0]);
		// the device's larger side is 470 px: a tenth of it takes the 32 px star, no auto star fits
		assertEquals(32, images[0].w);
		// With no auto candidate fitting, the last one, 128 px, is taken.
		assertEquals(128, images[1].w);
		// init[4] starts with the auto star system, and init[5] with the plain one.
		assertEquals("AutoStarsParticleSystem", ((ParticleSystem[]) init[4])[0].name);
		assertEquals("StarsParticleSystem", ((ParticleSystem[]) init[5])[0].name);
		assertArrayEquals(new int[] { 0, 5, 10, 20 }, ((Water) ShadowNative.last.get("addWater")[0]).nrDrops);
		assertEquals(3, ((HueChangerData) ShadowNative.last.get("addHueChangerData")[0]).color_values.length);
	}

	@Test
	public void crashOpensTheReport() {
		// Calling the default handler directly acts as an uncaught crash; it starts
		// ExceptionReporterActivity with the trace.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ExceptionReporterActivity.class.getName(), intent.getComponent().getClassName());
		ExceptionReporterActivity report = Robolectric.buildActivity(ExceptionReporterActivity.class, intent).setup().get();
		// The report's content is a scroll view whose first child shows the trace text.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) report.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("IllegalStateException: boom"));
	}

	@Test
	public void rendererCreatesItsEngineOnceAndForwardsEachPointer() {
		TMERenderer renderer = new TMERenderer(RuntimeEnvironment.getApplication(), 42);
		ShadowNative.last.remove("onSurfaceTap");
		// Before onSurfaceCreated, a touch is refused and not forwarded.
		assertFalse(renderer.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0)));
		assertNull(ShadowNative.last.get("onSurfaceTap"));
		renderer.onSurfaceCreated(null, null);
		assertEquals(42, ShadowNative.last.get("createEngine")[0]);
		ShadowNative.last.remove("createEngine");
		renderer.onSurfaceCreated(null, null);
		assertFalse(ShadowNative.last.containsKey("createEngine"));
		renderer.onSurfaceChanged(null, 300, 400);
		assertArrayEquals(new Object[] { 42, 300, 400 }, ShadowNative.last.get("onSurfaceChanged"));

		MotionEvent.PointerProperties[] pointers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		pointers[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[1].x = 70;
		coords[1].y = 80;
		// The action index bits of this POINTER_UP say pointer 1, so the up is sent with that
		// pointer's 70, 80 and not pointer 0's.
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		assertTrue(renderer.onTouchEvent(up));
		assertArrayEquals(new Object[] { 42, 70f, 80f }, ShadowNative.last.get("onSurfaceActionUp"));
	}

	@Test
	public void wallpaperEngineReportsToItsNativeEngine() {
		WallpaperService.Engine engine = Robolectric.buildService(TB_WallpaperService.class).create().get().onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		int engineId = Utils.getEngineIdByReferrer(engine);
		// Each call carries the id Utils gave this engine.
		engine.onVisibilityChanged(true);
		assertArrayEquals(new Object[] { engineId, true }, ShadowNative.last.get("onVisibilityChanged"));
		// xOffset 0.5, a whole number of 0.25 steps, reports finished as true; the 0.6 that
		// follows reports false.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertArrayEquals(new Object[] { engineId, 0.5f, true }, ShadowNative.last.get("onOffsetsChanged"));
		engine.onOffsetsChanged(0.6f, 0, 0.25f, 0, 0, 0);
		assertEquals(false, ShadowNative.last.get("onOffsetsChanged")[2]);
		// Destroying frees the id, and the lookup then gives -1.
		engine.onDestroy();
		assertEquals(engineId, ShadowNative.last.get("destroyEngine")[0]);
		assertEquals(-1, Utils.getEngineIdByReferrer(engine));
	}

	@Test
	public void previewRunsItsOwnEngine() throws Throwable {
		final GLPreview preview = (GLPreview) startActivity().findViewById(R.id.preview);
		final int engineId = Utils.getEngineIdByReferrer(preview);
		// The preview's renderer creates the engine under the preview's own id.
		preview.mRenderer.onSurfaceCreated(null, null);
		assertEquals(engineId, ShadowNative.last.get("createEngine")[0]);

		// Water touch and random drops reach Native later for this engine, hence the polling.
		preview.previewWaterTouch(true);
		waitFor(() -> ShadowNative.last.containsKey("setWaterTouch") && (int) ShadowNative.last.get("setWaterTouch")[0] == engineId);
		preview.previewRandomWaterDrops(false);
		waitFor(() -> ShadowNative.last.containsKey("setAutodropToggle") && ShadowNative.last.get("setAutodropToggle")[1].equals(false));

		// With touch off, the preview still consumes the event but forwards no tap.
		preview.enableTouch(false);
		ShadowNative.last.remove("onSurfaceTap");
		assertTrue(preview.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertNull(ShadowNative.last.get("onSurfaceTap"));
		preview.enableTouch(true);
		assertTrue(preview.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertEquals(engineId, ShadowNative.last.get("onSurfaceTap")[0]);

		// Fake touch sends moves over time; turning it off sends the up at once.
		preview.setFakeTouch(true);
		waitFor(() -> ShadowNative.last.containsKey("onSurfaceActionMove") && (int) ShadowNative.last.get("onSurfaceActionMove")[0] == engineId);
		preview.setFakeTouch(false);
		assertEquals(engineId, ShadowNative.last.get("onSurfaceActionUp")[0]);

		// finalize destroys the preview's engine.
		preview.finalize();
		assertEquals(engineId, ShadowNative.last.get("destroyEngine")[0]);
	}
}
