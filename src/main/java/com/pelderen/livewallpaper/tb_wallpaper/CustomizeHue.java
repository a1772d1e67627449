/*
 * Step 3's page is a bare SeekBar; every progress change, from the user or from code, goes
 * straight to Native as a hue from 0 to 360.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.pelderen.livewallpaper.Native;

/**
 * Step 3: a hue slider.
 */
public class CustomizeHue extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SeekBar seekBar = new SeekBar(getActivity());
		// A maximum of 360 gives one step per degree of hue.
		seekBar.setMax(360);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				Native.sendHue(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		return seekBar;
	}
}
