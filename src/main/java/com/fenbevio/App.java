package com.fenbevio;

import android.app.Application;
import android.content.Context;

import com.fenbevio.podersdorf.R;
import com.parse.Parse;
import com.parse.ParsePush;

/**
 * The app's Application: sets up Parse push when this edition has Parse keys, and keeps the
 * push channel subscribed while the user has push notifications on (the default).
 */
public class App extends Application {
	/* (non-Javadoc)
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// The same condition that Settings uses to offer push
		String applicationId = getString(R.string.parse_application_id);
		String clientKey = getString(R.string.parse_client_key);
		if(applicationId.length() > 0 && clientKey.length() > 0) {
			Parse.initialize(new Parse.Configuration.Builder(this)
					.applicationId(applicationId)
					.clientKey(clientKey)
					.server(getString(R.string.parse_server))
					.build());

			if(getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE).getBoolean("pushNotification", true) == true) {
				ParsePush.subscribeInBackground("miAPP");
			}
		}
	}
}
