/*
 * Turns each record into an ImageView whose picture ImageDownloader fetches from the URL that a
 * subclass picks in imageUrl. Subclasses supply only that URL and a minimum view size, and getView
 * does the rest for every position.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cydara.myepg.utils.ImageDownloader;

import java.util.ArrayList;

/**
 * A programme page gallery showing one downloaded image per record.
 */
abstract class GalleryImageAdapter<T> extends ArrayAdapter<T> {
	/**
	 * One downloader per adapter, but the URL bookkeeping inside ImageDownloader is static, so a
	 * view recycled across adapters is still tracked correctly.
	 */
	private final ImageDownloader imageDownloader = new ImageDownloader();
	private final Context context;
	private final int minWidth, minHeight;

	GalleryImageAdapter(Context context, int textViewResourceId, ArrayList<T> records, int minWidth, int minHeight) {
		super(context, textViewResourceId, records);
		this.context = context;
		this.minWidth = minWidth;
		this.minHeight = minHeight;
	}

	abstract String imageUrl(T record);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view comes back with its old settings, so every setting below is applied
		// again each time, and the cast expects the gallery to return only views this adapter
		// made.
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// WRAP_CONTENT with adjustViewBounds lets the view follow the image's aspect ratio, while
		// the minimum size keeps an empty view visible as it loads.
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView.setMinimumWidth(minWidth);
		imageView.setMinimumHeight(minHeight);
		imageView.setAdjustViewBounds(true);
		// download first records this view's new URL, so an older fetch still running for a
		// recycled view is dropped when it ends.
		imageDownloader.download(imageUrl(getItem(position)), imageView);
		return imageView;
	}
}
