package com.fenbevio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.android.maps.MapActivity;

/**
 * Activity, from which all other activities with a map must inherit!
 * The classes, which extend from this activity, get the use of broadcasts sent from other parts of the app.
 */
public class BaseMapActivity extends MapActivity {
	/**
	 * True by default: any FINISH_ACTION or UNITS_CHANGED_ACTION broadcast finishes this activity.
	 * When set false, only UNITS_CHANGED_ACTION is acted on.
	 */
	private boolean responsive;																// Variable, which tells us, if this activity should be finished

	protected boolean backPressed;															// Variable, which tells us, if the back button is pressed

	private BroadcastReceiver broadcastReceiver;											// Instance of a broadcast receiver

	/* (non-Javadoc)
	 * @see com.google.android.maps.MapActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// init variables
		responsive = true;
		backPressed = false;
		// define an instance of a broadcast receiver to control, when we should finish this activity
    	broadcastReceiver = new BroadcastReceiver() {
    		@Override
    		public void onReceive(Context context, Intent intent) {
		        if(responsive == true) {
		        	// if responsive it means: Kill this activity
		            finish();
		        }
		        else {
					// A non-responsive activity ignores FINISH_ACTION. On a units change it
					// finishes and restarts at CoverPicture, so its screens are rebuilt with the
					// new units.
					if(intent.getAction().compareTo(getPackageName() + ".UNITS_CHANGED_ACTION") == 0) {
						finish();
						
						startActivity(new Intent(context, CoverPicture.class));
					}
		        }
		        
		    }
		};
		
	    // define filter to pass on broadcasters
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction(getPackageName() + ".FINISH_ACTION");
	    intentFilter.addAction(getPackageName() + ".UNITS_CHANGED_ACTION");
	    // Registered here and unregistered in onDestroy. Keep the two calls paired, or the
	    // receiver stays registered after the activity is gone.
	    registerReceiver(broadcastReceiver, intentFilter);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(broadcastReceiver);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Set after the default back handling, so subclasses can check it and skip work once the
		// user has left.
		backPressed = true;
	}
	
	/**
	 * Set the responsive variable
	 * @param responsive The new value of the responsive variable
	 */
	protected void setResponsive(boolean responsive) {
		// Read on every received broadcast, so the latest value decides what the next broadcast
		// does.
		this.responsive = responsive;
	}

	/* (non-Javadoc)
	 * @see com.google.android.maps.MapActivity#isRouteDisplayed()
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
