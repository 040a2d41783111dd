/*
 * Checks how TypeManager.getIntent turns a type string into an intent. Screens inside the app get
 * their class and extras. Share, phone, email and webExtern get system actions. Unknown or null
 * types give null. Favorites append the stored list to the URL and search rewrites the query
 * string.
 */
package com.fenbevio.manager;

import android.content.Context;
import android.content.Intent;

import com.fenbevio.AppTestCase;
import com.fenbevio.detail.Detail;
import com.fenbevio.list.List;
import com.fenbevio.livecams.Livecams;
import com.fenbevio.map.Map;
import com.fenbevio.picturegallery.PictureGallery;
import com.fenbevio.settings.Settings;
import com.fenbevio.web.Web;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class TypeManagerTest extends AppTestCase {
	/**
	 * The favorites test relies on this application's preferences holding no stored list when the
	 * test begins.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	private Intent intent(String type, String url, String body, String query) {
		// Fixes the colour at 7, the title, the subtitle, a null sixth argument (the subject, as
		// the email case shows), the position 47.5/7.7 and one picture URL, so each test varies
		// only the type, URL, body and query.
		return new TypeManager(context).getIntent(type, url, 7, "Title", "Sub", null, body, query, 47.5, 7.7, new String[] { "a.jpg" });
	}

	@Test
	public void registeredTypesOpenTheirScreenWithUrlAndColor() {
		// Each pair maps a type to the screen it opens. Every one of these screens receives the
		// URL and the colour unchanged.
		Object[][] types = { { "category", List.class }, { "web", Web.class }, { "poi", Detail.class },
				{ "livecams", Livecams.class }, { "unitsSettings", Settings.class } };
		for (Object[] type : types) {
			Intent intent = intent((String) type[0], "page.php", null, null);
			assertEquals(((Class<?>) type[1]).getName(), intent.getComponent().getClassName());
			assertEquals("page.php", intent.getStringExtra("url"));
			assertEquals(7, intent.getIntExtra("color", 0));
		}
		// The gallery takes its pictures from the "urls" array extra rather than from a single
		// URL.
		Intent gallery = intent("pictureGallery", null, null, null);
		assertEquals(PictureGallery.class.getName(), gallery.getComponent().getClassName());
		assertArrayEquals(new String[] { "a.jpg" }, gallery.getStringArrayExtra("urls"));
	}

	@Test
	public void unknownOrNullTypeGivesNull() {
		// A type with no entry gives null rather than throwing, and so does a null type.
		assertNull(intent("unknown", "page.php", null, null));
		assertNull(intent(null, "page.php", null, null));
		// registered types are matched case-sensitively
		assertNull(intent("Web", "page.php", null, null));
	}

	@Test
	public void favoritesAppendTheStoredListOnlyWhenThereIsOne() {
		// With no list stored, the favorites URL passes through unchanged.
		Intent intent = intent("favorites", "list.php", null, null);
		assertEquals(List.class.getName(), intent.getComponent().getClassName());
		assertEquals("list.php", intent.getStringExtra("url"));

		// The list is stored under the key "favorites" in its own preferences file, not in
		// "sharedPreferences".
		context.getSharedPreferences("favorites", Context.MODE_PRIVATE).edit().putString("favorites", "3,7").commit();
		// The capitalised "Favorites" is accepted here, unlike "Web". The URL becomes "list.php" +
		// "?favorites=" + "3,7".
		assertEquals("list.php?favorites=3,7", intent("Favorites", "list.php", null, null).getStringExtra("url"));
	}

	@Test
	public void searchReplacesTheQueryStringWithTheEncodedQuery() {
		// The query is form-encoded: the space becomes "+" and "&" becomes "%26". Everything from
		// "?" in the URL is replaced, so "lang=de" is dropped. The raw query also travels as its
		// own extra.
		Intent intent = intent("search", "s.php?lang=de", null, "a b&c");
		assertEquals(List.class.getName(), intent.getComponent().getClassName());
		assertEquals("s.php?query=a+b%26c", intent.getStringExtra("url"));
		assertEquals("a b&c", intent.getStringExtra("query"));

		// A null query leaves the URL exactly as given.
		assertEquals("s.php?lang=de", intent("search", "s.php?lang=de", null, null).getStringExtra("url"));
	}

	@Test
	public void mapCarriesPositionAndMarker() {
		// The map ignores the URL and carries the position, marker title, subtitle and colour.
		Intent intent = intent("map", null, null, null);
		assertEquals(Map.class.getName(), intent.getComponent().getClassName());
		assertEquals(47.5, intent.getDoubleExtra("latitude", 0), 0);
		assertEquals(7.7, intent.getDoubleExtra("longitude", 0), 0);
		assertEquals("Title", intent.getStringExtra("title"));
		assertEquals("Sub", intent.getStringExtra("subTitle"));
		assertEquals(7, intent.getIntExtra("color", 0));
	}

	@Test
	public void shareSendsBodyThenUrlThroughAChooser() {
		// The send intent is wrapped in a chooser. Its text is the body, a blank line, then the
		// URL.
		Intent chooser = intent("share", "http://x/p", "Look", null);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Look\n\nhttp://x/p", send.getStringExtra(Intent.EXTRA_TEXT));

		// Without a body, the text is the URL alone, with no leading blank line.
		send = intent("share", "http://x/p", null, null).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://x/p", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void phoneEmailAndWebExternLeaveTheApp() {
		// The number goes into a "tel:" URI as given, and its spaces stay unencoded in the data
		// string.
		Intent phone = intent("phone", "+41 61 000", null, null);
		assertEquals(Intent.ACTION_DIAL, phone.getAction());
		assertEquals("tel:+41 61 000", phone.getData().toString());

		// The single address becomes a one-element EXTRA_EMAIL array. The subject and body map to
		// the standard extras.
		Intent email = new TypeManager(context).getIntent("email", "a@b.ch", 0, null, null, "Hi", "Text", null, 0, 0, null);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "a@b.ch" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hi", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Text", email.getStringExtra(Intent.EXTRA_TEXT));

		// webExtern leaves the app by viewing the URL as the intent's data.
		Intent web = intent("webExtern", "http://x/p", null, null);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://x/p", web.getDataString());
	}
}
