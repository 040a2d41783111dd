package com.fenbevio.item;

/**
 * One row of the weather list. Its type ("current", "today", "forecast" or "" for an empty row)
 * tells which values it holds; the others are null, or -1 for an icon.
 */
public class WeatherItem {
	private int icon;																						// Drawable of the weather, or -1
	private String temperatureDay;																			// Temperature by day (forecast)
	private String temperatureNight;																		// Temperature by night (forecast)
	private String date;																					// Readable date
	private String temperature;																				// Temperature (current, today)
	private String timeSpan;																				// Readable time span (today)
	private String sunSet;																					// Readable time of the sunset
	private String sunRise;																					// Readable time of the sunrise
	private String windSpeed;																				// Readable wind speed with its unit
	private int windIcon;																					// Drawable of the wind direction, or -1
	private String type;																					// Type of the row

	public WeatherItem(int icon, String temperatureDay, String temperatureNight, String date, String temperature, String timeSpan, String sunSet, String sunRise, String windSpeed, int windIcon, String type) {
		this.icon = icon;
		this.temperatureDay = temperatureDay;
		this.temperatureNight = temperatureNight;
		this.date = date;
		this.temperature = temperature;
		this.timeSpan = timeSpan;
		this.sunSet = sunSet;
		this.sunRise = sunRise;
		this.windSpeed = windSpeed;
		this.windIcon = windIcon;
		this.type = type;
	}

	public int getIcon() {
		return icon;
	}

	public String getTemperatureDay() {
		return temperatureDay;
	}

	public String getTemperatureNight() {
		return temperatureNight;
	}

	public String getDate() {
		return date;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getTimeSpan() {
		return timeSpan;
	}

	public String getSunSet() {
		return sunSet;
	}

	public String getSunRise() {
		return sunRise;
	}

	public String getWindSpeed() {
		return windSpeed;
	}

	public int getWindIcon() {
		return windIcon;
	}

	public String getType() {
		return type;
	}
}
