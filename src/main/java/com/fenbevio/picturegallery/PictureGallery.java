package com.fenbevio.picturegallery;

import com.fenbevio.BaseActivity;

/**
 * Screen that TypeManager opens; its content is not in these sources.
 */
public class PictureGallery extends BaseActivity {
}
