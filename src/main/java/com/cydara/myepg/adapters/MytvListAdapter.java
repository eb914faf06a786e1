/*
 * Shows MytvVideo records as display-only rows of video_list_row. Each row holds a thumbnail, the
 * programme title, the episode title, the episode number and how long ago the video went online. A
 * field is written only when the record's value is non-null, so a missing value leaves the
 * layout's default in place. After filling the row, getView hides the arrow and play icons and
 * turns off clicks on the thumbnail and text wrappers.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydara.myepg.R;
import com.cydara.myepg.model.MytvVideo;
import com.cydara.myepg.utils.CommonUtils;
import com.cydara.myepg.utils.ImageDownloader;

import java.util.ArrayList;
import java.util.Date;

public class MytvListAdapter extends ArrayAdapter<MytvVideo> {
	
	private final Context context;
	private final ArrayList<MytvVideo> records;
	/**
	 * A single downloader is shared by all rows of this adapter.
	 */
	private final ImageDownloader imageDownloader = new ImageDownloader();

	public MytvListAdapter(Context context, int textViewResourceId, ArrayList<MytvVideo> records) {
		super(context, textViewResourceId, records);
		this.context = context;
		this.records = records;
	}
	
	public MytvListAdapter(Context context, ArrayList<MytvVideo> records) {
		super(context, R.layout.video_list_row, records);
		this.context = context;
		this.records = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.video_list_row, null, true);
		
		// IMAGE
		ImageView imageView = (ImageView) rowView.findViewById(R.id.thumb);
		imageView.setMinimumHeight(76);
		imageView.setMinimumWidth(136);
		// The whole record is logged at error level for every bound row.
		Log.e("CHECK", "CHECK RECORD IS:::"+records.get(position));
		MytvVideo p = records.get(position);
		if (p.image!=null){
			// The mode is set to CORRECT before each download starts.
			imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
			imageDownloader.download(records.get(position).image, imageView);
		}
		
		//TITLE TEXT
		if (p.programme_title!=null){
			TextView textView = (TextView) rowView.findViewById(R.id.title);
			textView.setText(p.programme_title);
		}

		//SUBTITLE TEXT
		if (p.episode_title!=null){
			TextView textView = (TextView) rowView.findViewById(R.id.subtitle);
			textView.setText(p.episode_title);
		}
		
		// EPISODE NUM
		if (p.episode_no!=null){
			TextView subtitle2 = (TextView) rowView.findViewById(R.id.subtitle2);
			// Values shorter than 8 characters are wrapped into an episode phrase, so "12" becomes
			// "第12集". Values of 8 or more characters are shown as they are.
			if (p.episode_no.length()<8){
				subtitle2.setText("第"+p.episode_no+"集");
			} else {
				subtitle2.setText(p.episode_no);
			}
		}
		
		// ONLINE DATETIME
		if (p.online_datetime!=null) {
			final TextView subtitle3 = (TextView) rowView.findViewById(R.id.subtitle3);
			// online_datetime is parsed with the pattern yyyy-MM-dd HH:mm:ss. CommonUtils then
			// turns the resulting Date into elapsed-time text.
			Date d = CommonUtils.getDateFromStringAndFormat(p.online_datetime, "yyyy-MM-dd HH:mm:ss");
			subtitle3.setText(CommonUtils.getFormattedTimePassedFromDate(d));
		}
		
		//hide arrow (since not clickable)
		ImageView arrowImageView = (ImageView) rowView.findViewById(R.id.arrow);
		// GONE takes the arrow out of the layout. The play icon below is INVISIBLE, so it still
		// keeps its space.
		arrowImageView.setVisibility(View.GONE);
		// hide play button
		ImageView playImageView = (ImageView) rowView.findViewById(R.id.play);
		playImageView.setVisibility(View.INVISIBLE);
		// and disable clicks on the thumbnail and text wrappers
		FrameLayout thumb_wrapper = (FrameLayout) rowView.findViewById(R.id.thumb_wrapper);
		// Clearing the listener and the clickable flag keeps each wrapper from handling a tap
		// itself.
		thumb_wrapper.setOnClickListener(null);
		thumb_wrapper.setClickable(false);
		
		RelativeLayout text_wrapper = (RelativeLayout) rowView.findViewById(R.id.text_wrapper);
		text_wrapper.setOnClickListener(null);
		text_wrapper.setClickable(false);

		return rowView;
	}

}
