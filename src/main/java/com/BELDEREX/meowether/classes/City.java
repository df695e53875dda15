/*
 * Holds one place's name, country, coordinates, current weather and a list of per-day forecasts.
 * Numeric setters take strings and parse them, and store a fallback when parsing throws
 * NumberFormatException.
 */
package com.BELDEREX.meowether.classes;

import java.util.ArrayList;

public class City {

	private String name;
	private String country;
	private double lat;
	private double lon;
	private ArrayList<DayWeather> weathers;
	private Weather weatherNow;
	private int sunRice;
	private int sunSet;

	public City() {
		// Created here so addWeather works on a new City. getWeathers returns this same list, not
		// a copy.
		weathers = new ArrayList<DayWeather>();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public double getLat() {
		return lat;
	}
	
	/**
	 * Non-numeric text such as "abc" stores 0.
	 */
	public void setLat(String lat) {
		try {
			this.lat = Double.valueOf(lat);
		} catch (NumberFormatException ex) {
			this.lat = 0;
		}
	}
	public double getLon() {
		return lon;
	}
	public void setLon(String lon) {
		try {
			this.lon = Double.valueOf(lon);
		} catch (NumberFormatException ex) {
			this.lon = 0;
		}
	}

	public ArrayList<DayWeather> getWeathers() {
		return weathers;
	}

	public void addWeather(DayWeather weathers) {
		this.weathers.add(weathers);
	}

	public Weather getWeatherNow() {
		return weatherNow;
	}

	public void setWeatherNow(Weather weatherNow) {
		this.weatherNow = weatherNow;
	}

	public int getSunRice() {
		return sunRice;
	}

	/**
	 * Unparsable text stores 6. For example, "7" gives 7, but "7.5" gives 6 because
	 * Integer.valueOf rejects decimals.
	 */
	public void setSunRice(String sunRice) {
		try {
			this.sunRice = Integer.valueOf(sunRice);
		} catch (NumberFormatException e) {
			this.sunRice = 6;
		}
	}

	public int getSunSet() {
		return sunSet;
	}

	public void setSunSet(String sunSet) {
		try {
			this.sunSet = Integer.valueOf(sunSet);
		} catch (NumberFormatException e) {
			// The same fallback of 6 as setSunRice.
			this.sunSet = 6;
		}
	}
}
