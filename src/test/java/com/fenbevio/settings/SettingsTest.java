/*
 * Drives the Settings screen through its buttons. A unit counts as chosen when its button shows a
 * drawable. The push row appears only when Parse keys are present. Save writes only the values
 * that changed. When units change, it sends UNITS_CHANGED_ACTION then FINISH_ACTION and closes.
 * The push toggle subscribes or unsubscribes the "miAPP" channel. open() clears the units cache
 * first, so a locale set just before it takes effect.
 */
package com.fenbevio.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageButton;

import com.fenbevio.AppTestCase;
import com.fenbevio.list.List;
import com.fenbevio.manager.UnitsManager;
import com.fenbevio.podersdorf.R;
import com.parse.ParseInstallation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {
	/**
	 * This is the same preferences file that App and UnitsManager read, so the tests can check
	 * exactly what Save wrote.
	 */
	private final SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);

	private Settings open() {
		UnitsManager.update();
		return start(Settings.class, new Intent().putExtra("color", 0xFF0000FF));
	}

	private boolean checked(Settings settings, int id) {
		// A checked button carries a drawable and an unchecked one has none.
		return ((ImageButton) settings.findViewById(id)).getDrawable() != null;
	}

	private void assertUnitsChecked(Settings settings, boolean celsius, boolean kilometers) {
		assertEquals(celsius, checked(settings, R.id.imageButtonCelsius));
		assertEquals(!celsius, checked(settings, R.id.imageButtonFahrenheit));
		assertEquals(kilometers, checked(settings, R.id.imageButtonKilometers));
		assertEquals(!kilometers, checked(settings, R.id.imageButtonMiles));
	}

	private void click(Settings settings, int id) {
		settings.findViewById(id).performClick();
		finishTasks();
	}

	private ArrayList<String> sentActions() {
		ArrayList<String> actions = new ArrayList<String>();
		// Robolectric records every broadcast sent through the application in order, which lets
		// the test check both which actions were sent and in what order.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	private boolean subscribed() throws InterruptedException {
		// The subscription is read from the installation's "channels" list, which is null before
		// any subscribe.
		java.util.List<String> channels = ParseInstallation.getCurrentInstallation().getList("channels");
		return channels != null && channels.contains("miAPP");
	}

	private void awaitSubscribed(boolean expected) throws InterruptedException {
		// Subscribing and unsubscribing run in the background, so this polls up to 100 times at 50
		// ms, about 5 s, before asserting the final state.
		for (int i = 0; i < 100 && subscribed() != expected; i++) {
			Thread.sleep(50);
		}
		assertEquals(expected, subscribed());
	}

	@Test
	public void defaultsFollowTheLocale() {
		Locale.setDefault(Locale.GERMANY);
		Settings settings = open();
		assertUnitsChecked(settings, true, true);
		assertTrue(checked(settings, R.id.imageButtonPush));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.linearLayoutPush).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.frameLayoutLoading).getVisibility());
		assertEquals(0xFF0000FF, ((ColorDrawable) settings.findViewById(R.id.frameLayoutTitleBar).getBackground()).getColor());
		assertEquals(0xFF0000FF, ((ColorDrawable) settings.findViewById(R.id.linearLayoutSaveBar).getBackground()).getColor());

		// The second open clears the cache again, so under the US locale Fahrenheit and miles are
		// checked.
		Locale.setDefault(Locale.US);
		assertUnitsChecked(open(), false, false);
	}

	/** An edition that ships without Parse keys. */
	public static class SettingsWithoutPush extends Settings {
		/**
		 * The resources are cached so that every call returns the same wrapped instance. Only this
		 * activity's resources change; App still reads the real key.
		 */
		private Resources resources;

		@Override
		public Resources getResources() {
			if (resources == null) {
				Resources shipped = super.getResources();
				resources = new Resources(shipped.getAssets(), shipped.getDisplayMetrics(), shipped.getConfiguration()) {
					@Override
					public String getString(int id) {
						// An empty client key fails the same length check that App uses, so the
						// screen treats push as unavailable.
						return id == R.string.parse_client_key ? "" : super.getString(id);
					}
				};
			}
			return resources;
		}
	}

	@Test
	public void anEditionWithoutPushKeysHidesThePushRow() {
		Locale.setDefault(Locale.GERMANY);
		Settings settings = start(SettingsWithoutPush.class, new Intent().putExtra("color", -1));
		assertEquals(View.GONE, settings.findViewById(R.id.linearLayoutPush).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.frameLayoutLoading).getVisibility());
		// With the push row hidden, saving still stores the unit but writes no "pushNotification"
		// key.
		click(settings, R.id.imageButtonMiles);
		click(settings, R.id.buttonSave);
		assertEquals("miles", preferences.getString("distance", null));
		assertFalse(preferences.contains("pushNotification"));
	}

	@Test
	public void savingNewUnitsStoresThemAndClosesEveryScreen() {
		Locale.setDefault(Locale.GERMANY);
		Settings settings = open();
		click(settings, R.id.imageButtonFahrenheit);
		click(settings, R.id.imageButtonMiles);
		assertUnitsChecked(settings, false, false);
		click(settings, R.id.buttonSave);

		assertEquals("fahrenheit", preferences.getString("temperature", null));
		assertEquals("miles", preferences.getString("distance", null));
		assertFalse(preferences.contains("pushNotification"));
		assertEquals("°F", UnitsManager.getInstance(settings).getCelsiusFahrenheit());
		assertEquals("mi", UnitsManager.getInstance(settings).getKilometerMile());
		String prefix = settings.getPackageName();
		// The units broadcast comes before the finish broadcast. Both reach every open
		// BaseActivity screen.
		assertEquals(java.util.Arrays.asList(prefix + ".UNITS_CHANGED_ACTION", prefix + ".FINISH_ACTION"), sentActions());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void savingNothingChangedWritesNothingAndCloses() {
		Settings settings = open();
		// choosing the unit that is already checked changes nothing
		click(settings, R.id.imageButtonFahrenheit);
		click(settings, R.id.buttonSave);

		// The preferences stay empty: an unchanged push flag is not written either, and nothing is
		// broadcast.
		assertTrue(preferences.getAll().isEmpty());
		assertTrue(sentActions().isEmpty());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void pushOffAndOnAgainFollowsTheParseChannel() throws InterruptedException {
		// the app subscribes at start while push is on, the default
		awaitSubscribed(true);

		// Turning push off touches only the push flag, so no temperature value is stored.
		Settings settings = open();
		click(settings, R.id.imageButtonPush);
		assertFalse(checked(settings, R.id.imageButtonPush));
		click(settings, R.id.buttonSave);
		assertFalse(preferences.getBoolean("pushNotification", true));
		assertNull(preferences.getString("temperature", null));
		// Unsubscribing happens in the background after Save, hence the wait.
		awaitSubscribed(false);

		settings = open();
		assertFalse(checked(settings, R.id.imageButtonPush));
		click(settings, R.id.imageButtonPush);
		click(settings, R.id.buttonSave);
		assertTrue(preferences.getBoolean("pushNotification", false));
		awaitSubscribed(true);
	}

	@Test
	public void titleBarButtonClosesTheOtherOpenScreens() {
		// A List screen opened first shows that the title-bar button's broadcast closes other
		// screens as well as Settings.
		List list = Robolectric.setupActivity(List.class);
		Settings settings = open();
		click(settings, R.id.imageButtonTitleBar);
		assertTrue(list.isFinishing());
		assertTrue(settings.isFinishing());
	}
}
