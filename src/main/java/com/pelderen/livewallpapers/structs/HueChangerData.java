/*
 * Holds the hue changer's color values and their speeds.
 */
package com.pelderen.livewallpapers.structs;

public class HueChangerData {
	public Tuple[] color_values;
	public float[] speeds;
}
