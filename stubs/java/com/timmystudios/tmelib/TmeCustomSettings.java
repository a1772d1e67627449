// Stand-in for TmeLib's settings base class.
package com.timmystudios.tmelib;

public class TmeCustomSettings {
}
