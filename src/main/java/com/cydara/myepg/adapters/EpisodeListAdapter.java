/*
 * Shows ProgrammeEpisode records as simple_row_text rows, with the record's epi_title in the title
 * TextView. Both constructors share the same list with the ArrayAdapter base, and getView reads
 * each row's data from that list by position.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydara.myepg.DataObject.ProgrammeEpisode;
import com.cydara.myepg.R;

import java.util.ArrayList;

public class EpisodeListAdapter extends ArrayAdapter<ProgrammeEpisode> {
	
	private final Context context;
	private final ArrayList<ProgrammeEpisode> records;

	public EpisodeListAdapter(Context context, int textViewResourceId, ArrayList<ProgrammeEpisode> records) {
		super(context, textViewResourceId, records);
		this.context = context;
		this.records = records;
	}
	
	public EpisodeListAdapter(Context context, ArrayList<ProgrammeEpisode> records) {
		super(context, R.layout.simple_row_text, records);
		this.context = context;
		this.records = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh row view, whatever convertView holds.
		View rowView = inflater.inflate(R.layout.simple_row_text, null, true);
		TextView textView = (TextView) rowView.findViewById(R.id.title);
		textView.setText(records.get(position).epi_title);

		return rowView;
	}

}
