package com.fenbevio.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fenbevio.BaseActivity;
import com.fenbevio.manager.UnitsManager;
import com.fenbevio.podersdorf.R;
import com.parse.ParsePush;

import java.util.Locale;

/**
 * Activity, for the user to change his/her settings of this app
 */
public class Settings extends BaseActivity {
	/**
	 * -1 keeps the default title bar. The value is also used for the save bar.
	 */
	private int color;																								// Color of the title-bar
	
	/**
	 * Stays false unless both Parse keys are non-empty. In that case both push flags stay false,
	 * and saving never touches push.
	 */
	private boolean pushAvailable;																					// Boolean, which tells us, if push notification is available for this edition
	/**
	 * Each Before/After pair starts equal, and Save writes only the settings whose pair differs.
	 */
	private boolean pushNotificationsBefore;																		// Boolean, which tells us, if push notification were activated before calling this activity or not
	private boolean pushNotificationsAfter;																			// Boolean, which tells us, if push notification are activated or not after usage of this activity
	private String temperatureBefore;																				// String, which tells us, which temperature-unit was activated before calling this activity
	private String temperatureAfter;																				// String, which tells us, which temperature-unit is activated now after usage of this activity
	private String distanceBefore;																					// String, which tells us, which distance-unit was activated before calling this activity
	private String distanceAfter;																					// String, which tells us, which distance-unit is activated now after usage of this activity
	
	/**
	 * Must match the defaults in UnitsManager, so this screen shows the unit UnitsManager actually
	 * applies.
	 */
	private String defaultTemperature = "celsius";																	// Default temperature-unit
	private String defaultDistance = "kilometers";																	// Default distance-unit
	
	private SharedPreferences sharedPreferences;																	// SharedPreferences of this app
	private SharedPreferences.Editor editor;																		// Editor for SharedPreferences
	private LoadSettingsTask loadSettingsTask;																			// Class variable to hold an AsyncTask

