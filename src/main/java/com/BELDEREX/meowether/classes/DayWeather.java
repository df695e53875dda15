package com.BELDEREX.meowether.classes;

/**
 * One forecast day split into day and night readings. Each accessor takes a selector: 0 (DAY)
 * picks day and any other value picks night, so CONST.NIGHT and CONST.NOW both read night.
 */
public class DayWeather {

	private int dayNumber;
	private String uncknownDayNumber;
	/**
	 * Same value as CONST.DAY.
	 */
	private final int DAY = 0;
	private Weather DayWeather;
	private Weather NightWeather;


	public DayWeather() {
		DayWeather =  new Weather();
		NightWeather = new Weather();
	}

	public int getDayNumber() {
		return dayNumber;
	}

	/**
	 * Matched by substring in this order: "today" gives 0 and "tomorrow" gives 1, then the first
	 * of the digits 2, 3 or 4 found. "day 3" gives 3, "12" gives 2 and "5" gives -1. The raw text
	 * is kept unchanged. Must not be null.
	 */
	public void setDayNumber(String dayNumber) {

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

		this.uncknownDayNumber = dayNumber;
	}

	public String getUncknownDayNumber() {
		return uncknownDayNumber;
	}

	public int getTemperature(int value) {
		return (value == this.DAY) ? DayWeather.getTemperature() : NightWeather.getTemperature();
	}

	public void setTemperature(String temperature, int value) {
		if (value == this.DAY) {
			DayWeather.setTemperature(temperature);
		} else {
			NightWeather.setTemperature(temperature);
		}
	}

	public int getWindSpeed(int value) {
		return (value == this.DAY) ? DayWeather.getWindSpeed() : NightWeather.getWindSpeed();
	}

	public void setWindSpeed(String windSpeed, int value) {
		if (value == this.DAY) {
			DayWeather.setWindSpeed(windSpeed);
		} else {
			NightWeather.setWindSpeed(windSpeed);
		}
	}

	public int getWindDirect(int value) {
		return (value == this.DAY) ? DayWeather.getWindDirect() : NightWeather.getWindDirect();
	}

	public void setWindDirect(String windDirect, int value) {
		if (value == this.DAY) {
			DayWeather.setWindDirect(windDirect);
		} else {
			NightWeather.setWindDirect(windDirect);
		}
	}

	public int getHumanity(int value) {
		return (value == this.DAY) ? DayWeather.getHumanity() : NightWeather.getHumanity();
	}

	public void setHumanity(String humanity, int value) {
		if (value == this.DAY) {
			DayWeather.setHumanity(humanity);
		} else {
			NightWeather.setHumanity(humanity);
		}
	}

	public int getWeatherCode(int value) {
		return (value == this.DAY) ? DayWeather.getWeatherCode() : NightWeather.getWeatherCode();
	}

	public void setWeatherCode(String weatherCode, int value) {
		if (value == this.DAY) {
			DayWeather.setWeatherCode(weatherCode);
		} else {
			NightWeather.setWeatherCode(weatherCode);
		}
	}

	public int getPressValue(int value) {
		return (value == this.DAY) ? DayWeather.getPressValue() : NightWeather.getPressValue();
	}

	public void setPressValue(String pressValue, int value) {
		if (value == this.DAY) {
			DayWeather.setPressValue(pressValue);
		} else {
			NightWeather.setPressValue(pressValue);
		}
	}
}
