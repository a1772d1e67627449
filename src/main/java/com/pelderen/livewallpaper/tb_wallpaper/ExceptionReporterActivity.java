/*
 * Shows, as the screen's whole content, the stack trace of the Throwable passed in the intent
 * extra named exception, inside a scroll view so a long trace can be read in full.
 */
package com.pelderen.livewallpaper.tb_wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the stack trace of the exception passed as the extra "exception".
 */
public class ExceptionReporterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(Log.getStackTraceString((Throwable) getIntent().getSerializableExtra("exception")));
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
