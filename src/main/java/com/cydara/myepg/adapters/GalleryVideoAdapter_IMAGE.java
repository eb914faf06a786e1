package com.cydara.myepg.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cydara.myepg.DataObject.ProgrammeVideoImage;
import com.cydara.myepg.utils.ImageDownloader;

import java.util.ArrayList;

/**
 * The programme page's video gallery: one thumb per video.
 */
public class GalleryVideoAdapter_IMAGE extends ArrayAdapter<ProgrammeVideoImage> {
	private final ImageDownloader imageDownloader = new ImageDownloader();
	private final Context context;

	public GalleryVideoAdapter_IMAGE(Context context, int textViewResourceId, ArrayList<ProgrammeVideoImage> records) {
		super(context, textViewResourceId, records);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView.setMinimumHeight(76);
		imageView.setMinimumWidth(136);
		imageView.setAdjustViewBounds(true);
		imageDownloader.download(getItem(position).getSmall(), imageView);
		return imageView;
	}
}
