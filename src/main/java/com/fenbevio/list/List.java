package com.fenbevio.list;

import com.fenbevio.BaseActivity;

/**
 * Screen that TypeManager opens; its content is not in these sources.
 */
public class List extends BaseActivity {
}
