/*
 * Shows a list of strings, one per row, each in the title view of a freshly inflated
 * simple_row_text layout; convertView is not reused.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydara.myepg.R;
import com.cydara.myepg.utils.FBUtil;

import java.util.ArrayList;

public class SettingListAdapter extends ArrayAdapter<String> {
	private final Context context;
	private final ArrayList<String> records;
	/**
	 * Public so other classes can reach it; getView does not read it.
	 */
	public FBUtil fbUtil;

	/**
	 * textViewResourceId goes only to the superclass; getView always inflates simple_row_text,
	 * whichever id was passed.
	 */
	public SettingListAdapter(Context context, int textViewResourceId,
			ArrayList<String> records, FBUtil fbUtil) {
		super(context, textViewResourceId, records);
		this.context = context;
		this.records = records;
		this.fbUtil = fbUtil;
		
	}

	/**
	 * Both constructors store fbUtil.
	 */
	public SettingListAdapter(Context context, ArrayList<String> records, FBUtil fbUtil) {
		super(context, R.layout.simple_row_text, records);
		this.context = context;
		this.records = records;
		this.fbUtil = fbUtil;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = null;
		
		// Every position shows its string in the title view.
		rowView = inflater.inflate(R.layout.simple_row_text, null, true);
		TextView textView = (TextView) rowView.findViewById(R.id.title);
		// position must be within records, or get throws IndexOutOfBoundsException.
		textView.setText(records.get(position));
	
		return rowView;
	}
}
