/*
 * Binds a list of ProgrammeImage items to grid cells. Each cell reuses the recycled view when one
 * is given, or else inflates programme_image_grid, and then has the shared ImageDownloader fetch
 * the item's small image URL into the cell's thumbnail.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cydara.myepg.DataObject.ProgrammeImage;
import com.cydara.myepg.R;
import com.cydara.myepg.utils.ImageDownloader;
import com.cydara.myepg.utils.WebImage;

import java.util.ArrayList;

public class ProgrammeImageAdapter extends ArrayAdapter<ProgrammeImage> {
	/**
	 * One downloader serves every cell of this adapter, so the mode set in getView applies to all
	 * later downloads.
	 */
	private final ImageDownloader imageDownloader = new ImageDownloader();
	private Context mainContext;
	private ArrayList<ProgrammeImage> imgItems;
	private WebImage webImg;

	public ProgrammeImageAdapter(Context context, int textViewResourceId,
			ArrayList<ProgrammeImage> images) {
		super(context, textViewResourceId, images);
		mainContext = context;
		imgItems = images;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mainContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.programme_image_grid, null);

		}
		// A null entry leaves the cell as it was inflated or recycled, so a recycled cell keeps
		// whatever it last showed.
		ProgrammeImage p = imgItems.get(position);
		if (p != null) {
			ImageView icon = (ImageView) v
					.findViewById(R.id.programme_image_thumb);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			icon.setPadding(0, 0, 0, 2);
			if (icon != null) {
				imageDownloader.download(p.getSmall(), icon);
				imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
			}
		}
		return v;
	}

}
