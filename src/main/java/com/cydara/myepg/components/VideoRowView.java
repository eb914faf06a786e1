/*
 * Row view for one ProgrammeVideo. It inflates video_list_row, fills the programme title, the
 * record's title, the video type and the formatted duration, and starts a thumbnail download when
 * a thumb URL is present. It also makes three button containers visible before adding the row as
 * its only child.
 */
package com.cydara.myepg.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydara.myepg.DataObject.ProgrammeVideo;
import com.cydara.myepg.R;
import com.cydara.myepg.utils.CommonUtils;
import com.cydara.myepg.utils.ImageDownloader;

public class VideoRowView extends LinearLayout {

	private ProgrammeVideo record;
	private String programmeId, programmeTitle;

	public VideoRowView(Context context, ProgrammeVideo mRecord) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.video_list_row, null);
		
		record = mRecord;
		
		ImageDownloader imageDownloader = new ImageDownloader();
		ImageView img = (ImageView) view.findViewById(R.id.thumb);
		// The minimum size, 136 by 76 pixels, holds space for the thumbnail whether or not one is
		// downloaded.
		img.setMinimumHeight(76);
		img.setMinimumWidth(136);
		
		// An empty thumb skips the download and leaves whatever the layout's ImageView shows.
		if (record.thumb.length() > 0) {
			imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
			imageDownloader.download(record.thumb, img);
		}
	
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(record.video_programme_title);
		
		TextView subtitle= (TextView) view.findViewById(R.id.subtitle);
		subtitle.setText(record.title);
		
		TextView subtitle2= (TextView) view.findViewById(R.id.subtitle2);
		subtitle2.setText(record.video_type);
		
		TextView subtitle3= (TextView) view.findViewById(R.id.subtitle3);
		// Integer.valueOf throws NumberFormatException unless duration is a whole number as text,
		// so a malformed record fails the constructor.
		String duration = CommonUtils.getFormattedTimeFromSeconds(Integer.valueOf(record.duration));
		subtitle3.setText(duration);
		
		LinearLayout buttons= (LinearLayout) view.findViewById(R.id.button_container);
		buttons.setVisibility(View.VISIBLE);
		
		LinearLayout buttons2= (LinearLayout) view.findViewById(R.id.button_all_videos_wrapper);
		buttons2.setVisibility(View.VISIBLE);

		LinearLayout buttons3= (LinearLayout) view.findViewById(R.id.button_programme_wrapper);
		buttons3.setVisibility(View.VISIBLE);

		addView(view);
		
		this.setClickable(false);
	}
	
}
