/*
 * A Gallery subclass that adds nothing; layout inflation calls its two-argument constructor for a
 * view declared in XML.
 */
package com.cydara.myepg.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The slideshow's Gallery, declared in programme_image_slideshow.
 */
public class SlideshowGallery extends Gallery {

	public SlideshowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
