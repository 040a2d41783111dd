package com.fenbevio.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * This class manages the user settings of the current temperature and distance-units of this device
 * - Singleton
 */
public class UnitsManager {
	/**
	 * Preferences are read once, in the constructor. Values stay cached until update() clears the
	 * instance.
	 */
	private static UnitsManager instance = null;																// Instance of the UnitsManager - Singleton
	
	private boolean celsius;																					// Boolean, which tells us, if the user uses celsius
	private boolean kilometers;																					// Boolean, which tells us, if the user uses kilometers
	
	private String celsiusFahrenheit;																			// Readable string, who tells us the temperature-unit (°C or °F)
	private String kilometerMile;																				// Readable string, who tells us the distance-unit (km or mi)
	private String kilometersMilesPerHour;																		// Readable string, who tells us the speed-unit (km/h or mph)
	
	private String defaultTemperature = "celsius";																// Default temperatue-unit
	private String defaultDistance = "kilometers";																// Default distance-unit
	
	/**
	 * Get the only instance of this class
	 * @param context Context of the caller
	 * @return The instance
	 */
	public static UnitsManager getInstance(Context context) {
        if (instance == null) {
	          instance = new UnitsManager(context);
        }
        
        return instance;
	}
	
	/**
	 * Constructor (default)
	 * Reads the units from SharedPreferences.
	 * If there are none in this device, the current locale is look up:
	 * - If this is the US, the default-units are changed
	 * @param context Context of the caller
	 */
	private UnitsManager(Context context) {
		// Same preference file and the same "temperature" and "distance" keys that Settings
		// writes.
		SharedPreferences sharedPreferences = context.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);
		
		// Defaults apply only while no preference is stored. A US locale gives Fahrenheit and
		// miles, matching Settings.
		if(Locale.getDefault().getCountry().compareTo("US") == 0) {
			defaultTemperature = "fahrenheit";
			defaultDistance = "miles";
		}
		// Any stored value other than "celsius" (ignoring case) means Fahrenheit.
		if(sharedPreferences.getString("temperature", defaultTemperature).compareToIgnoreCase("celsius") == 0) {
			celsius = true;
			celsiusFahrenheit = "°C";
		}
		else {
			celsius = false;
			celsiusFahrenheit = "°F";
		}
		if(sharedPreferences.getString("distance", defaultDistance).compareToIgnoreCase("kilometers") == 0) {
			kilometers = true;
			kilometerMile = "km";
			kilometersMilesPerHour = "km/h";
		}
		else {
			kilometers = false;
			kilometerMile = "mi";
			kilometersMilesPerHour = "mph";
		}
	}
	
	/**
	 * Update the UnitsManager.
	 * Simple fake, by destroying the instance.
	 * Next time, UnitsManager.getInstance() is called, the instance is recreated.
	 */
	public static void update() {
		// The next getInstance call rebuilds from preferences. References already held keep the
		// old units.
		instance = null;
	}
	
	/**
	 * @param temperature Temperature in °C
	 * @return Temperature in the unit of the user
	 */
	public int getTemperature(int temperature) {
		if(celsius == true) {
			return temperature;
		}
		else {
			// Example: 20 °C gives 68 and 21 °C gives 69.8, rounded to 70. -40 stays -40.
			return (int)Math.round(1.8d * temperature + 32.0d);
		}
	}
	
	/**
	 * @param distance Distance in km
	 * @return Distance in the unit of the user
	 */
	public float getDistance(float distance) {
		// Zero is returned as is, so the 0.1 floor below does not turn it into 0.1.
		if(kilometers == true || distance == 0.0f) {
			return distance;
		}
		else {
			// Floored at 0.1 so short distances never show as 0. Example: 0.05 km gives 0.1 mi,
			// and 10 km gives about 6.21 mi.
			return (float)Math.max(distance / 1.609344d, 0.1d);
		}
	}
	
	/**
	 * @return Readable string, which tells us the user-unit for temperature
	 */
	public String getCelsiusFahrenheit() {
		return celsiusFahrenheit;
	}
	
	/**
	 * @return Readable string, which tells us the user-unit for distance
	 */
	public String getKilometerMile() {
		return kilometerMile;
	}
	
	/**
	 * @return Readable string, which tells us the user-unit for speed
	 */
	public String getKilometersMilesPerHour() {
		return kilometersMilesPerHour;
	}
}
