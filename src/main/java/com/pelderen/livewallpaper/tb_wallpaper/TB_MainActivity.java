/*
 * The launcher activity sets the main layout and acts as CustomizeAutoParticle's listener: it
 * shows or hides the progress view while an auto particle loads, and on a "more" request it
 * fetches custom settings, keeps only particles typed auto and offers their names in a dialog. A
 * pick is not applied here; it is posted on the default EventBus as an ItemSelectedEvent with
 * autoApply set.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pelderen.livewallpaper.Utils;
import com.timmystudios.tmelib.TmeAppCompatActivity;
import com.timmystudios.tmelib.TmeCustomSettings;
import com.timmystudios.tmelib.TmeResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The launcher screen: the wallpaper preview above the customization pager.
 */
public class TB_MainActivity extends TmeAppCompatActivity implements CustomizeAutoParticle.Listener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public void onAutoParticleLoading(boolean bShow) {
		findViewById(R.id.progress).setVisibility(bShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Lists the store's auto particles; a pick is posted for the caller to add and apply.
	 */
	@Override
	public void onShowMoreAutoParticles(CustomizeAutoParticle caller) {
		getCustomSettings(new TmeResultCallback<TmeCustomSettings>() {
			@Override
			public void onResult(TmeCustomSettings result) {
				CustomSettings customSettings = Utils.castOrNull(result, CustomSettings.class);
				// A missing answer, store section or particle list ends the request with no
				// dialog.
				if (customSettings == null || customSettings.storeData == null || customSettings.storeData.particleList == null) {
					return;
				}
				final ArrayList<CustomSettings.StoreData.Particle> particles = new ArrayList<>();
				ArrayList<String> names = new ArrayList<>();
				for (CustomSettings.StoreData.Particle particle : customSettings.storeData.particleList) {
					// The type check ignores case, and particles is filled in step with names, so
					// the dialog index which picks the matching particle.
					if ("auto".equalsIgnoreCase(particle.typeName)) {
						particles.add(particle);
						names.add(particle.name);
					}
				}
				new AlertDialog.Builder(TB_MainActivity.this)
						.setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								CustomSettings.StoreData.Particle particle = particles.get(which);
								EventBus.getDefault().post(new ItemSelectedEvent(Uri.parse(particle.preview), particle.name, particle, true));
							}
						})
						.show();
			}
		});
	}
}
