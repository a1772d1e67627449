/*
 * Sets up process-wide services when the application starts: a static context, a crash handler,
 * native code, the settings and ads library, a shared Picasso instance, app config and analytics.
 * The crash handler is installed before the other steps, so an uncaught failure later in startup
 * still reaches it.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.localytics.android.Localytics;
import com.squareup.picasso.Picasso;
import com.timmystudios.tmelib.TmeLib;
import com.timmystudios.tmelib.TmeLocalyticsAdapter;
import com.pelderen.livewallpaper.ConfigUtils;
import com.pelderen.livewallpaper.Native;

public class TB_MainApp extends Application {

	/**
	 * Opens an error-report screen with the throwable, then passes the crash on to the handler
	 * that was installed before.
	 */
	private class CrashListener implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler mPreviousHandler;

		public CrashListener(Thread.UncaughtExceptionHandler previousHandler) {
			mPreviousHandler = previousHandler;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			Intent intent = new Intent(TB_MainApp.this, ExceptionReporterActivity.class);
			// Needed because the activity is started from the application context, outside any
			// task.
			intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
			// Throwable is Serializable, so it can travel as an intent extra.
			intent.putExtra ("exception", ex);
			startActivity (intent);
			if(mPreviousHandler!=null)
				mPreviousHandler.uncaughtException (thread, ex);
		}
	}

	@SuppressLint("StaticFieldLeak")
	protected static Context sContext = null;

	@Override
	public void onCreate(){
		super.onCreate ();
		sContext = this;
		// Wraps the existing default handler instead of discarding it.
		Thread.setDefaultUncaughtExceptionHandler (new CrashListener (Thread.getDefaultUncaughtExceptionHandler ()));
		Native.staticInit();
		TmeLib.initialize (this,
				new TmeLib.ConfigBuilder ()
						.setCustomSettingsClass (CustomSettings.class)
						.setExportId (12938)
						.setThemeId (4319)
						.setStore ("googleplay")
						.setPlatform ("timmy")
						.putAdditionalSettingsRequestParameter("clock", Integer.toString(0))
						.setDebugAlwaysLoadAds(false)
						.addAdMobTestDevice("998E203F725D04B2F3E08DB8313E5974")
						.addFacebookTestDevice("4af8924fd01284582ae1ac516f9b957d")
						.build ()
		);
		// setSingletonInstance must run before any Picasso.with call, which is why it happens here
		// at startup.
		Picasso.setSingletonInstance (new Picasso.Builder (this).build ());
		ConfigUtils.initializeOnce (this);

		Localytics.autoIntegrate(this);
		TmeLib.addAdvertisingEventsListener (new TmeLocalyticsAdapter ());
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getContext() {
		return sContext;
	}
}
