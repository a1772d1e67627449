/*
 * Builds a vertical pair of switches; each toggle updates the GLPreview in the hosting activity
 * and sends the same flag to Native for the wallpaper, with bDrops choosing random drops or water
 * touch.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.pelderen.livewallpaper.Native;

/**
 * Step 4: water touch and random drops, shown in the preview and sent to the wallpaper.
 */
public class CustomizeInteraction extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = new LinearLayout(getActivity());
		view.setOrientation(LinearLayout.VERTICAL);
		view.addView(createSwitch(R.string.txt_water_touch, false));
		view.addView(createSwitch(R.string.txt_random_drops, true));
		return view;
	}

	private Switch createSwitch(int textRes, final boolean bDrops) {
		Switch toggle = new Switch(getActivity());
		toggle.setText(textRes);
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The preview is looked up on every change, so the activity's layout must hold a
				// GLPreview with id preview while this page is attached, or the cast or the call
				// fails.
				GLPreview preview = (GLPreview) getActivity().findViewById(R.id.preview);
				if (bDrops) {
					preview.previewRandomWaterDrops(isChecked);
					Native.sendAutodropToggle(isChecked);
				} else {
					preview.previewWaterTouch(isChecked);
					Native.sendWaterToggle(isChecked);
				}
			}
		});
		return toggle;
	}
}
