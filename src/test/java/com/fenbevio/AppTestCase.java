package com.fenbevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.parse.ParseReset;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test on the app as its manifest joins it: screens are started with their intent,
 * and their loading tasks are run to the end before the test looks at them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected final PausedExecutorService executor = new PausedExecutorService();

	@Before
	public void runTasksOnDemand() {
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	/** The app's Application initializes Parse for every test; Parse allows that once. */
	@After
	public void resetParse() {
		ParseReset.reset();
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		finishTasks();
		return activity;
	}

	protected void finishTasks() {
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
