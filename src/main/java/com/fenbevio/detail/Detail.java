package com.fenbevio.detail;

import com.fenbevio.BaseActivity;

/**
 * Screen that TypeManager opens; its content is not in these sources.
 */
public class Detail extends BaseActivity {
}
