/*
 * Acts as a Picasso Target that keeps the loaded bitmap and moves from LOADING to SUCCESS or
 * FAILED, telling its listener the old and new state on each change; getDrawable wraps whatever
 * bitmap is stored.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A Picasso target that keeps its bitmap and reports the end of its load.
 */
public class CallbackStateLoader implements Target {
	public enum LoaderState {
		LOADING, SUCCESS, FAILED
	}

	public interface OnStateChangeListener {
		void onLoaderStateChanged(LoaderState oldState, LoaderState newState);
	}

	private final OnStateChangeListener mListener;
	private LoaderState mState = LoaderState.LOADING;
	private Bitmap mBitmap;

	public CallbackStateLoader(OnStateChangeListener listener) {
		mListener = listener;
	}

	public LoaderState getState() {
		return mState;
	}

	public BitmapDrawable getDrawable(Context context) {
		// Before a successful load mBitmap is null, so the drawable then wraps no bitmap.
		return new BitmapDrawable(context.getResources(), mBitmap);
	}

	private void setState(LoaderState state) {
		LoaderState oldState = mState;
		mState = state;
		// The field is set before the listener runs, so getState inside the callback already
		// returns the new state.
		mListener.onLoaderStateChanged(oldState, state);
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		mBitmap = bitmap;
		setState(LoaderState.SUCCESS);
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
		setState(LoaderState.FAILED);
	}
}
