package com.fenbevio.manager;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This class loads documents over HTTP
 * - Singleton
 */
public class HttpManager {
	private static HttpManager instance = null;																// Instance of the HttpManager - Singleton

	private static final int TIMEOUT = 15000;																// Milliseconds to wait for the server to connect or answer

	/**
	 * Get the only instance of this class
	 * @param context Context of the caller
	 * @return The instance
	 */
	public static HttpManager getInstance(Context context) {
		if (instance == null) {
			instance = new HttpManager();
		}

		return instance;
	}

	/**
	 * @param url URL to load with a GET request
	 * @return The body as text (UTF-8), or null if the request failed or the server did not answer 200
	 */
	public String httpGet(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}

			InputStream inputStream = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int read; (read = inputStream.read(buffer)) != -1; ) {
				body.write(buffer, 0, read);
			}
			inputStream.close();

			return body.toString("UTF-8");
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
