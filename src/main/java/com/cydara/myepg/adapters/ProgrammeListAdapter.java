/*
 * Renders each Programme as a row holding a banner image and its title. getView inflates
 * programme_list_row afresh for every position and ignores convertView. It then either downloads
 * the programme's image URL through the adapter's single ImageDownloader or, when that URL string
 * is empty, falls back to a bundled default banner.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydara.myepg.R;
import com.cydara.myepg.model.Programme;
import com.cydara.myepg.utils.ImageDownloader;

import java.util.ArrayList;

public class ProgrammeListAdapter extends ArrayAdapter<Programme> {
	private final ImageDownloader imageDownloader = new ImageDownloader();
	private final Context context;
	private final ArrayList<Programme> records;

	public ProgrammeListAdapter(Context context, int textViewResourceId, ArrayList<Programme> records) {
		super(context, textViewResourceId, records);
		this.context = context;
		this.records = records;
	}

	public ProgrammeListAdapter(Context context, ArrayList<Programme> records) {
		super(context, R.layout.programme_list_row, records);
		this.context = context;
		this.records = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.programme_list_row, null, true);

		ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
		// The minimums are in pixels, 225 wide by 95 high, so the banner area has a set size
		// whether or not an image is loaded.
		imageView.setMinimumHeight(95);
		imageView.setMinimumWidth(225);
		// An empty string selects the default banner; the field must be non-null, since length()
		// is called on it.
		if (records.get(position).programme_image.length()>0) {
			imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
			imageDownloader.download(records.get(position).programme_image, imageView);
		} else {
			imageView.setImageResource(R.drawable.default_programme_banner );
		}
		imageView.setPadding(10, 10, 10, 20);

		TextView textView = (TextView) rowView
				.findViewById(R.id.programme_title);
		textView.setText(records.get(position).programme_title);

		return rowView;
	}
}
