package com.BELDEREX.meoweather.interfaces;

/**
 * Receives longitude first, then latitude; keep this argument order.
 */
public interface OnLocationChanged {
	// метод поиска ближайшего города по long и lat
	boolean OnChanged(double lon, double lat);
}
