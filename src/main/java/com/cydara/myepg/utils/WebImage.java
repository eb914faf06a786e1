/*
 * Wraps CommonUtils' blocking bitmap download in a BitmapDrawable built from the stored context's
 * resources. The calling thread waits for the download, and the context's resources are read only
 * once it succeeds.
 */
package com.cydara.myepg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Loads a remote image as a Drawable. The context is only kept here, so it may be an activity
 * that has not been created yet.
 */
public class WebImage {
	private Context context;

	public WebImage(Context context) {
		this.context = context;
	}

	/**
	 * A blocking download; null when the image can not be read.
	 */
	public Drawable genImgFromURL(String url) {
		Bitmap bitmap = CommonUtils.getBitmapFromURL(url);
		if (bitmap == null) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
