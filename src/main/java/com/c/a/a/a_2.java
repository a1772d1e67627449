package com.c.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelderen.livewallpapers.structs.ImageCandidate;
import com.pelderen.livewallpapers.structs.Texture;

import java.nio.ByteBuffer;

/**
 * Loads image candidates and encoded images into Textures of raw pixels.
 */
public class a_2 {
	/**
	 * Candidates come largest first: returns the first whose image fits maxSize on both sides,
	 * else the last.
	 */
	public static ImageCandidate a(Context context, int maxSize, ImageCandidate[] candidates) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		for (ImageCandidate candidate : candidates) {
			BitmapFactory.decodeResource(context.getResources(), candidate.resId, options);
			if (options.outWidth <= maxSize && options.outHeight <= maxSize) {
				return candidate;
			}
		}
		return candidates[candidates.length - 1];
	}

	/**
	 * Decodes the candidate's resource at its own size.
	 */
	public static Texture a(Context context, ImageCandidate candidate) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		Texture tex = new Texture();
		setPixels(tex, BitmapFactory.decodeResource(context.getResources(), candidate.resId, options));
		return tex;
	}

	/**
	 * Replaces the encoded image bytes in data with raw pixels, and sets w and h.
	 */
	public static void a(Texture tex) {
		setPixels(tex, BitmapFactory.decodeByteArray(tex.data, 0, tex.data.length));
	}

	private static void setPixels(Texture tex, Bitmap bitmap) {
		ByteBuffer data = ByteBuffer.allocate(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(data);
		tex.w = bitmap.getWidth();
		tex.h = bitmap.getHeight();
		tex.data = data.array();
	}
}
