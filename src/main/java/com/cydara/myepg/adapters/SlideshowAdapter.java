/*
 * Feeds a Gallery-style slideshow. Each position gets a new ImageView sized to fill its parent,
 * and the shared ImageDownloader loads the item's large image URL into it.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cydara.myepg.DataObject.ProgrammeImage;
import com.cydara.myepg.utils.ImageDownloader;

import java.util.ArrayList;

public class SlideshowAdapter extends BaseAdapter {
	private final ImageDownloader imageDownloader = new ImageDownloader();
	private Context mainContext;
	private ArrayList<ProgrammeImage> items;
	int GalItemBg;

	/**
	 * items must be non-null, since its size is read here for logging.
	 */
	public SlideshowAdapter(Context c, int textViewResourceId,
			ArrayList<ProgrammeImage> items) {
		mainContext = c;
		this.items = items;
		Log.e("CHECK",
				"slideshowAdapter item list size is " + this.items.size());
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as the item, not the ProgrammeImage, so code that wants the
		// image must index the list it passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ProgrammeImage thm = items.get(position);
		// No view is recycled; every call builds a fresh ImageView.
		ImageView img = new ImageView(mainContext);
		Log.e("CHECK", "image slide show getView, the image is "
				+ thm.getLarge());
		imageDownloader.download(thm.getLarge(), img);
		imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
		img.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT,
				Gallery.LayoutParams.FILL_PARENT));

		return img;
	}

}
