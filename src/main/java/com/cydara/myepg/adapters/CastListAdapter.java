/*
 * Turns a list of ProgrammeCast records into one-line text rows built from the simple_row_text
 * layout. Each row shows cast_real_name, followed by cast_fake_name when that field is set.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydara.myepg.DataObject.ProgrammeCast;
import com.cydara.myepg.R;

import java.util.ArrayList;

public class CastListAdapter extends ArrayAdapter<ProgrammeCast> {
	
	private final Context context;
	private final ArrayList<ProgrammeCast> records;

	public CastListAdapter(Context context, int textViewResourceId, ArrayList<ProgrammeCast> records) {
		super(context, textViewResourceId, records);
		this.context = context;
		this.records = records;
	}
	
	public CastListAdapter(Context context, ArrayList<ProgrammeCast> records) {
		super(context, R.layout.simple_row_text, records);
		this.context = context;
		this.records = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row from simple_row_text, whatever convertView holds.
		View rowView = inflater.inflate(R.layout.simple_row_text, null, true);

		String castName = records.get(position).cast_real_name;
		// The second name is added only when it is non-null. A real name "A" with fake name "B"
		// gives "A 飾 B", while a null fake name leaves just "A".
		if (records.get(position).cast_fake_name != null){
			castName += " 飾 "+records.get(position).cast_fake_name;
		}
		TextView textView = (TextView) rowView.findViewById(R.id.title);
		textView.setText(castName);

		return rowView;
	}

}
