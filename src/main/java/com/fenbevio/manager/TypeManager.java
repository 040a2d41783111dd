package com.fenbevio.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.fenbevio.detail.Detail;
import com.fenbevio.list.List;
import com.fenbevio.livecams.Livecams;
import com.fenbevio.map.Map;
import com.fenbevio.picturegallery.PictureGallery;
import com.fenbevio.settings.Settings;
import com.fenbevio.web.Web;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * This class manages the different types to choose the right activity to show or the behavior to implement if a menuItem was clicked
 * - Singleton
 */
public class TypeManager {
	/**
	 * Created once. The application context of the first caller is kept, and contexts passed on
	 * later calls are ignored.
	 */
	private static TypeManager instance = null;																// Instance of the TypeManager - Singleton
	
	private Context context;																				// Context of the caller
	private SharedPreferences sharedPreferences;															// SharedPreferences to access FavoritesList
	
	/**
	 * Types in this map open their activity with only "url" and "color". All other types are
	 * handled by name in getIntent.
	 */
	private HashMap<String, Class<?>> hashMapTypes = new HashMap<String, Class<?>>();						// HashMap to hold all types of menuItems and the different activities to show

	/**
	 * Get the only instance of this class
	 * @param context Context of the caller
	 * @return The instance
	 */
	public static TypeManager getInstance(Context context) {
        if (instance == null) {
	          instance = new TypeManager(context.getApplicationContext());
        }
        
        return instance;
	}
	
	/**
	 * Constructor
	 * @param context Context of the caller
	 */
	public TypeManager(Context context) {
		// define all different types & their corresponding activities
		hashMapTypes.put("category", List.class);
		hashMapTypes.put("marketPlace", List.class);
		hashMapTypes.put("event", List.class);
		hashMapTypes.put("rss", List.class);
		hashMapTypes.put("web", Web.class);
		hashMapTypes.put("poi", Detail.class);
		hashMapTypes.put("offer", Detail.class);
		hashMapTypes.put("job-offer", Detail.class);
		hashMapTypes.put("livecams", Livecams.class);
		hashMapTypes.put("unitsSettings", Settings.class);
		
		this.context = context;
		
		// The stored "favorites" string is appended to the URL for the favorites type.
		this.sharedPreferences = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
	}
	
	/**
	 * @param type Type of the clicked menuItem
	 * @param url Single URL attached to the clicked menuItem
	 * @param color Color of the title-bar
	 * @param title Title used to set as title of the title-bar and used as a marker title on map
	 * @param subTitle Sub title used to show under the title of the title-bar and used as a marker subtitle on map
	 * @param subject Subject of an email, if email-intent
	 * @param body Body of an email, if email-intent
	 * @param query Search query, if searched
	 * @param latitude Latitude to show on map, if map-intent
	 * @param longitude Longitude to show on map, if map-intent
	 * @param urls URLs of the images for a gallery, if picture-gallery-intent
	 * @return The created intent
	 */
	public Intent getIntent(String type, final String url, final int color, final String title, final String subTitle, String subject, String body, final String query, final double latitude, final double longitude, final String[] urls) {
		// Map lookup is case-sensitive, while the types below compare ignoring case. "Favorites"
		// works, but "Web" matches nothing and yields null. A null type skips both branches.
		if(hashMapTypes.containsKey(type) == true) {
			// this intent is the same for all types registered in the hashMap
			Intent intent = new Intent().setClass(context, hashMapTypes.get(type));
			intent.putExtra("url", url);
			intent.putExtra("color", color);
			
			return intent;
		}
		else if(type != null) {
			if(type.compareToIgnoreCase("favorites") == 0) {
				String favorites = sharedPreferences.getString("favorites", null);
				String urlFavorites = url;
				if(favorites != null) {
					// Appended with "?", so the URL must not already carry a query. Example:
					// "list.php" with "3,7" stored gives "list.php?favorites=3,7".
					urlFavorites = url + "?favorites=" + favorites;
				}

				Intent intent = new Intent().setClass(context, List.class);
				intent.putExtra("url", urlFavorites);
				intent.putExtra("color", color);
				
				return intent;
			}
			else if(type.compareToIgnoreCase("search") == 0) {
				String urlSearch = "";
				if(query != null) {
					// Any existing query string is dropped before the search term is added.
					// Example: "s.php?lang=de" with query "a b" becomes "s.php?query=a+b".
					if(url.contains("?") == true) {
						urlSearch = url.split("\\?")[0];
					}
					else {
						urlSearch = url;
					}
					try {
						// UTF-8 is always supported in Java. If encoding did fail, urlSearch would keep
						// the bare URL.
						urlSearch = urlSearch + "?query=" + URLEncoder.encode(query, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				else {
					// Without a query, the URL passes through unchanged, including its own query
					// string.
					urlSearch = url;
				}

				Intent intent = new Intent().setClass(context, List.class);
				intent.putExtra("url", urlSearch);
				intent.putExtra("color", color);
				intent.putExtra("query", query);
				
				return intent;
			}
			else if(type.compareToIgnoreCase("map") == 0) {
				Intent intent = new Intent(context, Map.class);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("title", title);
				intent.putExtra("subTitle", subTitle);
				intent.putExtra("color", color);
				
				return intent;
			}
			else if(type.compareToIgnoreCase("pictureGallery") == 0) {
				Intent intent = new Intent(context, PictureGallery.class);
				intent.putExtra("urls", urls);
				
				return intent;
			}
			else if(type.compareToIgnoreCase("phone") == 0) {
				// Here url holds the phone number. ACTION_DIAL opens the dialer prefilled and does
				// not place the call.
				return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + url));
			}
			else if(type.compareToIgnoreCase("email") == 0) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				// Here url holds the recipient address. EXTRA_EMAIL takes an array.
				intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { url });
				intent.setType("text/plain");
				
				if(subject != null) {
					intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
				}
				if(body != null) {
					intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
				}
				
				return intent;
			}
			else if(type.compareToIgnoreCase("share") == 0) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				
				String text;
				// Text is the body, a blank line, then the url. If body is null, only the url is
				// sent. If both are null, the text is null.
				if(body != null) {
					text = body;
					if(url != null) {
						text = text + "\n\n" + url;
					}
				}
				else {
					text = url;
				}
				intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
				
				// A chooser with no title makes the user pick the target app each time.
				return Intent.createChooser(intent, null);
			}
			else if(type.compareToIgnoreCase("webExtern") == 0) {
				try{
					// Any exception while parsing falls through to the final null.
					return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				}
				catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// Returned for a null or unknown type or a failed webExtern, so callers must check for
		// null.
		return null;
	}
}
