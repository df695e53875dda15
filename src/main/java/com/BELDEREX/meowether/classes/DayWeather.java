/*
 * Pairs two Weather records, one for day and one for night, for a single forecast day, plus a day
 * number parsed from a text label. Every getter and setter takes an int selector. A value of 0
 * (the DAY field, equal to CONST.DAY) picks the day record, and any other value picks the night
 * record. Setters pass the string through to Weather, which parses it.
 */
package com.BELDEREX.meowether.classes;

public class DayWeather {

	private int dayNumber;
	private String uncknownDayNumber;
	private final int DAY = 0;
	private Weather dayWeather;
	private Weather nightWeather;


	public DayWeather() {
		// Both records exist from the start, so no setter meets null.
		dayWeather =  new Weather();
		nightWeather = new Weather();
	}

	public int getDayNumber() {
		return dayNumber;
	}

	public void setDayNumber(String dayNumber) {

		// Checks run in this order: "today" gives 0, "tomorrow" gives 1, then the first of the
		// digits 2, 3 or 4 found anywhere. For example, "day 3" gives 3, "day 24" gives 2 because
		// "2" is tested first, and "day 5" gives -1. A null label throws NullPointerException.
		if (dayNumber.indexOf("today") > -1) {
			this.dayNumber = 0;
		} else if (dayNumber.indexOf("tomorrow") > -1) {
			this.dayNumber = 1;
		} else if (dayNumber.indexOf("2") > -1) {
			this.dayNumber = 2;
		} else if (dayNumber.indexOf("3") > -1) {
			this.dayNumber = 3;
		} else if (dayNumber.indexOf("4") > -1) {
			this.dayNumber = 4;
		} else {
			this.dayNumber = -1;
		}

		// The raw label is kept whether or not a number matched.
		this.uncknownDayNumber = dayNumber;
	}

	public String getUncknownDayNumber() {
		return uncknownDayNumber;
	}

	public int getTemperature(int value) {
		// Example: a selector of 1 (CONST.NIGHT) or 2 (CONST.NOW) both read the night record.
		return (value == this.DAY) ? dayWeather.getTemperature() : nightWeather.getTemperature();
	}

	public void setTemperature(String temperature, int value) {
		if (value == this.DAY) {
			dayWeather.setTemperature(temperature);
		} else {
			nightWeather.setTemperature(temperature);
		}
	}

	public int getWindSpeed(int value) {
		return (value == this.DAY) ? dayWeather.getWindSpeed() : nightWeather.getWindSpeed();
	}

	public void setWindSpeed(String windSpeed, int value) {
		if (value == this.DAY) {
			dayWeather.setWindSpeed(windSpeed);
		} else {
			nightWeather.setWindSpeed(windSpeed);
		}
	}

	public int getWindDirect(int value) {
		return (value == this.DAY) ? dayWeather.getWindDirect() : nightWeather.getWindDirect();
	}

	public void setWindDirect(String windDirect, int value) {
		if (value == this.DAY) {
			dayWeather.setWindDirect(windDirect);
		} else {
			nightWeather.setWindDirect(windDirect);
		}
	}

	public int getHumanity(int value) {
		return (value == this.DAY) ? dayWeather.getHumanity() : nightWeather.getHumanity();
	}

	public void setHumanity(String humanity, int value) {
		if (value == this.DAY) {
			dayWeather.setHumanity(humanity);
		} else {
			nightWeather.setHumanity(humanity);
		}
	}

	public int getWeatherCode(int value) {
		return (value == this.DAY) ? dayWeather.getWeatherCode() : nightWeather.getWeatherCode();
	}

	public void setWeatherCode(String weatherCode, int value) {
		if (value == this.DAY) {
			dayWeather.setWeatherCode(weatherCode);
		} else {
			nightWeather.setWeatherCode(weatherCode);
		}
	}

	public int getPressValue(int value) {
		return (value == this.DAY) ? dayWeather.getPressValue() : nightWeather.getPressValue();
	}

	public void setPressValue(String pressValue, int value) {
		if (value == this.DAY) {
			dayWeather.setPressValue(pressValue);
		} else {
			nightWeather.setPressValue(pressValue);
		}
	}
}
