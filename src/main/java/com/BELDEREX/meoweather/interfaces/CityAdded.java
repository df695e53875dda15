package com.BELDEREX.meoweather.interfaces;

/**
 * Callback for a city addition, taking the item index and the number of its overlay.
 */
public interface CityAdded {
	void OnAdd(int index, int myNumber);
}
