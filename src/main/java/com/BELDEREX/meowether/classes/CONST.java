/*
 * Shared constants: the preferences file name and its key names, the codes HERE/AT_MAP/AT_OPTIONS
 * and DAY/NIGHT/NOW, two timing values and the saved-city limit.
 */
package com.BELDEREX.meowether.classes;

public class CONST {

	public final static String MY_PREF = "meowetherPref";
	
	public final static String CITY_LAT = "LAT";
	public final static String CITY_LON = "LON";
	public final static String CHANGE = "CHANGE";
	public final static String CITY_COUNT = "CITY_COUNT";
	/**
	 * BalloonItemizedOverlay appends a city index to this key and to CITY_COUNTRY.
	 */
	public final static String CITY_NAME = "CITY_NAME";
	public final static String CITY_COUNTRY = "CITY_COUNTRY";
	public final static String TEMPERATURE = "TEMPERATURE";
	public final static String WIND_SPEED = "WIND_SPEED";
	
	public final static int HERE = 0;
	public final static int AT_MAP = 1;
	public final static int AT_OPTIONS = 2;
	
	/**
	 * Evaluates to 450, which is 100 more than TIME_BEETWEN_CLICKS_IN_MS.
	 */
	public final static long DELAY = 350+100;
	
	/**
	 * DAY matches DayWeather's own DAY of 0, so passing it selects day values there.
	 */
	public final static int DAY = 0;
	public final static int NIGHT = 1;
	public final static int NOW = 2;
	
	public final static long TIME_BEETWEN_CLICKS_IN_MS = 350;
	
	/**
	 * The limit on saved cities.
	 */
	public final static int MAX_CITY_COUNT = 3;
}
