package com.BELDEREX.meoweather.interfaces;

/**
 * The adapter calls OnDel with the list position of the tapped row.
 */
public interface CityDeleted {
	void OnDel(int num);// удаляет city по номеру
}
