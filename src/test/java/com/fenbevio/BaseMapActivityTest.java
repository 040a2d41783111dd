/*
 * Checks how the map screen handles the two app-wide broadcasts. A responsive map finishes on
 * FINISH_ACTION and starts nothing. After setResponsive(false) it ignores FINISH_ACTION, and on
 * UNITS_CHANGED_ACTION it finishes and restarts the app at CoverPicture.
 */
package com.fenbevio;

import android.content.Intent;

import com.fenbevio.map.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseMapActivityTest extends AppTestCase {
	private void broadcast(Map map, String action) {
		// The action is prefixed with the package name, the same way BaseActivity builds its
		// filter, so a bare ".FINISH_ACTION" would match no receiver.
		map.sendBroadcast(new Intent(map.getPackageName() + action));
		// Runs pending tasks and idles the main looper, so the receiver has run before the caller
		// asserts.
		finishTasks();
	}

	@Test
	public void finishActionFinishesAResponsiveMap() {
		Map map = Robolectric.setupActivity(Map.class);
		broadcast(map, ".FINISH_ACTION");
		assertTrue(map.isFinishing());
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	@Test
	public void nonResponsiveMapIgnoresFinishAndRestartsOnUnitsChanged() {
		Map map = Robolectric.setupActivity(Map.class);
		// Turning responsiveness off changes what both broadcasts do, as the next steps show.
		map.setResponsive(false);
		broadcast(map, ".FINISH_ACTION");
		assertFalse(map.isFinishing());

		broadcast(map, ".UNITS_CHANGED_ACTION");
		assertTrue(map.isFinishing());
		// The restart target is checked by class name on the next started activity's component.
		assertEquals(CoverPicture.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
	}
}
