/*
 * Builds the last step's page: one button that, when clicked, opens the system live wallpaper
 * chooser with this app's TB_WallpaperService preselected.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Step 6: opens the system's live wallpaper chooser on this app's wallpaper.
 */
public class ApplyWallpaper extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		// The component extra names this service, so the chooser opens on this wallpaper rather
		// than the general list.
		intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getActivity(), TB_WallpaperService.class));
		// The intent is built once here and fired by OtherApps.createButton on every click.
		return OtherApps.createButton(this, R.string.txt_apply, intent);
	}
}
