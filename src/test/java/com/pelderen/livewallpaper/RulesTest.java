/*
 * Checks how images reach Native by reading each call's arguments from ShadowNative.last. It
 * covers these rules: bitmaps become ARGB textures, the shared clock widget is changed and
 * restored, auto particle images follow the manual slots, candidates are picked by size, and saved
 * particles and backgrounds load back until cleared.
 */
package com.pelderen.livewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Pair;

import com.c.a.a.a_2;
import com.pelderen.livewallpaper.tb_wallpaper.AppCase;
import com.pelderen.livewallpaper.tb_wallpaper.CustomSettings;
import com.pelderen.livewallpaper.widgets.ClockWidget;
import com.pelderen.livewallpaper.widgets.ClockWidgetFactory;
import com.pelderen.livewallpapers.structs.ImageCandidate;
import com.pelderen.livewallpapers.structs.Texture;
import com.pelderen.valentinedaylivewallpaper.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The background, clock and particle images, and the rules they rest on.
 */
public class RulesTest extends AppCase {
	private final Context context = RuntimeEnvironment.getApplication();

	private static BitmapDrawable drawable(int size) {
		return new BitmapDrawable(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void backgroundIsSentAndNullTextureIgnored() {
		ConfigUtils.changeBackground(drawable(64));
		Texture[] sent = (Texture[]) ShadowNative.last.get("changeBackground")[0];
		assertEquals(64, sent[0].w);
		// Four bytes per ARGB_8888 pixel: 64 * 64 * 4 = 16384 bytes.
		assertEquals(64 * 64 * 4, sent[0].data.length);
		// A null texture sends nothing, so the last changeBackground call still holds the earlier
		// array.
		ConfigUtils.changeBackground((Texture) null);
		assertSame(sent, ShadowNative.last.get("changeBackground")[0]);
	}

	@Test
	public void clockChangesTheSharedWidgetAndRestoresTheBundledOne() {
		Texture[] textures = ConfigUtils.changeClock(drawable(4), new PointF(1, 2), drawable(5), new PointF(3, 4), drawable(6), new PointF(5, 6));
		ClockWidget clock = (ClockWidget) ShadowNative.last.get("changeClock")[0];
		// The widget sent is the same object the factory hands out, so the change is made to that
		// shared instance.
		assertSame(ClockWidgetFactory.initClockWidget(R.raw.clock_example), clock);
		// The third drawable and point become the seconds hand: texture index 2, with x taken from
		// PointF(5, 6).
		assertSame(textures[2], clock.secsTex);
		assertEquals(5, clock.secsX, 0);
		assertEquals(0.25f, clock.scale, 0);
		ConfigUtils.restoreClock();
		ClockWidget restored = (ClockWidget) ShadowNative.last.get("changeClock")[0];
		// Restoring drops the custom textures and puts back hoursX 0.5 and scale 1.
		assertNull(restored.hoursTex);
		assertEquals(0.5f, restored.hoursX, 0);
		assertEquals(1f, restored.scale, 0);
		// An id with no bundled clock gives null.
		assertNull(ClockWidgetFactory.initClockWidget(R.drawable.bg_1_bg_1024 + 1000));
	}

	@Test
	public void autoParticleImagesGoAfterTheManualOnes() {
		Texture[] textures = Utils.changeAutoParticleImages(new BitmapDrawable[] { drawable(8), drawable(8) });
		// There is one manual particle image, so the two auto images take slots 1 and 2 and slot 0
		// is sent as null.
		assertEquals(1, ConfigUtils.getManualParticleCount());
		Texture[] sent = (Texture[]) ShadowNative.last.get("changeParticleImages")[0];
		assertEquals(Arrays.asList(null, textures[0], textures[1]), Arrays.asList(sent));
		assertEquals("AutoStarsParticleSystem", sent[1].psNames[0]);
		// The second argument is the manual count, 1 here.
		assertEquals(1, ShadowNative.last.get("changeParticleImages")[1]);
		// ShadowNative counted two images registered under the auto system's name.
		assertEquals(2, Native.getParticleImagesCount("AutoStarsParticleSystem"));
	}

	@Test
	public void candidateIsTheFirstThatFitsElseTheLast() {
		ImageCandidate[] stars = { new ImageCandidate(R.drawable.res_star_1_file_32), new ImageCandidate(R.drawable.res_star_1_file_16), new ImageCandidate(R.drawable.res_star_1_file_8) };
		// With limit 32 the 32 px file fits first. With 31 the 16 px one is the first to fit. With
		// 4 none fits, so the last one, 8 px, is taken.
		assertSame(stars[0], a_2.a(context, 32, stars));
		assertSame(stars[1], a_2.a(context, 31, stars));
		assertSame(stars[2], a_2.a(context, 4, stars));
	}

	@Test
	public void savedParticleIsRestoredUntilTheBundledOneIsChosen() {
		CustomSettings.StoreData.Particle particle = new CustomSettings.StoreData.Particle();
		particle.imageList = Arrays.asList("file:///a.png", "file:///b.png");
		Texture[] textures = { ConfigUtils.getTextureFromDrawable(drawable(2)), ConfigUtils.getTextureFromDrawable(drawable(3)) };
		// Saves both textures with the particle's image list; loading returns them as a pair of
		// textures and addresses.
		Utils.saveAutoParticle(context, particle, textures);
		Pair<Texture[], String[]> saved = Utils.loadAutoParticle(context);
		assertArrayEquals(particle.imageList.toArray(), saved.second);
		assertEquals(3, saved.first[1].h);
		assertArrayEquals(textures[1].data, saved.first[1].data);
		// Saving a null particle clears the saved one, and loading then gives null.
		Utils.saveAutoParticle(context, null, textures);
		assertNull(Utils.loadAutoParticle(context));
	}

	@Test
	public void savedBackgroundIsRestoredUntilTheBundledOneIsChosen() {
		CustomSettings.StoreData.Background background = new CustomSettings.StoreData.Background();
		background.name = "Roses";
		background.preview = "file:///p.png";
		background.image = "file:///r.png";
		Utils.saveBackground(context, Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888), background);
		assertEquals("file:///r.png", Utils.getCurrentBackgroundObject().image);
		Texture tex = Utils.loadBackground(context).first;
		// The loaded texture holds encoded bytes; a_2.a decodes them into 7 * 5 pixels of 4 bytes
		// each.
		a_2.a(tex);
		assertEquals(7, tex.w);
		assertEquals(7 * 5 * 4, tex.data.length);
		Utils.saveBackground(context, null, null);
		assertNull(Utils.getCurrentBackgroundObject());
		assertEquals(Pair.create(null, 0), Utils.loadBackground(context));
	}
}
