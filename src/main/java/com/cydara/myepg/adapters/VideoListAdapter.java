/*
 * Renders each ProgrammeVideo as a row with a thumbnail, the programme title, the video title, its
 * type and a formatted duration. getView inflates video_list_row anew every time. It downloads the
 * thumbnail through the adapter's one ImageDownloader only when a thumb URL is present, and then
 * makes the two inner wrappers non-clickable.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydara.myepg.DataObject.ProgrammeVideo;
import com.cydara.myepg.R;
import com.cydara.myepg.utils.CommonUtils;
import com.cydara.myepg.utils.ImageDownloader;

import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter<ProgrammeVideo> {
	private final ImageDownloader imageDownloader = new ImageDownloader();
	private final Context context;
	private final ArrayList<ProgrammeVideo> records;

	public VideoListAdapter(Context context, int textViewResourceId,
			ArrayList<ProgrammeVideo> records) {
		super(context, textViewResourceId, records);
		this.context = context;
		this.records = records;
	}

	public VideoListAdapter(Context context, ArrayList<ProgrammeVideo> records) {
		super(context, R.layout.video_list_row, records);
		this.context = context;
		this.records = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.video_list_row, null, true);

		ImageView imageView = (ImageView) rowView.findViewById(R.id.thumb);
		// A minimum of 136 by 76 pixels keeps the thumbnail area sized even when thumb is null and
		// nothing is downloaded.
		imageView.setMinimumHeight(76);
		imageView.setMinimumWidth(136);

		ProgrammeVideo record = records.get(position);
		// A null thumb skips the download, leaving the layout's own image in place.
		if (record.thumb != null) {
			imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
			imageDownloader.download(records.get(position).thumb, imageView);

		}

		TextView textViewTitle = (TextView) rowView.findViewById(R.id.title);
		textViewTitle.setText(records.get(position).video_programme_title);

		TextView textView = (TextView) rowView.findViewById(R.id.subtitle);
		textView.setText(records.get(position).title);

		TextView textView2 = (TextView) rowView.findViewById(R.id.subtitle2);
		textView2.setText(records.get(position).video_type);

		TextView textView3 = (TextView) rowView.findViewById(R.id.subtitle3);
		// duration must be a decimal integer string; anything else makes Integer.valueOf throw
		// NumberFormatException.
		String duration = CommonUtils.getFormattedTimeFromSeconds(
				Integer.valueOf(records.get(position).duration));
		textView3.setText(duration);
		
		FrameLayout frameLayout = (FrameLayout) rowView.findViewById(R.id.thumb_wrapper);
		// setOnClickListener may mark a view clickable, so setClickable(false) comes after it;
		// non-clickable wrappers let taps reach the list's own item handling.
		frameLayout.setOnClickListener(null);
		frameLayout.setClickable(false);
		RelativeLayout relativeLayout = (RelativeLayout) rowView.findViewById(R.id.text_wrapper);
		relativeLayout.setOnClickListener(null);
		relativeLayout.setClickable(false);

		return rowView;
	}
}
