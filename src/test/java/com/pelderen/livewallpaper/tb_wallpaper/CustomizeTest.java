/*
 * Drives the customize screen through its six page buttons, using a settings file of four
 * particles and one background. Each test writes the file, points TmeLib.SETTINGS_FILE_PROPERTY at
 * it and starts TB_MainActivity. It then clicks cards and switches and checks what reaches Native,
 * Utils' saved state, the progress view or started intents. Image loads finish later, so tests
 * poll with waitFor.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import com.pelderen.livewallpaper.ShadowNative;
import com.pelderen.livewallpaper.Utils;
import com.pelderen.livewallpapers.structs.Texture;
import com.timmystudios.tmelib.TmeLib;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;

/**
 * The pager and its six pages, with store items from a settings file.
 */
public class CustomizeTest extends AppCase {
	private TB_MainActivity activity;

	/**
	 * Builds one particle's JSON; its preview is an 8 px PNG written under the particle's name.
	 */
	private static String particle(String name, String type, String... images) throws Exception {
		return "{\"name\":\"" + name + "\",\"typeName\":\"" + type + "\",\"preview\":\"" + image(name + ".png", 8) + "\",\"imageList\":[\"" + String.join("\",\"", images) + "\"]}";
	}

	private void start() throws Exception {
		String img = image("i.png", 16);
		File settings = new File(RuntimeEnvironment.getApplication().getCacheDir(), "settings.json");
		try (FileWriter out = new FileWriter(settings)) {
			// A1 and A3 are auto particles of two and one images, and M is manual. A2 names a file
			// that doesn't exist, so its load fails.
			out.write("{\"storeData\":{\"particleList\":[" + particle("A1", "auto", img, img) + "," + particle("M", "manual", img) + ","
					+ particle("A2", "auto", img, "file:///missing.png") + "," + particle("A3", "auto", img)
					+ "],\"backgroundList\":[{\"name\":\"Roses\",\"preview\":\"" + img + "\",\"image\":\"" + img + "\"}]}}");
		}
		System.setProperty(TmeLib.SETTINGS_FILE_PROPERTY, settings.getPath());
		activity = startActivity();
	}

	/**
	 * Clicks a page button, runs the fragment transaction at once and finds the page by its tag;
	 * the result is null if that page isn't shown.
	 */
	private Fragment page(int btnRes, int step) {
		activity.findViewById(btnRes).performClick();
		activity.getFragmentManager().executePendingTransactions();
		return activity.getFragmentManager().findFragmentByTag("customize-page-" + step);
	}

	/**
	 * The progress view is visible while a card's images load.
	 */
	private boolean loading() {
		return activity.findViewById(R.id.progress).getVisibility() == View.VISIBLE;
	}

	@Test
	public void pagerShowsOneStepAtATime() throws Exception {
		start();
		activity.getFragmentManager().executePendingTransactions();
		assertTrue(activity.getFragmentManager().findFragmentByTag("customize-page-1") instanceof CustomizeWallpaper);
		assertTrue(page(R.id.btn_page3, 3) instanceof CustomizeHue);
		// Showing page 3 removed page 1, so only one page fragment exists at a time.
		assertNull(activity.getFragmentManager().findFragmentByTag("customize-page-1"));
		assertTrue(activity.findViewById(R.id.btn_page3).isSelected());
		assertFalse(activity.findViewById(R.id.btn_page1).isSelected());
		// Reaching a step is tagged through Localytics, and the latest log under that tag names
		// step 3.
		assertEquals("tagEvent REACHED_STEP_3", ShadowLog.getLogsForTag("Localytics").get(ShadowLog.getLogsForTag("Localytics").size() - 1).msg);
		// Page 6's view is placed straight in the customize container.
		assertEquals(R.id.fragment_customize_container, ((View) page(R.id.btn_page6, 6).getView().getParent()).getId());
	}

	@Test
	public void backgroundCardAppliesAndIsSaved() throws Exception {
		start();
		CustomizeWallpaper wallpaper = (CustomizeWallpaper) page(R.id.btn_page1, 1);
		// Card 0 is the bundled background and card 1 is the Roses item from the settings file.
		wallpaper.mElements.get(1).performClick();
		waitFor(() -> Utils.getCurrentBackgroundObject() != null);
		assertEquals("Roses", Utils.getCurrentBackgroundObject().name);
		// The Roses image is the 16 px i.png.
		assertEquals(16, ((Texture[]) ShadowNative.last.get("changeBackground")[0])[0].w);
		wallpaper.mElements.get(0).performClick();
		assertNull(Utils.getCurrentBackgroundObject());
		// Back on card 0, the bundled 1024 px background is sent and no background stays saved.
		assertEquals(1024, ((Texture[]) ShadowNative.last.get("changeBackground")[0])[0].w);
	}

