package com.pelderen.livewallpaper.widgets;

import android.util.Log;
import android.util.SparseArray;

import com.pelderen.livewallpaper.tb_wallpaper.TB_MainApp;

import java.util.Locale;
import java.util.Scanner;

/**
 * Makes clocks from a raw resource holding the hours, minutes and seconds positions (x y each)
 * and the scale.
 */
public class ClockWidgetFactory {
	private static final SparseArray<ClockWidget> sWidgets = new SparseArray<ClockWidget>();

	/**
	 * Returns null when the resource can't be read.
	 */
	public static ClockWidget createClockWidget(int res) {
		try (Scanner in = new Scanner(TB_MainApp.getContext().getResources().openRawResource(res))) {
			in.useLocale(Locale.US);
			ClockWidget clock = new ClockWidget();
			clock.setHoursTex(null, in.nextFloat(), in.nextFloat());
			clock.setMinsTex(null, in.nextFloat(), in.nextFloat());
			clock.setSecsTex(null, null, in.nextFloat(), in.nextFloat());
			clock.applyScale(in.nextFloat());
			return clock;
		} catch (RuntimeException e) {
			Log.e("ClockWidgetFactory", "createClockWidget " + res, e);
			return null;
		}
	}

	/**
	 * The one shared clock for the resource, made on first use.
	 */
	public static synchronized ClockWidget initClockWidget(int res) {
		ClockWidget clock = sWidgets.get(res);
		if (clock == null) {
			clock = createClockWidget(res);
			sWidgets.put(res, clock);
		}
		return clock;
	}
}
