/*
 * Stand-in for the Google Maps library's MapActivity (com.google.android.maps), which was a
 * library on the device and is not served by any registry. Only what the project calls is here.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
