/*
 * Runs the Weather screen against a local HTTP server. The server serves the stub document from
 * stubs/weather.json, a 500 status, a JSON array and an object missing the expected key. Tests
 * check the title, the row types and order, and the texts bound by the adapter in the user's
 * units. They also check that every failing document leaves the message shown with the loading
 * panel still up.
 */
package com.fenbevio.weather;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevio.AppTestCase;
import com.fenbevio.item.WeatherItem;
import com.fenbevio.manager.UnitsManager;
import com.fenbevio.podersdorf.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WeatherTest extends AppTestCase {
	private HttpServer server;

	private void serve(String path, int status, String body) {
		// Each context answers any request on its path with the fixed status and a UTF-8 body. The
		// content length is set to the byte count, not the character count.
		server.createContext(path, exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free loopback port, which open() reads back from the
		// server's address.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The stub path is relative to the working directory, so the tests must run from the
		// module directory.
		serve("/weather.json", 200, new String(Files.readAllBytes(Paths.get("stubs/weather.json")), StandardCharsets.UTF_8));
		serve("/error", 500, "{}");
		serve("/array", 200, "[1, 2]");
		serve("/nokey", 200, "{\"title\": \"Weather\"}");
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Weather open(String path) {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		return start(Weather.class, new Intent().putExtra("url", url));
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void documentShowsTitleAndRowsInTheUsersUnits() {
		RuntimeEnvironment.getApplication().getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE).edit()
				.putString("temperature", "fahrenheit").putString("distance", "miles").commit();
		// Clearing the cache makes the stored Fahrenheit and miles apply to the screen about to
		// open.
		UnitsManager.update();
		Weather weather = open("/weather.json");

		assertEquals("Weather Liestal", ((TextView) weather.findViewById(R.id.textViewTitleBar)).getText().toString());
		assertEquals(View.GONE, weather.findViewById(R.id.frameLayoutLoading).getVisibility());
		ListView listView = weather.findViewById(R.id.listView);
		ListAdapter adapter = listView.getAdapter();
		// The expected rows are one current row, two today rows, an empty separator row and two
		// forecast rows.
		String[] types = { "current", "today", "today", "", "forecast", "forecast" };
		assertEquals(types.length, adapter.getCount());
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], ((WeatherItem) adapter.getItem(i)).getType());
		}

		// A null convertView makes the adapter inflate the layout for that row's type.
		View current = adapter.getView(0, null, listView);
		assertEquals("68 °F", text(current, R.id.textViewTemperature));
		assertEquals("6.2 mph", text(current, R.id.textViewWindSpeed));
		assertTrue(text(current, R.id.textViewDate).contains("2026"));
		assertTrue(text(current, R.id.textViewSunRise).contains("6:45"));
		assertEquals(R.drawable.w3, ((WeatherItem) adapter.getItem(0)).getIcon());
		assertEquals(R.drawable.wind_nw, ((WeatherItem) adapter.getItem(0)).getWindIcon());

		View today = adapter.getView(1, null, listView);
		// Today rows show the degree sign without a unit letter.
		assertEquals("70°", text(today, R.id.textViewTemperature));
		assertTrue(text(today, R.id.textViewTimeSpan).contains("-"));
		// The today layout has no wind-speed view, so the adapter's null check skips it.
		assertNull(today.findViewById(R.id.textViewWindSpeed));

		View forecast = adapter.getView(4, null, listView);
		assertEquals("50°", text(forecast, R.id.textViewTemperatureDay));
		// Forecast rows split into day and night temperatures, each with its own text view.
		assertEquals("-40°", text(forecast, R.id.textViewTemperatureNight));
	}

	@Test
	public void errorsNonObjectsAndMissingKeysShowTheMessage() {
		for (String path : new String[] { "/error", "/array", "/nokey" }) {
			Weather weather = open(path);
			assertEquals(path, View.VISIBLE, weather.findViewById(R.id.textViewMessage).getVisibility());
			// On failure the inner loading content is hidden while its frame stays visible around
			// the message.
			assertEquals(path, View.GONE, weather.findViewById(R.id.linearLayoutLoading).getVisibility());
			assertEquals(path, View.VISIBLE, weather.findViewById(R.id.frameLayoutLoading).getVisibility());
		}
	}
}
