/*
 * Stand-in for the Google Maps library's Overlay: something a MapView draws over the map.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {

	/** Returns true to be drawn again; this one draws nothing. */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		return false;
	}
}