	private ImageButton imageButtonTitleBar;																		// Holds the reference for the <imageButtonTitleBar> in the settings.xml-file
	private ImageButton imageButtonPush;																			// Holds the reference for the <imageButtonPush> in the settings.xml-file
	private ImageButton imageButtonCelsius;																			// Holds the reference for the <imageButtonCelsius> in the settings.xml-file
	private ImageButton imageButtonFahrenheit;																		// Holds the reference for the <imageButtonFahrenheit> in the settings.xml-file
	private ImageButton imageButtonKilometers;																		// Holds the reference for the <imageButtonKilometers> in the settings.xml-file
	private ImageButton imageButtonMiles;																			// Holds the reference for the <imageButtonMiles> in the settings.xml-file
	private Button buttonSave;																						// Holds the reference for the <buttonSave> in the settings.xml-file
	private LinearLayout linearLayoutSaveBar;																		// Holds the reference for the <linearLayoutSaveBar> in the settings.xml-file
	private LinearLayout linearLayoutPush;																			// Holds the reference for the <linearLayoutPush> in the settings.xml-file
	private FrameLayout frameLayoutLoading;																			// Holds the reference for the <frameLayoutLoading> in the settings.xml-file

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);      
        setContentView(R.layout.settings);
        
        // get given parmeters from the intent
		color = getIntent().getExtras().getInt("color");
        
        // change color of the title-bar (if needed)
		if(color != -1) {
			setTitleBarColor();
		}
        
      	// set click-listener to titleBar-ImageButton to finish the responsive activities
        imageButtonTitleBar = (ImageButton)findViewById(R.id.imageButtonTitleBar);
        // Broadcasting FINISH_ACTION closes every listening activity whose responsive flag is
        // true.
        imageButtonTitleBar.setOnClickListener(new View.OnClickListener() {
        	/* (non-Javadoc)
        	 * @see android.view.View.OnClickListener#onClick(android.view.View)
        	 */
            public void onClick(View view) {
            	// broadcast the finish signal
            	Intent intent = new Intent();
            	intent.setAction(getPackageName()+".FINISH_ACTION");    
            	sendBroadcast(intent);
            }
        });
        
        // load the settings in background to show a loading-screen as long as this job is working
        loadSettingsTask = new LoadSettingsTask();
        // View lookup and preference reading run in doInBackground. The listeners and visibility
        // changes follow in onPostExecute, after loading.
        loadSettingsTask.execute();
    }
    
    /**
     * Find all views, necessary for this activity by given IDs in settings.xml-file
     */
    private void findViewsById() {
        // Must run before generateContent, which hides linearLayoutPush.
        frameLayoutLoading = (FrameLayout)findViewById(R.id.frameLayoutLoading);
        imageButtonPush = (ImageButton)findViewById(R.id.imageButtonPush);
        imageButtonCelsius = (ImageButton)findViewById(R.id.imageButtonCelsius);
        imageButtonFahrenheit = (ImageButton)findViewById(R.id.imageButtonFahrenheit);
        imageButtonKilometers = (ImageButton)findViewById(R.id.imageButtonKilometers);
        imageButtonMiles = (ImageButton)findViewById(R.id.imageButtonMiles);
        buttonSave = (Button)findViewById(R.id.buttonSave);
        linearLayoutSaveBar = (LinearLayout)findViewById(R.id.linearLayoutSaveBar);
        linearLayoutPush = (LinearLayout)findViewById(R.id.linearLayoutPush);
    }
    
    /**
     * Generate the content for this activity, by reading the push and unit preferences from SharedPreferences.
     */
    private void generateContent() {
    	// get shared preferences 
    	sharedPreferences = getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE);
    	
    	// Push is offered only when both the Parse application id and client key resources are
    	// non-empty.
    	if(getResources().getString(R.string.parse_application_id).length() > 0 && getResources().getString(R.string.parse_client_key).length() > 0) {
    		// push notification available
    		pushAvailable = true;
    		
    		// read preferences from shared preferences (if not exist, set default of push notification to true)
    		pushNotificationsBefore = sharedPreferences.getBoolean("pushNotification", true);
    		// Before and After start equal, so an untouched toggle is never saved.
    		pushNotificationsAfter = pushNotificationsBefore;
    	}
    	else {
    		// push notification not available (this runs in the background, views change on the main thread)
    		runOnUiThread(new Runnable() {
    			public void run() {
    				linearLayoutPush.setVisibility(View.GONE);
    			}
    		});
    	}
        
		// Same locale rule as UnitsManager: a US locale defaults to Fahrenheit and miles.
		if(Locale.getDefault().getCountry().compareTo("US") == 0) {
			defaultTemperature = "fahrenheit";
			defaultDistance = "miles";
		}
		
		// read preference from shared preferences (if one or more not exist, set default to the local of the phone settings)
		temperatureBefore = sharedPreferences.getString("temperature", defaultTemperature);
		// A stored value is read as is. Any value other than "celsius" is shown as Fahrenheit,
		// matching UnitsManager.
		temperatureAfter = temperatureBefore;
		distanceBefore = sharedPreferences.getString("distance", defaultDistance);
		distanceAfter = distanceBefore;
    }
    
	/**
	 * Create the views, previously defined in generateContent()
	 */
	private void createView() {
		// The push listener is attached only when push is available. Otherwise the row is hidden.
		if(pushAvailable == true) {
			if(pushNotificationsBefore == true) {
				// set image, because the push notification were activated before
				imageButtonPush.setImageResource(R.drawable.icon_ok);
			}
			imageButtonPush.setOnClickListener(new View.OnClickListener() {
				/* (non-Javadoc)
				 * @see android.view.View.OnClickListener#onClick(android.view.View)
				 */
			    public void onClick(View view) {
			    	// user interaction - change variable and image
			    	if(pushNotificationsAfter == true) {
			    		// No image means unchecked, and icon_ok means checked.
			    		imageButtonPush.setImageDrawable(null);
			    		pushNotificationsAfter = false;
			    	}
			    	else {
			    		imageButtonPush.setImageResource(R.drawable.icon_ok);
			    		pushNotificationsAfter = true;
			    	}
				}
			});
		}

		// Only the initial check mark is set here. Listeners then keep exactly one unit of each
		// pair checked.
		if(temperatureBefore.compareToIgnoreCase("celsius") == 0) {
			imageButtonCelsius.setImageResource(R.drawable.icon_ok);
		}
		else {
			imageButtonFahrenheit.setImageResource(R.drawable.icon_ok);
		}
		imageButtonCelsius.setOnClickListener(new View.OnClickListener() {
			/* (non-Javadoc)
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
		    public void onClick(View view) {
		    	// user interaction - change variable and image
		    	if(temperatureAfter.compareToIgnoreCase("celsius") != 0) {
		    		imageButtonFahrenheit.setImageDrawable(null);
		    		imageButtonCelsius.setImageResource(R.drawable.icon_ok);
		    		
		    		temperatureAfter = "celsius";
		    	}
		    }
		});
		imageButtonFahrenheit.setOnClickListener(new View.OnClickListener() {
			/* (non-Javadoc)
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
		    public void onClick(View view) {
		    	// user interaction - change variable and image
		    	if(temperatureAfter.compareToIgnoreCase("fahrenheit") != 0) {
		    		imageButtonCelsius.setImageDrawable(null);
		    		imageButtonFahrenheit.setImageResource(R.drawable.icon_ok);
		    		
		    		temperatureAfter = "fahrenheit";
		    	}
			}
		});
		
		if(distanceBefore.compareToIgnoreCase("kilometers") == 0) {
			imageButtonKilometers.setImageResource(R.drawable.icon_ok);
		}
		else {
			imageButtonMiles.setImageResource(R.drawable.icon_ok);
		}
		imageButtonKilometers.setOnClickListener(new View.OnClickListener() {
			/* (non-Javadoc)
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
		    public void onClick(View view) {
		    	// user interaction - change variable and image
		    	if(distanceAfter.compareToIgnoreCase("kilometers") != 0) {
		    		imageButtonMiles.setImageDrawable(null);
		    		imageButtonKilometers.setImageResource(R.drawable.icon_ok);
		    		
		    		distanceAfter = "kilometers";
		    	}
		    }
		});
		imageButtonMiles.setOnClickListener(new View.OnClickListener() {
			/* (non-Javadoc)
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
		    public void onClick(View view) {
		    	// user interaction - change variable and image
		    	if(distanceAfter.compareToIgnoreCase("miles") != 0) {
		    		imageButtonKilometers.setImageDrawable(null);
		    		imageButtonMiles.setImageResource(R.drawable.icon_ok);
		    		
		    		distanceAfter = "miles";
		    	}
			}
		});
	    
		buttonSave.setOnClickListener(new View.OnClickListener() {
			/* (non-Javadoc)
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
		    public void onClick(View view) {
		    	// user interaction - save modifications in SharedPreferences and kill this activity
		    	if(pushNotificationsBefore != pushNotificationsAfter) {
		    		editor = sharedPreferences.edit();
		    		editor.putBoolean("pushNotification", pushNotificationsAfter);
		    		editor.commit();
		    		
		    		if(pushNotificationsAfter == true) {
		    			ParsePush.subscribeInBackground("miAPP");
		    		}
		    		else {
		    			ParsePush.unsubscribeInBackground("miAPP");
		    		}
		    	}
		    	// Only the changed keys are written, and each is committed on its own.
		    	if(temperatureBefore.compareToIgnoreCase(temperatureAfter) != 0 || distanceBefore.compareToIgnoreCase(distanceAfter) != 0) {
		    		if(temperatureBefore.compareToIgnoreCase(temperatureAfter) != 0) {
		    			editor = sharedPreferences.edit();
			    		editor.putString("temperature", temperatureAfter);
			    		editor.commit();
			    	}
		    		if(distanceBefore.compareToIgnoreCase(distanceAfter) != 0) {
		    			editor = sharedPreferences.edit();
			    		editor.putString("distance", distanceAfter);
			    		editor.commit();
			    	}
		    		
		    		// Must come before the broadcasts, so rebuilt screens read the new units
		    		// rather than the cached ones.
		    		UnitsManager.update();
		    		
		    		Intent intent = new Intent();
			    	// Sent before FINISH_ACTION. Non-responsive map activities act only on this
			    	// one and restart at CoverPicture.
			    	intent.setAction(getPackageName()+".UNITS_CHANGED_ACTION");    
			    	sendBroadcast(intent);
			    	
		    		intent = new Intent();
			    	intent.setAction(getPackageName()+".FINISH_ACTION");    
			    	sendBroadcast(intent);
		    	}

	    		// Runs whether or not anything changed, so Save also closes the screen.
	    		finish();
		    }
		});
		
		// Applied even when color is -1. As ARGB, -1 is 0xFFFFFFFF, opaque white.
		linearLayoutSaveBar.setBackgroundColor(color);
	    
	    // set loading off
	    frameLayoutLoading.setVisibility(View.GONE);
	}

    /**
     * Sets a new color for the title-bar
     */
    private void setTitleBarColor() {
    	findViewById(R.id.frameLayoutTitleBar).setBackgroundColor(color);
    }
    
	/**
     * AsyncTask to load the settings in background
     */
    private class LoadSettingsTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
        	findViewsById();
        	
        	generateContent();
			
        	// If back was pressed while loading, -1 is returned and createView is skipped.
        	if(backPressed == true) {
				return -1;
			}

			return 0;  
        }

        @Override
        protected void onPostExecute(Integer result) {
        	// Only 0 builds the view. Any other result leaves the loading screen as it is.
        	if(result == 0) {
				createView();
			}
        }
    }
}
