package com.pelderen.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;

import com.pelderen.livewallpaper.tb_wallpaper.CustomSettings;
import com.pelderen.livewallpaper.tb_wallpaper.TB_MainApp;
import com.pelderen.livewallpapers.structs.Texture;
import com.pelderen.wallpapers.TMERenderer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Engines per referrer, and the saved auto particle and background.
 */
public class Utils {
	private static final String AUTO_PARTICLE_FILE = "auto_particle";
	private static final String BACKGROUND_FILE = "background";

	/**
	 * Engine ids by the identity of their referrer (a GLPreview or a wallpaper engine), so that the
	 * map does not keep the referrer alive.
	 */
	private static final HashMap<Integer, Integer> sEngineIds = new HashMap<Integer, Integer>();
	private static int sNextEngineId = 0;

	public static int getDeviceMaxSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	public static String getShadersPath(Context context) {
		return new File(context.getFilesDir(), "shaders").getPath();
	}

	public static <T> T castOrNull(Object object, Class<T> type) {
		return type.isInstance(object) ? type.cast(object) : null;
	}

	public static synchronized TMERenderer createRenderer(Context context, Object referrer) {
		int engineId = sNextEngineId++;
		sEngineIds.put(System.identityHashCode(referrer), engineId);
		return new TMERenderer(context, engineId);
	}

	/**
	 * Returns -1 when the referrer has no engine.
	 */
	public static synchronized int getEngineIdByReferrer(Object referrer) {
		Integer engineId = sEngineIds.get(System.identityHashCode(referrer));
		return engineId != null ? engineId : -1;
	}

	public static synchronized void destroyRendererByReferrer(Object referrer) {
		Integer engineId = sEngineIds.remove(System.identityHashCode(referrer));
		if (engineId != null) {
			Native.destroyEngine(engineId);
		}
	}

	public static void createNative(Context context, TMERenderer renderer, int engineId) {
		ConfigUtils.initializeOnce(context);
		Native.createEngine(engineId);
	}

	/**
	 * Hands the images to Native after the manual ones, as ConfigUtils.initialize places them.
	 */
	public static Texture[] changeAutoParticleImages(BitmapDrawable[] drawables) {
		Texture[] textures = new Texture[drawables.length];
		for (int i = 0; i < drawables.length; i++) {
			textures[i] = ConfigUtils.getTextureFromDrawable(drawables[i]);
		}
		int shift = ConfigUtils.getManualParticleCount();
		Texture[] particleImages = new Texture[shift + textures.length];
		System.arraycopy(textures, 0, particleImages, shift, textures.length);
		ConfigUtils.changeParticleImages(particleImages, shift);
		return textures;
	}

	/**
	 * Keeps the particle's textures and image addresses for the next start. A null particle, the
	 * bundled one, clears them.
	 */
	public static void saveAutoParticle(Context context, CustomSettings.StoreData.Particle particle, Texture[] textures) {
		File file = new File(context.getFilesDir(), AUTO_PARTICLE_FILE);
		if (particle == null) {
			file.delete();
			return;
		}
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(textures.length);
			for (int i = 0; i < textures.length; i++) {
				out.writeUTF(particle.imageList.get(i));
				out.writeInt(textures[i].w);
				out.writeInt(textures[i].h);
				out.writeInt(textures[i].data.length);
				out.write(textures[i].data);
			}
		} catch (IOException e) {
			Log.e("Utils", "saveAutoParticle", e);
		}
	}

	/**
	 * Returns null when no particle is saved.
	 */
	public static Pair<Texture[], String[]> loadAutoParticle(Context context) {
		try (DataInputStream in = open(context, AUTO_PARTICLE_FILE)) {
			if (in == null) {
				return null;
			}
			Texture[] textures = new Texture[in.readInt()];
			String[] addresses = new String[textures.length];
			for (int i = 0; i < textures.length; i++) {
				addresses[i] = in.readUTF();
				textures[i] = new Texture();
				textures[i].w = in.readInt();
				textures[i].h = in.readInt();
				textures[i].data = new byte[in.readInt()];
				in.readFully(textures[i].data);
			}
			return new Pair<Texture[], String[]>(textures, addresses);
		} catch (IOException e) {
			Log.e("Utils", "loadAutoParticle", e);
			return null;
		}
	}

	/**
	 * Keeps an applied store background, as encoded image bytes, for the next start. A null
	 * background, the bundled one, clears it.
	 */
	public static void saveBackground(Context context, Bitmap bitmap, CustomSettings.StoreData.Background background) {
		File file = new File(context.getFilesDir(), BACKGROUND_FILE);
		if (background == null) {
			file.delete();
			return;
		}
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeUTF(background.name);
			out.writeUTF(background.preview);
			out.writeUTF(background.image);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			Log.e("Utils", "saveBackground", e);
		}
	}

	/**
	 * Gives the saved background's encoded image bytes in a Texture, or (null, 0) for the bundled
	 * background.
	 */
	public static Pair<Texture, Integer> loadBackground(Context context) {
		try (DataInputStream in = open(context, BACKGROUND_FILE)) {
			if (readBackground(in) != null) {
				Texture tex = new Texture();
				tex.data = new byte[in.available()];
				in.readFully(tex.data);
				return new Pair<Texture, Integer>(tex, null);
			}
		} catch (IOException e) {
			Log.e("Utils", "loadBackground", e);
		}
		return new Pair<Texture, Integer>(null, 0);
	}

	/**
	 * Returns the applied store background, or null for the bundled one.
	 */
	public static CustomSettings.StoreData.Background getCurrentBackgroundObject() {
		try (DataInputStream in = open(TB_MainApp.getContext(), BACKGROUND_FILE)) {
			return readBackground(in);
		} catch (IOException e) {
			Log.e("Utils", "getCurrentBackgroundObject", e);
			return null;
		}
	}

	private static CustomSettings.StoreData.Background readBackground(DataInputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		CustomSettings.StoreData.Background background = new CustomSettings.StoreData.Background();
		background.name = in.readUTF();
		background.preview = in.readUTF();
		background.image = in.readUTF();
		return background;
	}

	/**
	 * Returns null when the file does not exist.
	 */
	private static DataInputStream open(Context context, String name) throws IOException {
		File file = new File(context.getFilesDir(), name);
		return file.exists() ? new DataInputStream(new FileInputStream(file)) : null;
	}
}
