/*
 * Holds one weather reading as integers parsed from strings. Each setter stores 0 when
 * Integer.valueOf throws NumberFormatException, which also covers null, so a missing or malformed
 * field reads the same as a real zero.
 */
package com.BELDEREX.meowether.classes;

public class Weather {
	private int temperature;
	private int windSpeed;
	private int windDirect;
	private int humanity;
	private int weatherCode;
	private int pressValue;	
		
	public int getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		try {
			// Examples: "-3" gives -3, while "12.5" and "abc" both give 0.
			this.temperature = Integer.valueOf(temperature);
		} catch (NumberFormatException e) {
			this.temperature = 0;
		}			
	}
	public int getWindSpeed() {
		return windSpeed;
	}
	public void setWindSpeed(String windSpeed) {
		try {
			this.windSpeed = Integer.valueOf(windSpeed);
		} catch (NumberFormatException e) {
			this.windSpeed = 0;
		}
	}
	public int getWindDirect() {
		return windDirect;
	}
	public void setWindDirect(String windDirect) {
		try {
			this.windDirect = Integer.valueOf(windDirect);
		} catch (NumberFormatException e) {
			this.windDirect = 0;
		}
	}
	public int getHumanity() {
		return humanity;
	}
	public void setHumanity(String humanity) {
		try {
			this.humanity = Integer.valueOf(humanity);
		} catch (NumberFormatException e) {
			this.humanity = 0;
		}
	}	
	
	public int getWeatherCode() {
		return weatherCode;
	}
	public void setWeatherCode(String weatherCode) {
		try {
			this.weatherCode = Integer.valueOf(weatherCode);
		} catch (NumberFormatException e) {
			this.weatherCode = 0;
		}
	}
	public int getPressValue() {
		
		return pressValue;
	}
	public void setPressValue(String pressValue) {
		try {
			this.pressValue = Integer.valueOf(pressValue);
		} catch (NumberFormatException e) {
			this.pressValue = 0;
		}
	}

	
}
