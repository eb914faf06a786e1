/*
 * Lists Complete_Episode_info records as simple text rows showing each record's epiDate string.
 * Every getView call inflates simple_row_text anew and writes the record's epiNum to the error log
 * under the tag CHECK before it sets the text.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydara.myepg.R;
import com.cydara.myepg.ShareObject.Complete_Episode_info;

import java.util.ArrayList;

public class EpisodeInfoListAdapter extends ArrayAdapter<Complete_Episode_info> {
	
	private final Context context;
	private final ArrayList<Complete_Episode_info> records;

	public EpisodeInfoListAdapter(Context context, int textViewResourceId, ArrayList<Complete_Episode_info> records) {
		super(context, textViewResourceId, records);
		this.context = context;
		this.records = records;
	}
	
	public EpisodeInfoListAdapter(Context context, ArrayList<Complete_Episode_info> records) {
		super(context, R.layout.simple_row_text, records);
		this.context = context;
		this.records = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.simple_row_text, null, true);
		TextView textView = (TextView) rowView.findViewById(R.id.title);
		// This is logged at error level each time a row is bound, so scrolling writes one log line
		// per row drawn.
		Log.e("CHECK", "EpisodeInfoListAdapter:::getView:::epiNum is:::"+records.get(position).epiNum);
		
		String epiDate = records.get(position).epiDate;
		
		// The date string is shown exactly as stored, with no parsing or formatting. A null
		// epiDate shows as empty text.
		textView.setText(epiDate);

		return rowView;
	}

}
