package com.BELDEREX.meoweather.interfaces;

/**
 * Receives the latitude first, then the longitude.
 */
public interface OnLocationChanged {
	// метод поиска ближайшего города по long и lat
	boolean OnChanged(double lat, double lon);
}
