/*
 * Carries an int array of drop counts, as the start passes to Native.addWater.
 */
package com.pelderen.livewallpapers.structs;

public class Water {
	public int[] nrDrops;
}
