package com.parse;

/**
 * Undoes Parse.initialize, so that the app's Application can initialize Parse again in the next
 * test. Parse.destroy() would also stop the command cache, which has no connectivity notifier
 * here and fails, and may be made anew by Parse's start-up task meanwhile; it is dropped instead.
 */
public final class ParseReset {
	public static void reset() {
		Parse.eventuallyQueue = null;
		ParseCorePlugins.getInstance().reset();
		ParsePlugins.reset();
	}
}
