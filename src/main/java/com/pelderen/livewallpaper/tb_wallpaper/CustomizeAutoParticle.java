/*
 * Shows a row of particle-shape cards, fills it from store data and from item-selection events
 * posted on the event bus, and turns a tapped card into saved auto-particle textures. onCreateView
 * asks the activity for custom settings and feeds up to two "auto" store particles through
 * onItemSelectedEvent, which either reuses a card whose tag matches or appends a new one. Tapping
 * a card tagged with a particle starts one image loader per image of that particle.
 * onLoaderStateChanged waits until every loader succeeds, then converts the images to textures and
 * saves them. While mParticleLoaders is non-null it marks a load in progress, and the listener is
 * told when loading starts and stops.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.timmystudios.tmelib.TmeAppCompatActivity;
import com.timmystudios.tmelib.TmeCustomSettings;
import com.timmystudios.tmelib.TmeResultCallback;
import com.pelderen.livewallpaper.Utils;
import com.pelderen.livewallpapers.structs.Texture;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CustomizeAutoParticle extends CustomizeFragment implements CallbackStateLoader.OnStateChangeListener {
	/**
	 * One loader per image of the particle being loaded; null whenever no load is in progress.
	 */
	CallbackStateLoader[] mParticleLoaders = null;
	/**
	 * Particle whose images the current loaders fetch, read once all of them succeed.
	 */
	CustomSettings.StoreData.Particle mLoadingDataInfo;
	private Listener mListener;
	@Override
	protected int getElementCount() {
		// With no list yet, one element is assumed, matching the single preset card that
		// customizeElement fills at position 0.
		return mElements != null ? mElements.size () : 1;
	}

	/**
	 * Only index 0 has a bundled drawable; any other index throws, so callers must pass 0.
	 */
	public static int getDefaultResId(int index) {
		switch(index)
		{
			case 0: return R.drawable.auto_res_star_1_file_512;
			default: throw new IllegalArgumentException("Index not valid: "+index);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach (context);
		// Registering here and unregistering in onDetach means events are delivered only while the
		// fragment is attached.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach ();
		EventBus.getDefault().unregister(this);
        // Tells the listener loading has stopped, whether or not a load was running at detach.
        if (mListener != null) {
            mListener.onAutoParticleLoading(false);
        }
	}

	@Subscribe
	public void onItemSelectedEvent(final ItemSelectedEvent e) {
		// Read before any addElement, so it is also the index a newly added card gets.
		int elementCount = getElementCount();
		CustomSettings.StoreData.Particle particle = Utils.castOrNull(e.data, CustomSettings.StoreData.Particle.class);
		if (particle != null && mElements != null) {
			for (int i = 0; i < elementCount; i++) {
				View elem = mElements.get(i);
				CustomSettings.StoreData.Particle other = Utils.castOrNull(elem.getTag(), CustomSettings.StoreData.Particle.class);
				// A card matches if it holds the same object or a particle with an equal preview
				// string, so the event's particle needs a non-null preview.
				if (other != null && (particle == other || particle.preview.equals(other.preview))) {
					moveElement(i, elementCount);
					if (e.autoApply) {
						// callOnClick runs the listener set in customizeElement, which starts
						// loading this card's particle.
						elem.callOnClick();
					}

					return;
				}
			}

			// No card matched, so one is appended at index elementCount; with 3 existing cards the
			// new one is mElements.get(3).
			addElement(elementCount);
			View elem = mElements.get(elementCount);
			ImageView imageView = Utils.castOrNull(elem.findViewById(R.id.card_image), ImageView.class);
			TextView textView = Utils.castOrNull(elem.findViewById(R.id.card_text), TextView.class);
			if (imageView != null && textView != null) {
				Picasso.with(imageView.getContext())
						.load(e.thumbnailUri)
						.placeholder(R.mipmap.logotme)
						.into(imageView);
				textView.setText(e.name);
				// The tag is what the click listener and later matches read to identify this
				// card's particle.
				elem.setTag(e.data);
				if (e.autoApply) {
					elem.callOnClick();
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		TmeAppCompatActivity activity = Utils.castOrNull(getActivity(), TmeAppCompatActivity.class);
		// The callback routes store particles through onItemSelectedEvent with autoApply false, so
		// cards are added without being applied.
		activity.getCustomSettings(new TmeResultCallback<TmeCustomSettings>() {
			@Override
			public void onResult(TmeCustomSettings result) {
				CustomSettings customSettings = Utils.castOrNull(result, CustomSettings.class);
				if (customSettings != null) {
					CustomSettings.StoreData storeData = customSettings.storeData;
					if (storeData != null && storeData.particleList != null) {
						// add at most two "auto" particles from the store
						for (int left = 2, idx = 0; idx < storeData.particleList.size(); idx++) {
							CustomSettings.StoreData.Particle particle = storeData.particleList.get(idx);
							if ("auto".equalsIgnoreCase(particle.typeName)) {
								ItemSelectedEvent e = new ItemSelectedEvent(Uri.parse(particle.preview), particle.name, particle, false);
								onItemSelectedEvent(e);
								// left starts at 2 and counts only auto particles; for a list
								// [auto, other, auto, auto] only indices 0 and 2 are added.
								if (--left <= 0) {
									return;
								}
							}
						}
					}
				}
			}
		});
		return view;
	}

	@Override
	protected void customizeElement(final int position) {
		final View elem = mElements.get(position);
		final ImageView imageView = Utils.castOrNull(elem.findViewById(R.id.card_image), ImageView.class);
		final TextView textView = Utils.castOrNull(elem.findViewById(R.id.card_text), TextView.class);
		elem.setOnClickListener (new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A card without a particle tag uses the bitmap already shown in its image view as
				// its only texture.
				CustomSettings.StoreData.Particle particle = Utils.castOrNull(elem.getTag(), CustomSettings.StoreData.Particle.class);
				if (particle == null) {
					BitmapDrawable bitmapDrawable = Utils.castOrNull(imageView == null ? null : imageView.getDrawable(), BitmapDrawable.class);
					if (bitmapDrawable != null) {
						Texture[] textures = Utils.changeAutoParticleImages(new BitmapDrawable[] { bitmapDrawable });
						Utils.saveAutoParticle(getContext(), particle, textures);
					}
				}
				else if (mParticleLoaders == null) {
					// Reached only when no load is running, so a tap during a load does nothing.
					int i, len = particle.imageList.size();
					// All loaders exist before any request starts, so the state check in
					// onLoaderStateChanged always walks the full array.
					mParticleLoaders = new CallbackStateLoader[len];
					for (i = 0; i < mParticleLoaders.length; i++) {
						mParticleLoaders[i] = new CallbackStateLoader(CustomizeAutoParticle.this);
					}

					// Stored before the requests start because a loader can report success as soon
					// as its image arrives.
					mLoadingDataInfo = particle;
					if (mListener != null) {
						mListener.onAutoParticleLoading(true);
					}

					for (i = 0; i < len; i++) {
						Picasso.with(getContext())
								.load(particle.imageList.get(i))
								.into(mParticleLoaders[i]);
					}
				}
			}
		});

		if(imageView!=null && textView!=null){
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The card's background previews the currently chosen wallpaper, or a bundled image
			// when none is set.
			if (Utils.getCurrentBackgroundObject() != null) {
				Target backgroundTarget = new Target() {
					@Override
					public void onPrepareLoad(Drawable placeHolderDrawable) {}

					@Override
					@SuppressWarnings("deprecation")
					public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom){
						final BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							imageView.setBackgroundDrawable(drawable);
						}
						else {
							imageView.setBackground(drawable);
						}

						// Clearing the tag once loading ends drops the reference that kept the
						// target alive.
						imageView.setTag(null);
					}

					@Override
					public void onBitmapFailed(Drawable errorDrawable){
						imageView.setTag(null);
					}
				};

				// keep a strong reference to the target while it loads
				imageView.setTag(backgroundTarget);
				Picasso.with(imageView.getContext())
					.load(Utils.getCurrentBackgroundObject().preview)
					.into(backgroundTarget);
			}
			else {
				imageView.setBackgroundResource(R.drawable.bg_1_bg_1024);
			}

			// Only position 0 gets preset content; other cards are filled by onItemSelectedEvent.
			switch(position)
			{
				case 0:{
					imageView.setImageResource(getDefaultResId (position));
					textView.setText (R.string.app_name);
					break;
				}
			}
		}
	}

	@Override
	protected void onClickMore(View card) {
		if (mListener != null) {
			mListener.onShowMoreAutoParticles (CustomizeAutoParticle.this);
		}
	}

	@Override
	public void onLoaderStateChanged(CallbackStateLoader.LoaderState oldState, CallbackStateLoader.LoaderState newState) {
		if (newState == CallbackStateLoader.LoaderState.SUCCESS) {
			if (mLoadingDataInfo == null) {
				throw new IllegalStateException ();
			}

			// Every success event checks all loaders, so only the last one to finish goes on to
			// build textures.
			for (CallbackStateLoader loader : mParticleLoaders) {
				if (loader.getState() != CallbackStateLoader.LoaderState.SUCCESS) {
					return;
				}
			}

			Context context = getContext();
			BitmapDrawable[] images = new BitmapDrawable[mParticleLoaders.length];
			// images keeps the order of particle.imageList, since loader i was given image i.
			for (int i = 0; i < mParticleLoaders.length; i++) {
				images[i] = mParticleLoaders[i].getDrawable(context);
			}

			Texture[] textures = Utils.changeAutoParticleImages(images);

			Utils.saveAutoParticle(context, mLoadingDataInfo, textures);
			if (mListener != null) {
				mListener.onAutoParticleLoading (false);
			}

			// Clearing the array ends the load and lets the next tap start a new one.
			mParticleLoaders = null;
		} else {
			// One failed image ends the whole load: the other images are cancelled, and the next
			// click can start a new load.
			for (CallbackStateLoader loader : mParticleLoaders) {
				Picasso.with(getContext()).cancelRequest(loader);
			}
			mParticleLoaders = null;
			if (mListener != null) {
				mListener.onAutoParticleLoading (false);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener is the hosting activity only if it implements Listener; otherwise its
		// callbacks are skipped.
		if (getActivity() instanceof Listener) {
			mListener = (Listener) getActivity();
		}
	}

	public interface Listener {
		void onShowMoreAutoParticles(CustomizeAutoParticle caller);
		void onAutoParticleLoading(boolean bShow);
	}
}
