/*
 * Gives the shape of the custom settings answer as this app reads it: a store section with lists
 * of particles and backgrounds, each entry holding names and image addresses.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import com.timmystudios.tmelib.TmeCustomSettings;

import java.util.List;

/**
 * The settings answer: the store's particles and backgrounds.
 */
public class CustomSettings extends TmeCustomSettings {
	public StoreData storeData;

	public static class StoreData {
		public List<Particle> particleList;
		public List<Background> backgroundList;

		public static class Particle {
			public String name;
			public String typeName;
			public String preview;
			public List<String> imageList;
		}

		public static class Background {
			public String name;
			public String preview;
			public String image;
		}
	}
}
