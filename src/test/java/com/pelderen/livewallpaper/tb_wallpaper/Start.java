/*
 * Builds the activity and a wallpaper engine under native graphics, then draws the activity's
 * decor view into a bitmap sized by its laid-out bounds.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

/**
 * Starts the app as the system would: TB_MainApp, the launcher activity, one visible wallpaper
 * engine. Prints the log and saves target/start.png. Run with `mvn -q test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// Logs from the application's start come before the test body, so they are printed first;
		// later ones stream straight to stdout.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(TB_MainActivity.class).setup().get();
		WallpaperService.Engine engine = Robolectric.buildService(TB_WallpaperService.class).create().get().onCreateEngine();
		// onCreate and a visibility change are called by hand, as the system would call them after
		// onCreateEngine.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onVisibilityChanged(true);

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// A relative path: target must exist in the working directory, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start.png");
	}
}
