// Stand-in for libnative.so, the renderer, which is not rebuilt: a Robolectric shadow of Native that
// logs each call, keeps what each call was last given, and counts the particle images registered
// under each particle system name.
package com.pelderen.livewallpaper;

import android.content.Context;
import android.util.Log;

import com.pelderen.livewallpaper.widgets.ClockWidget;
import com.pelderen.livewallpapers.structs.HueChangerData;
import com.pelderen.livewallpapers.structs.ParticleSystem;
import com.pelderen.livewallpapers.structs.Texture;
import com.pelderen.livewallpapers.structs.Water;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@Implements(Native.class)
public class ShadowNative {
	/**
	 * The arguments of each method's last call, by method name.
	 */
	public static final Map<String, Object[]> last = new HashMap<String, Object[]>();
	private static final Map<String, Integer> sImageCounts = new HashMap<String, Integer>();

	private static void called(String method, Object... args) {
		last.put(method, args);
		Log.d("Native", method + Arrays.deepToString(args));
	}

	/**
	 * The names given count their images anew; other names keep theirs.
	 */
	private static void register(Texture[] images) {
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (Texture image : images) {
			if (image != null && image.psNames != null) {
				for (String name : image.psNames) {
					Integer count = counts.get(name);
					counts.put(name, count != null ? count + 1 : 1);
				}
			}
		}
		sImageCounts.putAll(counts);
	}

	/**
	 * Robolectric runs this empty method in place of Native's static initializer, so none of that
	 * initializer's code runs under test.
	 */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static void staticInit() {
		called("staticInit");
	}

	@Implementation
	protected static void createEngine(int index) {
		called("createEngine", index);
	}

	@Implementation
	protected static void destroyEngine(int index) {
		called("destroyEngine", index);
	}

	@Implementation
	protected static void onSurfaceCreated(int index) {
		called("onSurfaceCreated", index);
	}

	@Implementation
	protected static void onSurfaceChanged(int index, int width, int height) {
		called("onSurfaceChanged", index, width, height);
	}

	@Implementation
	protected static void onSurfaceDraw(int index) {
		called("onSurfaceDraw", index);
	}

	@Implementation
	protected static void onSurfaceTap(int index, float x, float y) {
		called("onSurfaceTap", index, x, y);
	}

	@Implementation
	protected static void onSurfaceActionMove(int index, float x, float y) {
		called("onSurfaceActionMove", index, x, y);
	}

	@Implementation
	protected static void onSurfaceActionUp(int index, float x, float y) {
		called("onSurfaceActionUp", index, x, y);
	}

	@Implementation
	protected static void onVisibilityChanged(int index, boolean visible) {
		called("onVisibilityChanged", index, visible);
	}

	@Implementation
	protected static void setFPS(int fps) {
		called("setFPS", fps);
	}

	@Implementation
	protected static void releaseGL(int index) {
		called("releaseGL", index);
	}

	@Implementation
	protected static void initialize(Context context, String path, Texture[] textures, Texture[] image_textures, ParticleSystem[] particle_systems, ParticleSystem[] particle_systems2) {
		called("initialize", context, path, textures, image_textures, particle_systems, particle_systems2);
		register(image_textures);
	}

	@Implementation
	protected static void changeBackground(Texture[] textures) {
		called("changeBackground", (Object) textures);
	}

	@Implementation
	protected static void loadHPotterTexures(Texture[] textures) {
		called("loadHPotterTexures", (Object) textures);
	}

	@Implementation
	protected static void changeClock(ClockWidget clock) {
		called("changeClock", clock);
	}

	@Implementation
	protected static void addClock(ClockWidget clock) {
		called("addClock", clock);
	}

	@Implementation
	protected static void toggleTouch(boolean touch) {
		called("toggleTouch", touch);
	}

	@Implementation
	protected static void addWater(Water water) {
		called("addWater", water);
	}

	@Implementation
	protected static void addHueChangerData(HueChangerData hue) {
		called("addHueChangerData", hue);
	}

	@Implementation
	protected static void sendWaterToggle(boolean toggle) {
		called("sendWaterToggle", toggle);
	}

	@Implementation
	protected static void sendAutodropToggle(boolean toggle) {
		called("sendAutodropToggle", toggle);
	}

	@Implementation
	protected static void sendAutodropNr(int nr) {
		called("sendAutodropNr", nr);
	}

	@Implementation
	protected static void sendHue(int hue) {
		called("sendHue", hue);
	}

	@Implementation
	protected static void setAutodropToggle(int index, boolean flag) {
		called("setAutodropToggle", index, flag);
	}

	@Implementation
	protected static void setWaterTouch(int index, boolean flag) {
		called("setWaterTouch", index, flag);
	}

	@Implementation
	protected static void setCurrentTime(int hour, int min, int sec) {
		called("setCurrentTime", hour, min, sec);
	}

	@Implementation
	protected static void onOffsetsChanged(int index, float xOffset, boolean animationFinished) {
		called("onOffsetsChanged", index, xOffset, animationFinished);
	}

	@Implementation
	protected static void setShapeNr(int nr) {
		called("setShapeNr", nr);
	}

	@Implementation
	protected static void setShapeSize(int size) {
		called("setShapeSize", size);
	}

	@Implementation
	protected static void setShapeSpeed(int speed) {
		called("setShapeSpeed", speed);
	}

	@Implementation
	protected static void toggleScroll(boolean scroll) {
		called("toggleScroll", scroll);
	}

	@Implementation
	protected static void toggleColorChange(boolean toggle) {
		called("toggleColorChange", toggle);
	}

	@Implementation
	protected static void setColorChangeSpeed(int speed) {
		called("setColorChangeSpeed", speed);
	}

	@Implementation
	protected static void changeParticleImages(Texture[] image_textures, int len) {
		called("changeParticleImages", image_textures, len);
		register(image_textures);
	}

	@Implementation
	protected static int getParticleImagesCount(String name) {
		called("getParticleImagesCount", name);
		Integer count = sImageCounts.get(name);
		return count != null ? count : 0;
	}
}
