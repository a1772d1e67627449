// Stand-in for TmeLib's adapter of ad events to Localytics; no ads are shown, so it hears none.
package com.timmystudios.tmelib;

public class TmeLocalyticsAdapter {
}
