/*
 * Holds the clock the renderer draws: each setter stores a texture, or a pair of textures, with
 * its position, the dial also with an x and y scale, and applyScale sets a separate overall scale.
 * cleanUp drops every texture reference but keeps all positions and scales.
 */
package com.pelderen.livewallpaper.widgets;

import com.pelderen.livewallpapers.structs.Texture;

/**
 * The clock the renderer draws: hand and dial textures with their positions, and a scale.
 */
public class ClockWidget {
	public Texture hoursTex, minsTex, secsTex, secsCenterTex, dialTex, dialOverTex;
	public float hoursX, hoursY, minsX, minsY, secsX, secsY;
	public float dialX, dialY, dialScaleX, dialScaleY;
	public float scale;

	public void setHoursTex(Texture tex, float x, float y) {
		hoursTex = tex;
		hoursX = x;
		hoursY = y;
	}

	public void setMinsTex(Texture tex, float x, float y) {
		minsTex = tex;
		minsX = x;
		minsY = y;
	}

	public void setSecsTex(Texture tex, Texture centerTex, float x, float y) {
		secsTex = tex;
		secsCenterTex = centerTex;
		secsX = x;
		secsY = y;
	}

	public void setDialTex(Texture tex, Texture overTex, float x, float y, float scaleX, float scaleY) {
		dialTex = tex;
		dialOverTex = overTex;
		dialX = x;
		dialY = y;
		dialScaleX = scaleX;
		dialScaleY = scaleY;
	}

	public void cleanUp() {
		hoursTex = minsTex = secsTex = secsCenterTex = dialTex = dialOverTex = null;
	}

	public void applyScale(float scale) {
		this.scale = scale;
	}
}
