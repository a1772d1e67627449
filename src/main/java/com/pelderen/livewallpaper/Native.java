/*
 * Declares the JNI entry points of the library loaded as "native"; all methods here are
 * implemented in it. Calls taking an int index address the engine created with that index by
 * createEngine, and the others take settings or data with no index. ConfigUtils calls initialize
 * first and then adds water, hue data and particle images, and later swaps the background, clock
 * or images through the change methods.
 */
package com.pelderen.livewallpaper;

import android.content.Context;

import com.pelderen.livewallpaper.widgets.ClockWidget;
import com.pelderen.livewallpapers.structs.HueChangerData;
import com.pelderen.livewallpapers.structs.ParticleSystem;
import com.pelderen.livewallpapers.structs.Texture;
import com.pelderen.livewallpapers.structs.Water;

public class Native {
	static {
		// Runs when the class is first used. If the library cannot be found, loading fails with
		// UnsatisfiedLinkError and no method here can be called.
		System.loadLibrary("native");
	}
	public static native void staticInit();
	public static native void createEngine(int index);
	public static native void destroyEngine(int index);

	public static native void onSurfaceCreated(int index);
	public static native void onSurfaceChanged(int index, int width, int height);
	public static native void onSurfaceDraw(int index);
	public static native void onSurfaceTap(int index, float x, float y);
	public static native void onSurfaceActionMove(int index, float x, float y);
	public static native void onSurfaceActionUp(int index, float x, float y);
	public static native void onVisibilityChanged(int index, boolean visible);
	public static native void setFPS(int fps);
	public static native void releaseGL(int index);
	/**
	 * ConfigUtils passes the type 0 systems as auto_particle_systems and the type 1 systems as
	 * manual_particle_systems, with the background textures and the per-system particle images as
	 * separate arrays.
	 */
	public static native void initialize(Context context, String path, Texture[] textures, Texture[] image_textures, ParticleSystem[] auto_particle_systems, ParticleSystem[] manual_particle_systems);
	public static native void changeBackground(Texture[] textures);
	public static native void loadHPotterTexures(Texture[] textures);
	public static native void changeClock(ClockWidget clock);
	public static native void addClock(ClockWidget clock);
	public static native void toggleTouch(boolean touch);
	public static native void addWater(Water water);
	public static native void addHueChangerData(HueChangerData hue);
	public static native void sendWaterToggle(boolean toggle);
	public static native void sendAutodropToggle(boolean toggle);
	public static native void sendAutodropNr(int nr);
	public static native void sendHue(int hue);
	public static native void setAutodropToggle(int index, boolean flag);
	public static native void setWaterTouch(int index, boolean flag);
	public static native void setCurrentTime(int hour, int min, int sec);
	public static native void onOffsetsChanged(int index, float xOffset, boolean animationFinished);
	public static native void setShapeNr(int nr);
	public static native void setShapeSize(int size);
	public static native void setShapeSpeed(int speed);
	public static native void toggleScroll(boolean scroll);
	public static native void toggleColorChange(boolean toggle);
	public static native void setColorChangeSpeed(int speed);
	/**
	 * nrManuals is the number of leading images that belong to the manual system. The entries after
	 * it belong to the automatic system.
	 */
	public static native void changeParticleImages(Texture[] image_textures, int nrManuals);
	/**
	 * Returns how many images the native side holds for the system with the given name.
	 * ConfigUtils uses it for StarsParticleSystem as the nrManuals split.
	 */
	public static native int getParticleImagesCount(String name);
}
