package com.fenbevio.livecams;

import com.fenbevio.BaseActivity;

/**
 * Screen that TypeManager opens; its content is not in these sources.
 */
public class Livecams extends BaseActivity {
}
