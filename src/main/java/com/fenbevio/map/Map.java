package com.fenbevio.map;

import com.fenbevio.BaseMapActivity;

/**
 * Map screen that TypeManager opens; its content is not in these sources.
 */
public class Map extends BaseMapActivity {
}
