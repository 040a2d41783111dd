/*
 * Checks how UnitsManager picks units. It uses the locale's defaults unless "temperature" and
 * "distance" are stored in "sharedPreferences". The tests also check its temperature and distance
 * conversions and that one instance is cached until update() is called.
 */
package com.fenbevio.manager;

import android.content.Context;

import com.fenbevio.AppTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class UnitsManagerTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void forgetCachedUnits() {
		// Clearing the cache before each test makes the first getInstance read the current locale
		// and preferences.
		UnitsManager.update();
	}

	private void store(String temperature, String distance) {
		context.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE).edit()
				.putString("temperature", temperature).putString("distance", distance).commit();
	}

	@Test
	public void localeGivesTheDefaultUnits() {
		Locale.setDefault(Locale.US);
		UnitsManager units = UnitsManager.getInstance(context);
		assertEquals("°F", units.getCelsiusFahrenheit());
		assertEquals("mi", units.getKilometerMile());
		assertEquals("mph", units.getKilometersMilesPerHour());

		// Without this update, the cached US instance would be returned and the German locale
		// would have no effect.
		UnitsManager.update();
		Locale.setDefault(Locale.GERMANY);
		units = UnitsManager.getInstance(context);
		assertEquals("°C", units.getCelsiusFahrenheit());
		assertEquals("km", units.getKilometerMile());
		assertEquals("km/h", units.getKilometersMilesPerHour());
		assertEquals(21, units.getTemperature(21));
		assertEquals(10f, units.getDistance(10f), 0f);
	}

	@Test
	public void storedUnitsWinOverTheLocale() {
		Locale.setDefault(Locale.US);
		// Stored values win over the US locale, and "Celsius" with a capital letter is still
		// recognised.
		store("Celsius", "kilometers");
		assertEquals("°C", UnitsManager.getInstance(context).getCelsiusFahrenheit());
		assertEquals("km", UnitsManager.getInstance(context).getKilometerMile());
	}

	@Test
	public void fahrenheitAndMilesAreConvertedAndRounded() {
		store("fahrenheit", "miles");
		UnitsManager units = UnitsManager.getInstance(context);
		// The expected values are Fahrenheit rounded to whole degrees: 20 → 68, 21 → 69.8 → 70,
		// and -40 is the same on both scales.
		assertEquals(68, units.getTemperature(20));
		assertEquals(70, units.getTemperature(21));
		assertEquals(-40, units.getTemperature(-40));
		// 10 km is expected as 6.2137 miles, within 0.0001, without rounding to one decimal.
		assertEquals(6.2137f, units.getDistance(10f), 0.0001f);
		// A small non-zero distance such as 0.05 km is expected as 0.1, while zero stays zero.
		assertEquals(0.1f, units.getDistance(0.05f), 0f);
		assertEquals(0f, units.getDistance(0f), 0f);
	}

	@Test
	public void updateMakesTheNextInstanceReadTheStoredUnits() {
		store("celsius", "kilometers");
		UnitsManager before = UnitsManager.getInstance(context);
		store("fahrenheit", "miles");
		// Changing the preferences does not create a new instance; the cached one keeps reporting
		// °C.
		assertSame(before, UnitsManager.getInstance(context));
		assertEquals("°C", UnitsManager.getInstance(context).getCelsiusFahrenheit());

		// Only after update() does the next getInstance read the newly stored units.
		UnitsManager.update();
		assertEquals("°F", UnitsManager.getInstance(context).getCelsiusFahrenheit());
		assertEquals("mph", UnitsManager.getInstance(context).getKilometersMilesPerHour());
	}
}
