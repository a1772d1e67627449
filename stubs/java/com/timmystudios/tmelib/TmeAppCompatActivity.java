// Stand-in for TmeLib's base activity: a plain Activity whose settings come from a local file.
package com.timmystudios.tmelib;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

public class TmeAppCompatActivity extends Activity {
	/**
	 * Parses the JSON file named by TmeLib.SETTINGS_FILE_PROPERTY into the custom settings class;
	 * with no file, the callback gets null.
	 */
	public void getCustomSettings(TmeResultCallback<TmeCustomSettings> callback) {
		String path = System.getProperty(TmeLib.SETTINGS_FILE_PROPERTY);
		TmeCustomSettings settings = null;
		if (path != null) {
			try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
				settings = new Gson().fromJson(reader, TmeLib.sConfig.customSettingsClass);
			} catch (IOException e) {
				Log.e("TmeLib", "getCustomSettings " + path, e);
			}
		}
		callback.onResult(settings);
	}
}
