package com.cydara.myepg.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cydara.myepg.DataObject.ProgrammeCast;
import com.cydara.myepg.DataObject.ProgrammeCastList;
import com.cydara.myepg.utils.ImageDownloader;

/**
 * The programme page's cast gallery: each member's head image.
 */
public class GalleryCastAdapter extends ArrayAdapter<ProgrammeCast> {
	private final ImageDownloader imageDownloader = new ImageDownloader();
	private final Context context;

	public GalleryCastAdapter(Context context, int textViewResourceId, ProgrammeCastList<ProgrammeCast> records) {
		super(context, textViewResourceId, records);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView.setMinimumHeight(75);
		imageView.setMinimumWidth(75);
		imageView.setAdjustViewBounds(true);
		imageDownloader.download(getItem(position).cast_head_image, imageView);
		return imageView;
	}
}
