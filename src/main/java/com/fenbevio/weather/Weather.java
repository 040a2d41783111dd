/*
 * Downloads a JSON weather page from the URL passed in the launching intent, turns it into list
 * rows and shows them with a title. onCreate wires the title-bar button and starts LoadDataTask.
 * The task's doInBackground fetches and parses the page into the activity's fields (title,
 * listWeatherItems, weatherAdapter and the view references), and onPostExecute then reads those
 * fields on the UI thread. The list order is one current-weather row, the rows for today, one
 * empty separator row, then the forecast rows.
 */
package com.fenbevio.weather;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevio.BaseActivity;
import com.fenbevio.adapter.WeatherAdapter;
import com.fenbevio.item.WeatherItem;
import com.fenbevio.manager.HttpManager;
import com.fenbevio.manager.UnitsManager;
import com.fenbevio.podersdorf.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Weather extends BaseActivity {
	private Context context;
	private LoadDataTask loadDataTask;
	
	private String url;
	private String data;
	
	private ListView listView;
	
	private WeatherAdapter weatherAdapter;
	
	private ArrayList<WeatherItem> listWeatherItems;
	
	private ImageButton imageButtonTitleBar;
	private TextView textViewTitleBar;
	
	// variables to load the data
	private String title;
	private JSONObject jsonObject;
	
	// FrameLayout loading
	private FrameLayout frameLayoutLoading;
	// Bundle extras
	private Bundle extras;
	
	// date/time format
	private SimpleDateFormat simpleDateFormatTime;
	private SimpleDateFormat simpleDateFormatDate;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather);
        
        context = this;
        
        // find views by id (part I)
        imageButtonTitleBar = (ImageButton) findViewById(R.id.imageButtonTitleBar);
        
        // set listener
	    imageButtonTitleBar
	    .setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		// broadcast the finish action
	    		Intent intent = new Intent();
	    		// The action string is built from the package name, so only receivers registered
	    		// for this app's exact FINISH_ACTION string react to the broadcast.
	    		intent.setAction(getPackageName() + ".FINISH_ACTION");
	    		sendBroadcast(intent);
	    	}
	    });
        
        // The task starts only after setContentView, so the loading views from the layout stay on
        // screen until onPostExecute hides them or shows the message.
        loadDataTask = new LoadDataTask();
        loadDataTask.execute();
	}
	
	private class LoadDataTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			extras = getIntent().getExtras();
			
			// get string value by key
			url = extras.getString("url");
			// load data 
			data = HttpManager.getInstance(context).httpGet(url);
			// data == null
			if (data == null) {
				// Result code 1 makes onPostExecute show the no-data message instead of the list.
				return 1;
			}
			// parse data
			else if (!parseData()) {
				return 1;
			}
			// return OK
			else {
				// The view references are looked up only on the success path, and createView
				// depends on them.
				findViewsById();
				
				// if back pressed
				return backPressed ? -1 : 0;
			}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			// Result codes are 0 for success, 1 for a failed download or parse, and -1 when
			// backPressed is set; -1 matches neither branch, so no view is touched.
			if (result == 0) { // everything is ok
				createView();
			}
			else if (result == 1) { // no data
				showMessage();
			}
		}
		
		/**
		 * Returns false when the top-level value is not a JSON object or when a required key is
		 * missing or has the wrong type (JSONException). Optional parts such as icons and times
		 * fall back to -1 or null instead, so the row is still added.
		 */
		private boolean parseData() {
			try {
				// JSON data
				if (new JSONTokener(data).nextValue() instanceof JSONObject) {
					// date/time format
					simpleDateFormatDate = new SimpleDateFormat("yyyy-MM-dd");
					// A time such as "06:12:00.000" is parsed with this pattern and then
					// reformatted in the device locale's short time style.
					simpleDateFormatTime = new SimpleDateFormat("HH:mm:ss.SSS");
					
					// create the JSONObject of the data
					jsonObject = (JSONObject) new JSONTokener(data).nextValue();
					
					// retrieve the title of the page
					title = jsonObject.getString("title");

					// jsonObject now points at the nested "weather" object, and the "current",
					// "today" and "forecast" lookups below are made relative to it.
					jsonObject = jsonObject.getJSONObject("weather");
					
						listWeatherItems = new ArrayList<WeatherItem>();
						
						JSONObject jsonObjectItem;
						// current weather
						{
							jsonObjectItem = jsonObject.getJSONObject("current");
							
							int weatherIconCurrent = -1;
							try {
								// The icon is resolved by reflection. A weatherIconNumber of 3
								// looks up the field "w3" in R.drawable, and a missing field
								// leaves the value at -1.
								weatherIconCurrent = R.drawable.class
										.getField("w"+jsonObjectItem.getInt("weatherIconNumber")).getInt(null);
							} catch (Exception e) { e.printStackTrace(); }
							int windIcon = -1;
							try {
								// A windDirection of "NE" is lowercased and looked up as the
								// drawable field "wind_ne".
								windIcon = R.drawable.class
										.getField("wind_"+jsonObjectItem.getString("windDirection").toLowerCase())
										.getInt(null);
							} catch (Exception e) { e.printStackTrace(); }
							String sunSet = null;
							try {
								// Only ParseException is caught here. A missing "sunSet" key
								// throws JSONException, which escapes to the outer catch and fails
								// the whole parse.
								sunSet = DateFormat.getTimeInstance(DateFormat.SHORT)
										.format(simpleDateFormatTime.parse(jsonObjectItem.getString("sunSet")));
							} catch (ParseException e) { e.printStackTrace(); }
							String sunRise = null;
							try {
								sunRise = DateFormat.getTimeInstance(DateFormat.SHORT)
										.format(simpleDateFormatTime.parse(jsonObjectItem.getString("sunRise")));
							} catch (ParseException e) { e.printStackTrace(); }
							String date = null;
							try {
								date = DateFormat.getDateInstance(DateFormat.FULL)
										.format(simpleDateFormatDate.parse(jsonObjectItem.getString("date")));
							} catch (ParseException e) { e.printStackTrace(); }
							// The pattern keeps one decimal place, so a converted speed of 12.345
							// becomes "12.3".
							DecimalFormat decimalFormat = new DecimalFormat("0.0");
							// The current row fills the date, the temperature with its unit label,
							// sunset, sunrise, and the wind speed with its unit label and wind
							// icon. The two high/low temperature slots and the time range stay
							// null.
							listWeatherItems.add(new WeatherItem(weatherIconCurrent,
									null,
									null,
									date,
									UnitsManager.getInstance(context).getTemperature(jsonObjectItem.getInt("temperature")) + " " + UnitsManager.getInstance(context).getCelsiusFahrenheit(),
									null,
									sunSet, sunRise,
									decimalFormat.format(UnitsManager.getInstance(context).getDistance((float) jsonObjectItem.getDouble("windSpeed"))) + " " + UnitsManager.getInstance(context).getKilometersMilesPerHour(),
									windIcon, "current"));
						}
						
						// weather today
						{
							// Each "today" entry becomes a row with an icon, a temperature
							// followed by a degree sign, and a "from-to" time range.
							JSONArray jsonArray = jsonObject.getJSONArray("today");
							for (int i = 0; i < jsonArray.length(); i++) {
								jsonObjectItem = jsonArray.getJSONObject(i);
								
								int weatherIconToday = -1;
								try {
									weatherIconToday = R.drawable.class
											.getField("w"+jsonObjectItem.getInt("weatherIconNumber")).getInt(null);
								} catch (Exception e) { e.printStackTrace(); }
								String timeFrom = null;
								try {
									timeFrom = DateFormat.getTimeInstance(DateFormat.SHORT)
											.format(simpleDateFormatTime.parse(jsonObjectItem.getString("from")));
								} catch (ParseException e) { e.printStackTrace(); }
								String timeTo = null;
								try {
									timeTo = DateFormat.getTimeInstance(DateFormat.SHORT)
											.format(simpleDateFormatTime.parse(jsonObjectItem.getString("to")));
								} catch (ParseException e) { e.printStackTrace(); }
								listWeatherItems.add(new WeatherItem(weatherIconToday,
										null,
										null,
										null,
										UnitsManager.getInstance(context).getTemperature(jsonObjectItem.getInt("temperature")) + "\u00b0",
										timeFrom + "-" + timeTo,
										null, null, null, -1, "today"));
							}
						}
						
						// empty item
						listWeatherItems.add(new WeatherItem(-1, null, null, null, null, null, null, null, null, -1, ""));
						
						// weather forecast
						{
							// Each forecast entry becomes a row with day and night temperatures
							// and a full-style localized date.
							JSONArray jsonArray = jsonObject.getJSONArray("forecast");
							for (int i = 0; i < jsonArray.length(); i++) {
								jsonObjectItem = jsonArray.getJSONObject(i);
								
								int weatherIconForecast = -1;
								try {
									weatherIconForecast = R.drawable.class
											.getField("w"+jsonObjectItem.getInt("weatherIconNumber")).getInt(null);
								} catch (Exception e) {  e.printStackTrace(); }
								String date = null;
								try {
									date = DateFormat.getDateInstance(DateFormat.FULL)
											.format(simpleDateFormatDate.parse(jsonObjectItem.getString("date")));
								} catch (ParseException e) { e.printStackTrace(); }
								listWeatherItems.add(new WeatherItem(weatherIconForecast,
										UnitsManager.getInstance(context).getTemperature(jsonObjectItem.getInt("temperatureDay")) + "\u00b0",
										UnitsManager.getInstance(context).getTemperature(jsonObjectItem.getInt("temperatureNight")) + "\u00b0",
										date,
										null, null, null, null, null, -1, "forecast"));
							}
						}
						
						// The adapter is built here off the UI thread and only attached to the
						// list in createView.
						weatherAdapter = new WeatherAdapter(context, listWeatherItems);
				}
				else {
					// A top-level value that is not an object, such as a JSON array, counts as a
					// parse failure.
					return false;
				}
			}
			catch (JSONException e) { e.printStackTrace(); return false; }
			
			return true;
		}
		
		private void findViewsById() {
			frameLayoutLoading = (FrameLayout) findViewById(R.id.frameLayoutLoading);
			listView = (ListView) findViewById(R.id.listView);
			textViewTitleBar = (TextView) findViewById(R.id.textViewTitleBar);
		}
		
		private void createView() {
			// set the title of the title bar
	        textViewTitleBar.setText(title);
			// set adapter
			listView.setAdapter(weatherAdapter);
					
			// Hiding the loading overlay reveals the already-populated list.
			frameLayoutLoading.setVisibility(View.GONE);
		}
		
		private void showMessage() {
			// On failure, only the inner loading layout is hidden and the message view is shown,
			// so the list is never bound.
			findViewById(R.id.linearLayoutLoading).setVisibility(View.GONE);
			findViewById(R.id.textViewMessage).setVisibility(View.VISIBLE);
		}
	}
}
