package com.fenbevio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevio.item.WeatherItem;
import com.fenbevio.podersdorf.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter to show the weather items, each with the layout of its type
 */
public class WeatherAdapter extends BaseAdapter {
	private static final List<String> TYPES = Arrays.asList("current", "today", "forecast", "");				// Types of the items, "" is an empty row
	private static final int[] LAYOUTS = { R.layout.weather_current, R.layout.weather_today, R.layout.weather_forecast, R.layout.weather_empty };	// Layout of each type

	private LayoutInflater layoutInflater;																	// Inflater for the layouts
	private ArrayList<WeatherItem> weatherItems;															// Items to show

	/**
	 * Constructor
	 * @param context Context of the caller
	 * @param weatherItems Items to show
	 */
	public WeatherAdapter(Context context, ArrayList<WeatherItem> weatherItems) {
		this.layoutInflater = LayoutInflater.from(context);
		this.weatherItems = weatherItems;
	}

	@Override
	public int getCount() {
		return weatherItems.size();
	}

	@Override
	public Object getItem(int position) {
		return weatherItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return LAYOUTS.length;
	}

	@Override
	public int getItemViewType(int position) {
		return TYPES.indexOf(weatherItems.get(position).getType());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = layoutInflater.inflate(LAYOUTS[getItemViewType(position)], parent, false);
		}

		// each layout holds only the views of its type; a null value or an icon of -1 shows nothing
		WeatherItem weatherItem = weatherItems.get(position);
		setImage(view, R.id.imageViewIcon, weatherItem.getIcon());
		setImage(view, R.id.imageViewWind, weatherItem.getWindIcon());
		setText(view, R.id.textViewDate, weatherItem.getDate());
		setText(view, R.id.textViewTemperature, weatherItem.getTemperature());
		setText(view, R.id.textViewTimeSpan, weatherItem.getTimeSpan());
		setText(view, R.id.textViewSunRise, weatherItem.getSunRise());
		setText(view, R.id.textViewSunSet, weatherItem.getSunSet());
		setText(view, R.id.textViewWindSpeed, weatherItem.getWindSpeed());
		setText(view, R.id.textViewTemperatureDay, weatherItem.getTemperatureDay());
		setText(view, R.id.textViewTemperatureNight, weatherItem.getTemperatureNight());

		return view;
	}

	private void setImage(View view, int id, int icon) {
		ImageView imageView = (ImageView) view.findViewById(id);
		if (imageView != null) {
			if (icon == -1) {
				imageView.setImageDrawable(null);
			}
			else {
				imageView.setImageResource(icon);
			}
		}
	}

	private void setText(View view, int id, String text) {
		TextView textView = (TextView) view.findViewById(id);
		if (textView != null) {
			textView.setText(text);
		}
	}
}
