package com.google.android.maps;

import android.app.Activity;

/**
 * Stand-in for the Google Maps add-on's MapActivity, which no package registry serves: a plain
 * Activity with the one member that BaseMapActivity uses. It draws no map.
 */
public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
