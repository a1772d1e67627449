/*
 * Step 1's strip starts with one card for the bundled background; when the custom settings answer
 * arrives, each store background joins mBackgrounds and gets a card. Card 0 maps to a null
 * background and card n to mBackgrounds.get(n - 1). A click on the bundled card decodes it from
 * resources at once, while a store image is fetched by Picasso and applied and saved only on
 * success.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.a.a_2;
import com.pelderen.livewallpaper.ConfigUtils;
import com.pelderen.livewallpaper.Utils;
import com.pelderen.livewallpapers.structs.ImageCandidate;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.timmystudios.tmelib.TmeAppCompatActivity;
import com.timmystudios.tmelib.TmeCustomSettings;
import com.timmystudios.tmelib.TmeResultCallback;

import java.util.ArrayList;

/**
 * Step 1: the bundled background, then the store's. A click applies the background and saves it.
 */
public class CustomizeWallpaper extends CustomizeFragment {
	private final ArrayList<CustomSettings.StoreData.Background> mBackgrounds = new ArrayList<>();
	// Picasso holds targets weakly: this keeps the one loading.
	private Target mTarget;

	@Override
	protected int getElementCount() {
		return 1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		((TmeAppCompatActivity) getActivity()).getCustomSettings(new TmeResultCallback<TmeCustomSettings>() {
			@Override
			public void onResult(TmeCustomSettings result) {
				CustomSettings customSettings = Utils.castOrNull(result, CustomSettings.class);
				if (customSettings != null && customSettings.storeData != null && customSettings.storeData.backgroundList != null) {
					for (CustomSettings.StoreData.Background background : customSettings.storeData.backgroundList) {
						mBackgrounds.add(background);
						// After the add, the size equals the new card's index: the first store
						// background becomes card 1, after the bundled card 0 and before the
						// "more" card.
						addElement(mBackgrounds.size());
					}
				}
			}
		});
		return view;
	}

	@Override
	protected void customizeElement(int position) {
		View elem = mElements.get(position);
		ImageView imageView = (ImageView) elem.findViewById(R.id.card_image);
		TextView textView = (TextView) elem.findViewById(R.id.card_text);
		// Example: position 2 reads mBackgrounds.get(1), the second store background.
		final CustomSettings.StoreData.Background background = position == 0 ? null : mBackgrounds.get(position - 1);
		if (background == null) {
			imageView.setImageResource(R.drawable.bg_1_bg_1024);
			textView.setText(R.string.app_name);
		} else {
			Picasso.with(getContext()).load(background.preview).placeholder(R.mipmap.logotme).into(imageView);
			textView.setText(background.name);
		}
		elem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apply(background);
			}
		});
	}

	/**
	 * A null background is the bundled one.
	 */
	private void apply(final CustomSettings.StoreData.Background background) {
		if (background == null) {
			// The image is decoded at full size by a_2, and saveBackground with a null background
			// deletes the saved file so the next start uses the bundled image.
			ConfigUtils.changeBackground(a_2.a(getContext(), new ImageCandidate(R.drawable.bg_1_bg_1024)));
			Utils.saveBackground(getContext(), null, null);
			return;
		}
		// Each click replaces the field, so this fragment holds only the latest load's target.
		mTarget = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				ConfigUtils.changeBackground(new BitmapDrawable(getResources(), bitmap));
				Utils.saveBackground(getContext(), bitmap, background);
			}

			// A failed download leaves both the current background and the saved file unchanged.
			@Override
			public void onBitmapFailed(Drawable errorDrawable) {
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}
		};
		Picasso.with(getContext()).load(background.image).into(mTarget);
	}
}
