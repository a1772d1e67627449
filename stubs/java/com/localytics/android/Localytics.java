// Stand-in for Localytics (analytics), which can't be had here: it logs what it is given.
package com.localytics.android;

import android.app.Application;
import android.util.Log;

public class Localytics {
	public static void autoIntegrate(Application application) {
		Log.i("Localytics", "autoIntegrate " + application.getPackageName());
	}

	public static void tagEvent(String event) {
		Log.i("Localytics", "tagEvent " + event);
	}
}
