package com.pelderen.livewallpapers.structs;

/**
 * One size of an image resource that a_2 may choose.
 */
public class ImageCandidate {
	public int resId;

	public ImageCandidate(int resId) {
		this.resId = resId;
	}
}
