package com.fenbevio.web;

import com.fenbevio.BaseActivity;

/**
 * Screen that TypeManager opens; its content is not in these sources.
 */
public class Web extends BaseActivity {
}
