/*
 * Tags wizard-step events with Localytics, using each enum constant's name as the event name.
 */
package com.pelderen.livewallpaper.analytics;

import com.localytics.android.Localytics;

public class Analytics {
	public enum Event {
		REACHED_STEP_1, REACHED_STEP_2, REACHED_STEP_3, REACHED_STEP_4, REACHED_STEP_5, REACHED_STEP_6
	}

	public static void tagEvent(Event event) {
		Localytics.tagEvent(event.name());
	}
}
