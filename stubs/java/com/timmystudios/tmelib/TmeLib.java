// Stand-in for TmeLib (settings and ads), which can't be had here. No ads are shown; the settings
// answer is read from a local JSON file (see TmeAppCompatActivity.getCustomSettings).
package com.timmystudios.tmelib;

import android.content.Context;

public class TmeLib {
	/**
	 * The system property naming the JSON file that stands in for the settings server's answer.
	 */
	public static final String SETTINGS_FILE_PROPERTY = "tmelib.settings";

	static ConfigBuilder sConfig;

	public static void initialize(Context context, ConfigBuilder config) {
		sConfig = config;
	}

	/**
	 * No ads are shown, so the listener never hears of one.
	 */
	public static void addAdvertisingEventsListener(TmeLocalyticsAdapter listener) {
	}

	public static class ConfigBuilder {
		Class<? extends TmeCustomSettings> customSettingsClass = TmeCustomSettings.class;

		public ConfigBuilder setCustomSettingsClass(Class<? extends TmeCustomSettings> customSettingsClass) {
			this.customSettingsClass = customSettingsClass;
			return this;
		}

		public ConfigBuilder setExportId(int exportId) {
			return this;
		}

		public ConfigBuilder setThemeId(int themeId) {
			return this;
		}

		public ConfigBuilder setStore(String store) {
			return this;
		}

		public ConfigBuilder setPlatform(String platform) {
			return this;
		}

		public ConfigBuilder putAdditionalSettingsRequestParameter(String key, String value) {
			return this;
		}

		public ConfigBuilder setDebugAlwaysLoadAds(boolean debugAlwaysLoadAds) {
			return this;
		}

		public ConfigBuilder addAdMobTestDevice(String device) {
			return this;
		}

		public ConfigBuilder addFacebookTestDevice(String device) {
			return this;
		}

		public ConfigBuilder build() {
			return this;
		}
	}
}
