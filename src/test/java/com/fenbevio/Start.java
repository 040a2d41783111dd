/*
 * Opens one screen on demand and reports what it shows. The screen is named by the system property
 * "screen" and defaults to Settings. Its intent carries the optional "color" and "url" extras
 * taken from the properties. The screen is started through AppTestCase.start, so its loading tasks
 * have finished before its visible texts are printed depth-first and its decor view is drawn into
 * a PNG under target/.
 */
package com.fenbevio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Opens one screen on demand, as its callers open it, and shows what it shows:
 * mvn -q test -Dtest=Start -Dscreen=com.fenbevio.settings.Settings -Dcolor=-16776961
 * mvn -q test -Dtest=Start -Dscreen=com.fenbevio.weather.Weather -Durl=http://127.0.0.1:8000/weather.json
 * It prints the screen's texts and writes target/<screen>.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase {
	@Test
	public void start() throws Exception {
		Class<? extends Activity> screen = Class.forName(System.getProperty("screen", "com.fenbevio.settings.Settings")).asSubclass(Activity.class);
		Intent intent = new Intent();
		if (System.getProperty("color") != null) {
			// The colour is parsed as a signed int, so opaque blue 0xFF0000FF is passed as
			// -16776961, as in the usage line above.
			intent.putExtra("color", Integer.parseInt(System.getProperty("color")));
		}
		if (System.getProperty("url") != null) {
			intent.putExtra("url", System.getProperty("url"));
		}
		View root = start(screen, intent).getWindow().getDecorView();
		print(root);

		// The bitmap takes the decor view's laid-out size. Bitmap.createBitmap throws if the width
		// or height is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String file = "target/" + screen.getSimpleName() + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file);
	}

	private void print(View view) {
		// Returning here skips an invisible or gone view together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are not printed, so only views that show something appear in the output.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
