package com.BELDEREX.meoweather.interfaces;

/**
 * Callback for a city addition, taking num and offset.
 */
public interface CityAdded {
	void OnAdd(int num, int offset);
}
