package com.pelderen.livewallpaper.tb_wallpaper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.squareup.picasso.Picasso;
import com.timmystudios.tmelib.TmeLib;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The app as the manifest starts it, with what a test needs to wait for it and to give it images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppCase {
	protected ActivityController<TB_MainActivity> controller;

	protected TB_MainActivity startActivity() {
		controller = Robolectric.buildActivity(TB_MainActivity.class).setup();
		return controller.get();
	}

	/**
	 * TB_MainApp sets Picasso's singleton at every start, which Picasso allows only once.
	 */
	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			controller.destroy();
		}
		System.clearProperty(TmeLib.SETTINGS_FILE_PROPERTY);
		Field singleton = Picasso.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		singleton.set(null, null);
	}

	/**
	 * Runs the main looper until the condition holds, for five seconds at most.
	 */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue(condition.call());
	}

	/**
	 * Writes a solid square PNG and returns its file:// address.
	 */
	protected static String image(String name, int size) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return "file://" + file.getPath();
	}
}