	@Test
	public void autoParticleCardsApplyAndSave() throws Exception {
		start();
		CustomizeAutoParticle particles = (CustomizeAutoParticle) page(R.id.btn_page2, 2);
		// Three cards show at first: card 0 clears the saved particle, card 1 is A1 and card 2 is
		// A2.
		assertEquals(3, particles.mElements.size());
		particles.mElements.get(1).performClick();
		waitFor(() -> Utils.loadAutoParticle(activity) != null);
		assertFalse(loading());
		assertArrayEquals(Utils.loadAutoParticle(activity).second, new String[] { image("i.png", 16), image("i.png", 16) });
		particles.mElements.get(0).performClick();
		assertNull(Utils.loadAutoParticle(activity));

		ViewGroup strip = (ViewGroup) particles.mElements.get(0).getParent();
		// The strip's last child opens a dialog. Its item 2 adds a fourth card, whose particle
		// saves one image.
		strip.getChildAt(strip.getChildCount() - 1).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		assertEquals(4, particles.mElements.size());
		waitFor(() -> Utils.loadAutoParticle(activity) != null);
		assertEquals(1, Utils.loadAutoParticle(activity).second.length);
		Object a1 = particles.mElements.get(1).getTag();
		// Selecting A1 again through the event bus adds no card. A1's card now sits in the strip's
		// fourth slot, and mElements matches that order.
		EventBus.getDefault().post(new ItemSelectedEvent(null, "A1", a1, false));
		assertEquals(4, particles.mElements.size());
		assertEquals(a1, strip.getChildAt(3).getTag());
		assertEquals(strip.getChildAt(3), particles.mElements.get(3));
	}

	@Test
	public void failedParticleLoadSavesNothingAndAllowsTheNext() throws Exception {
		start();
		CustomizeFragment particles = (CustomizeFragment) page(R.id.btn_page2, 2);
		// Card 2 is A2, whose second image is missing: the progress shows, then hides with nothing
		// saved.
		particles.mElements.get(2).performClick();
		assertTrue(loading());
		waitFor(() -> !loading());
		assertNull(Utils.loadAutoParticle(activity));
		// After the failure, a click on A1 still loads and saves.
		particles.mElements.get(1).performClick();
		waitFor(() -> Utils.loadAutoParticle(activity) != null);
	}

	@Test
	public void hueIsSent() throws Exception {
		start();
		((SeekBar) page(R.id.btn_page3, 3).getView()).setProgress(120);
		assertEquals(120, ShadowNative.last.get("sendHue")[0]);
	}

	@Test
	public void touchSwitchesReachPreviewAndWallpaper() throws Exception {
		start();
		ViewGroup switches = (ViewGroup) page(R.id.btn_page4, 4).getView();
		// The preview view has its own engine id.
		int previewId = Utils.getEngineIdByReferrer(activity.findViewById(R.id.preview));
		((Switch) switches.getChildAt(0)).setChecked(true);
		assertEquals(true, ShadowNative.last.get("sendWaterToggle")[0]);
		waitFor(() -> ShadowNative.last.containsKey("setWaterTouch") && ShadowNative.last.get("setWaterTouch")[0].equals(previewId));
		((Switch) switches.getChildAt(1)).setChecked(true);
		assertEquals(true, ShadowNative.last.get("sendAutodropToggle")[0]);
		waitFor(() -> ShadowNative.last.containsKey("setAutodropToggle") && ShadowNative.last.get("setAutodropToggle")[0].equals(previewId));
	}

	@Test
	public void otherAppsOpensTheStore() throws Exception {
		start();
		page(R.id.btn_page5, 5).getView().performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Page 5 opens the other-apps address in a viewer.
		assertEquals(activity.getString(R.string.url_other_apps), intent.getDataString());
	}

	@Test
	public void applyOpensTheWallpaperChooser() throws Exception {
		start();
		page(R.id.btn_page6, 6).getView().performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		// Page 6 asks the chooser for this app's wallpaper service.
		assertEquals(new ComponentName(activity, TB_WallpaperService.class), intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
	}
}
