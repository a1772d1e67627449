package com.pelderen.livewallpapers.structs;

/**
 * An image handed to Native: w x h raw ARGB_8888 pixels, or encoded image bytes until a_2 decodes
 * them.
 */
public class Texture {
	public int w;
	public int h;
	public byte[] data;
	public int layer;
	public int with_water;
	public String[] psNames;

	/**
	 * Drops the pixel data once Native holds its own copy.
	 */
	public void release() {
		data = null;
	}
}
