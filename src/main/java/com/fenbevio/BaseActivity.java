package com.fenbevio;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Activity, from which all other activities without a map inherit.
 * Any FINISH_ACTION or UNITS_CHANGED_ACTION broadcast finishes it.
 */
public class BaseActivity extends Activity {
	protected boolean backPressed;															// Variable, which tells us, if the back button is pressed

	private BroadcastReceiver broadcastReceiver;											// Instance of a broadcast receiver

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backPressed = false;
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(getPackageName() + ".FINISH_ACTION");
		intentFilter.addAction(getPackageName() + ".UNITS_CHANGED_ACTION");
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

		backPressed = true;
	}
}
