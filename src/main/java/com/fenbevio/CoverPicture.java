package com.fenbevio;

import android.app.Activity;

/**
 * The app's root screen, where a non-responsive map screen restarts it. Its content is not in
 * these sources; it stays open on FINISH_ACTION.
 */
public class CoverPicture extends Activity {
}
