/*
 * Builds the wallpaper's startup configuration in Java and hands it to the native renderer.
 * initialize loads one background texture, one star image for each of two particle systems and the
 * two system descriptions, and passes them all to Native.initialize. It then adds any saved
 * automatic particle images, the water drop counts and the hue data. The public change methods
 * later replace the background, the clock or the particle images by copying a BitmapDrawable's
 * pixels into a Texture. Each particle image is tied to a system by the name in its psNames, and
 * manual-system images always come before automatic ones.
 */
package com.pelderen.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.c.a.a.a_2;
import com.pelderen.livewallpaper.widgets.ClockWidget;
import com.pelderen.livewallpaper.widgets.ClockWidgetFactory;
import com.pelderen.livewallpapers.structs.HueChangerData;
import com.pelderen.livewallpapers.structs.ImageCandidate;
import com.pelderen.livewallpapers.structs.ParticleSystem;
import com.pelderen.livewallpapers.structs.Texture;
import com.pelderen.livewallpapers.structs.Tuple;
import com.pelderen.livewallpapers.structs.Water;
import com.pelderen.valentinedaylivewallpaper.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ConfigUtils {
	/**
	 * Set at the start of initialize rather than at its end, so initializeOnce will not start it
	 * again even if the first run fails partway.
	 */
	private static boolean bInitialized = false;

	private static void initialize(Context context) {
		bInitialized = true;
		// The background is sized for this value and the particle images for a tenth of it; for
		// example, 2048 gives 204 after integer division.
		int texSize = Utils.getDeviceMaxSize(context);
		ArrayList<Texture> textures = loadBackgrounds(context, texSize);
		ArrayList<Texture> regularTextures = new ArrayList<Texture>();
		ArrayList<Texture> maskTextures = new ArrayList<Texture>();
		ArrayList<Texture> zAutoTextures = new ArrayList<Texture>();
		ArrayList<Texture> zAutoMaskTextures = new ArrayList<Texture>();
		ArrayList<Texture> particleTextures = loadParticles(context, texSize
				/ 10);
		ArrayList<ParticleSystem> particles = loadParticleSystems(context);
		// Type 0 is the automatic system and type 1 the manual one, as set in loadParticleSystems,
		// so each list here holds one system.
		ArrayList<ParticleSystem> autoParticles = filterParticleSystems(
				particles, 0);
		ArrayList<ParticleSystem> regularParticles = filterParticleSystems(
				particles, 1);

		// Native.initialize must run before the calls below, because getManualParticleCount asks
		// the native side how many images the manual system received here.
		Native.initialize(context, Utils.getShadersPath(context),
				textures.toArray(new Texture[textures.size()]),
				particleTextures.toArray(new Texture[particleTextures.size()]),
				autoParticles.toArray(new ParticleSystem[autoParticles.size()]),
				regularParticles.toArray(new ParticleSystem[regularParticles
						.size()]));

		{
			Pair<Texture[], String[]> result = Utils.loadAutoParticle(context);
			if (result != null && result.second != null) {
				// The first shift slots stay null and hold the manual images' places, while the
				// saved images fill the rest. For example, with 1 manual image and 3 saved images
				// the array has 4 entries: index 0 is null and indexes 1 to 3 are named for the
				// automatic system.
				int shift = ConfigUtils.getManualParticleCount();
				Texture[] particleImages = new Texture[shift
						+ result.first.length];
				System.arraycopy(result.first, 0, particleImages, shift,
						result.first.length);
				ConfigUtils.changeParticleImages(particleImages, shift);
			}
		}

		Native.addWater(ConfigUtils.loadWater(context));
		Native.addHueChangerData(ConfigUtils.loadHueChangerData(context));

		// The textures are released only after every native call that receives them has returned.
		for (Texture t : textures) {
			t.release();
		}
		for (Texture t : particleTextures) {
			t.release();
		}

		System.gc();
	}

	public static void initializeOnce(Context context) {
		if (!bInitialized) {
			Log.d("ConfigUtils", "initializeOnce " + Thread.currentThread());
			initialize(context);
		}
	}

	/**
	 * Copies the bitmap's raw pixels into a heap byte array and records the width and height. If
	 * any exception is thrown while copying, it logs the error and returns null instead.
	 */
	protected static Texture getTextureFromDrawable(BitmapDrawable drawable) {
		Texture surfTexture = new Texture();

		Bitmap bitmap = drawable.getBitmap();

		try {
			// From KitKat on, the allocation size can be larger than the bitmap's current byte
			// count, so the buffer always fits the copy. For a 100x100 ARGB_8888 bitmap, both give
			// 40000 bytes.
			int bytes =
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? bitmap.getAllocationByteCount() : bitmap.getByteCount();

			ByteBuffer data = ByteBuffer.allocate(bytes); //Create a new buffer
			bitmap.copyPixelsToBuffer(data) ;
			surfTexture.w = bitmap.getWidth();
			surfTexture.h = bitmap.getHeight();
			// array() works here because ByteBuffer.allocate creates a heap buffer that has a
			// backing array.
			surfTexture.data = data.array();

			return surfTexture;
		} catch (Exception e) {
			Log.e("", "convert drawable to Texture", e);
			return null;
		}
	}

	/**
	 * Rebuilds the clock from the bundled clock_example resource and sends it to the native side,
	 * replacing any custom hands.
	 */
	static void restoreClock() {
		ClockWidget clock = ClockWidgetFactory.createClockWidget(R.raw.clock_example);
		Native.changeClock(clock);
	}

	/**
	 * Returns null when the factory gives no clock. Otherwise it returns the three converted hand
	 * textures in the order hours, minutes, seconds, and any of them may be null if conversion
	 * failed.
	 */
	public static Texture[] changeClock(BitmapDrawable hours,
										PointF hoursXY,
										BitmapDrawable mins,
										PointF minsXY, 
										BitmapDrawable seconds,
										PointF secondsXY) {
		Texture[] res = null;
		ClockWidget clock = ClockWidgetFactory.initClockWidget(R.raw.clock_example);
		if (clock != null) {
			// Clears the widget's previous textures before the new hands are set on it.
			clock.cleanUp();
			res = new Texture[3];
			Texture surfHours = getTextureFromDrawable(hours);
			clock.setHoursTex(surfHours, hoursXY.x, hoursXY.y);
			res[0] = surfHours;
			Texture surfMins = getTextureFromDrawable(mins);
			clock.setMinsTex(surfMins, minsXY.x, minsXY.y);
			res[1] = surfMins;
			Texture surfSecs = getTextureFromDrawable(seconds);
			clock.setSecsTex(surfSecs, null, secondsXY.x, secondsXY.y);
			res[2] = surfSecs;
			// no dial texture
			clock.setDialTex(null, null, 0.f, 0.f, 1.f, 1.f);
			clock.applyScale(0.25f);
			Native.changeClock(clock);
		}
		return res;
	}

	/**
	 * If conversion fails, the Texture overload receives null and does nothing, so the current
	 * background stays.
	 */
	public static void changeBackground(BitmapDrawable drawable) {
		changeBackground(ConfigUtils.getTextureFromDrawable(drawable));
	}

	public static void changeBackground(Texture tex) {
		if (tex != null) {
			ArrayList<Texture> textures_bg = new ArrayList<Texture>();
			// Uses the same layer and water flag as the startup background in loadBackgrounds.
			tex.layer = 0;
			tex.with_water = 1;
			textures_bg.add(tex);
			Native.changeBackground(textures_bg.toArray(new Texture[textures_bg
					.size()]));
		}
	}

	/**
	 * The native side's image count for the manual system; callers use it as the index where the
	 * automatic images begin.
	 */
	public static int getManualParticleCount() {
		return Native.getParticleImagesCount("StarsParticleSystem");
	}

	/**
	 * Names each non-null image by its position: indexes below nrManuals go to the manual system
	 * and the rest to the automatic one. With nrManuals 2 and five images, indexes 0 and 1 get
	 * StarsParticleSystem and indexes 2 to 4 get AutoStarsParticleSystem. Any existing psNames is
	 * overwritten.
	 */
	public static void changeParticleImages(Texture[] images, int nrManuals) {
		if (images != null) {
			int idx = 0;
			for (Texture img : images) {
				if (img != null) {
					img.psNames = new String[1];
					img.psNames[0] = (idx < nrManuals) ? "StarsParticleSystem"
							: "AutoStarsParticleSystem";
				}
				idx++;
			}

			Native.changeParticleImages(images, nrManuals);
		}
	}

	/**
	 * Uses the saved background from Utils.loadBackground when there is one. Otherwise it builds
	 * one from the bundled drawable, choosing among the candidates for texSize.
	 */
	private static ArrayList<Texture> loadBackgrounds(Context context,
			int texSize) {
		ArrayList<Texture> textures = new ArrayList<Texture>();

		Pair<Texture, Integer> result = Utils.loadBackground(context);

		// A null pair and a pair holding a null texture both fall back to the bundled drawable.
		Texture tex = (result == null) ? null : result.first;
		if (tex == null) {
			ArrayList<ImageCandidate> candidates = new ArrayList<ImageCandidate>();
			candidates.add(new ImageCandidate(R.drawable.bg_1_bg_1024));
			tex = a_2.a(context, a_2.a(context, texSize, candidates
					.toArray(new ImageCandidate[candidates.size()])));
		} else {
			a_2.a(tex);
		}

		tex.layer = 0;
		tex.with_water = 1;
		textures.add(tex);
		// Orders by ascending layer. With the single layer-0 texture added here, the order stays
		// the same.
		Collections.sort(textures, new Comparator<Texture>() {
			@Override
			public int compare(Texture lhs, Texture rhs) {
				return lhs.layer - rhs.layer;
			}
		});

		return textures;
	}

	/**
	 * Returns the manual system's image first and the automatic system's image second, the same
	 * order changeParticleImages expects. Each image is chosen from three candidate drawables for
	 * texSize.
	 */
	private static ArrayList<Texture> loadParticles(Context context,
			int texSize) {
		ArrayList<Texture> image_textures = new ArrayList<Texture>(); 

		{ // manual particle system
			String PS_NAME = "StarsParticleSystem";

			ArrayList<ImageCandidate> candidates = new ArrayList<ImageCandidate>();
			candidates.add(new ImageCandidate(R.drawable.res_star_1_file_32));
			candidates.add(new ImageCandidate(R.drawable.res_star_1_file_16));
			candidates.add(new ImageCandidate(R.drawable.res_star_1_file_8));

			Texture high_tex = a_2.a(context, a_2.a(context, texSize, candidates
					.toArray(new ImageCandidate[candidates.size()])));

			ArrayList<String> names = new ArrayList<String>();
			names.add(PS_NAME);
			high_tex.psNames = names
					.toArray(new String[names.size()]);
			image_textures.add(high_tex);
		}

		{ // auto particle system
			String PS_NAME = "AutoStarsParticleSystem";

			ArrayList<ImageCandidate> candidates = new ArrayList<ImageCandidate>();
			candidates.add(new ImageCandidate(
					R.drawable.auto_res_star_1_file_512));
			candidates.add(new ImageCandidate(
					R.drawable.auto_res_star_1_file_256));
			candidates.add(new ImageCandidate(
					R.drawable.auto_res_star_1_file_128));

			Texture high_tex = a_2.a(context, a_2.a(context, texSize, candidates
					.toArray(new ImageCandidate[candidates.size()])));

			ArrayList<String> names = new ArrayList<String>();
			names.add(PS_NAME);
			high_tex.psNames = names
					.toArray(new String[names.size()]);
			image_textures.add(high_tex);
		}

		return image_textures;
	}

	/**
	 * The names set here must match the psNames strings on the particle images, because that is
	 * how images are paired with systems.
	 */
	private static ArrayList<ParticleSystem> loadParticleSystems(Context context) {
		ArrayList<ParticleSystem> particles = new ArrayList<ParticleSystem>();

		{ // manual particle system
			ParticleSystem particle = new ParticleSystem();
			particle.name = "StarsParticleSystem";
			particle.type = 1; // manual drop
			particle.response = 1.f;
			particle.capacity = 2000;
			particle.movement_type = 1;
			particle.layer = 1; // on top of background

			particle.nr = new int[1];
			particle.nr[0] = 200;
			// Three rows of three sizes, while the automatic system below has a single row.
			particle.size = new float[3][3];
			particle.size[0][0] = 0.08f;
			particle.size[0][1] = 0.09f;
			particle.size[0][2] = 0.10f;
			particle.size[1][0] = 0.08f;
			particle.size[1][1] = 0.09f;
			particle.size[1][2] = 0.10f;
			particle.size[2][0] = 0.08f;
			particle.size[2][1] = 0.09f;
			particle.size[2][2] = 0.10f;
			particle.speed = new int[1][2];
			particle.speed[0][0] = 1000;
			particle.speed[0][1] = 500;

			ArrayList<Integer> effects = new ArrayList<Integer>();
			effects.add(3);
			effects.add(5);
			effects.add(7);
			effects.add(10);

			particle.effects = listToIntArray(effects);
			particle.initial_population = 0;
			particle.inc_population = 10;
			particle.source_pos = 0;
			particle.direction = 0;
			particle.touch_impulse = 0;
			particles.add(particle);
		}

		{ // auto particle system
			ParticleSystem particle = new ParticleSystem();
			particle.name = "AutoStarsParticleSystem";
			particle.type = 0; // automatic
			particle.response = 600.f;
			particle.capacity = 100;
			particle.movement_type = 0;
			particle.layer = 1; // on top of background

			particle.nr = new int[1];
			particle.nr[0] = 10;
			particle.size = new float[1][3];
			particle.size[0][0] = 0.7f;
			particle.size[0][1] = 0.6f;
			particle.size[0][2] = 0.7f;
			particle.speed = new int[1][2];
			particle.speed[0][0] = 5000;
			particle.speed[0][1] = 10000;

			ArrayList<Integer> effects = new ArrayList<Integer>();
			effects.add(3);
			effects.add(5);
			effects.add(7);
			effects.add(10);

			particle.effects = listToIntArray(effects);
			particle.initial_population = 0;
			particle.inc_population = 10;
			particle.source_pos = 0;
			particle.direction = 0;
			particle.touch_impulse = 1;
			particles.add(particle);
		}

		// Both systems are on layer 1, and Collections.sort is stable, so the manual system stays
		// first.
		Collections.sort(particles, new Comparator<ParticleSystem>() {
			@Override
			public int compare(ParticleSystem lhs, ParticleSystem rhs) {
				return lhs.layer - rhs.layer;
			}
		});

		return particles;
	}

	/**
	 * Keeps the input order. It returns an empty list when no system has the given type.
	 */
	private static ArrayList<ParticleSystem> filterParticleSystems(
			ArrayList<ParticleSystem> particles, int type) {
		ArrayList<ParticleSystem> filtered = new ArrayList<ParticleSystem>();
		for (ParticleSystem p : particles) {
			if (p.type == type)
				filtered.add(p);
		}
		return filtered;
	}

	private static Water loadWater(Context context) {
		Water water = new Water();
		ArrayList<Integer> nrDrops = new ArrayList<Integer>();
		// Each entry of the string array is parsed as a decimal integer; for example, "0" and "5"
		// become {0, 5}. A non-numeric entry throws NumberFormatException.
		for (String w : context.getResources().getStringArray(
				R.array.list_water_nr_values))
			nrDrops.add(Integer.valueOf(w));
		water.nrDrops = listToIntArray(nrDrops);
		return water;
	}

	public static HueChangerData loadHueChangerData(Context context) {
		HueChangerData hue = new HueChangerData();

		ArrayList<Tuple> list = new ArrayList<Tuple>();
		list.add(new Tuple(-80.f, 1.0f, 1.0f));
		list.add(new Tuple(0.f, 1.0f, 1.0f));
		list.add(new Tuple(30.f, 1.0f, 1.0f));

		hue.color_values = new Tuple[list.size()];
		list.toArray(hue.color_values);
		// Gives an empty array of length 0, so no speed values are sent.
		hue.speeds = listToFloatArray(new ArrayList<Float>());
		return hue;
	}

	/**
	 * An empty list gives an empty array, and a null element throws when it is unboxed.
	 */
	public static int[] listToIntArray(ArrayList<Integer> list) {
		int[] res = new int[list.size()];
		for (int i = 0; i < list.size(); i++)
			res[i] = list.get(i).intValue();
		return res;
	}

	public static float[] listToFloatArray(ArrayList<Float> list) {
		float[] res = new float[list.size()];
		for (int i = 0; i < list.size(); i++)
			res[i] = list.get(i).floatValue();
		return res;
	}
}
