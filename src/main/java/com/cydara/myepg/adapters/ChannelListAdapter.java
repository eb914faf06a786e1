/*
 * Shows channel logos in a list by loading each record's img address into the icon ImageView of a
 * channel_list_row. Both constructors create an ImageDownloader set to CORRECT mode and read the
 * screen height once. That height then fixes the height of every icon.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.cydara.myepg.R;
import com.cydara.myepg.model.Channel;
import com.cydara.myepg.utils.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends ArrayAdapter<Channel> {
	
	private final Context context;
	private final List<Channel> records;
	private ImageDownloader imageDownloader;
	/**
	 * Screen height in pixels, read once at construction, so a later rotation or size change is
	 * not picked up here.
	 */
	private int heightPixels;

	public ChannelListAdapter(Context context, int textViewResourceId, ArrayList<Channel> records) {
		super(context, textViewResourceId, records);
		this.context = context;
		this.records = records;
		this.imageDownloader = new ImageDownloader();
		this.imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
		this.heightPixels = context.getResources().getDisplayMetrics().heightPixels;
	}
	
	public ChannelListAdapter(Context context, List<Channel> records) {
		super(context, R.layout.channel_list_row, records);
		this.context = context;
		this.records = records;
		this.imageDownloader = new ImageDownloader();
		this.imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
		this.heightPixels = context.getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public View getView(int position, View convView, ViewGroup parent) {
		View rowView = convView;
		
		// A row handed back for recycling is reused as it is, so a layout is inflated only when
		// convView is null.
		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.channel_list_row, null, true);
		}
		
		ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		// The icon height is one eighth of the screen height, so 1920 px gives 240 px, and integer
		// division drops any remainder. The layout params object is changed in place, with no
		// setLayoutParams call after it.
		lp.height = heightPixels/8;
		
		imageDownloader.download(records.get(position).img, imageView);

		return rowView;
	}
	
}
