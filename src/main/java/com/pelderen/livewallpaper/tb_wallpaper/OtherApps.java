package com.pelderen.livewallpaper.tb_wallpaper;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Step 5: opens the store's page of the publisher's other apps.
 */
public class OtherApps extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createButton(this, R.string.txt_other_apps, new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_other_apps))));
	}

	/**
	 * A button that starts the intent from the page.
	 */
	static Button createButton(final Fragment page, int textRes, final Intent intent) {
		Button button = new Button(page.getActivity());
		button.setText(textRes);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				page.startActivity(intent);
			}
		});
		return button;
	}
}
