/*
 * Shows Category records as rows of the category_list_row layout, with each record's name in the
 * row's title TextView. The list passed in is the one the ArrayAdapter base holds, so getView and
 * the base count read the same data.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cydara.myepg.R;
import com.cydara.myepg.model.Category;

import java.util.ArrayList;

public class CategoryListAdapter extends ArrayAdapter<Category> {
	
	private final Context context;
	private final ArrayList<Category> records;

	public CategoryListAdapter(Context context, int textViewResourceId, ArrayList<Category> records) {
		super(context, textViewResourceId, records);
		this.context = context;
		this.records = records;
	}
	
	public CategoryListAdapter(Context context, ArrayList<Category> records) {
		super(context, R.layout.category_list_row, records);
		this.context = context;
		this.records = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated for every position, and nothing is reused between calls.
		View rowView = inflater.inflate(R.layout.category_list_row, null, true);
		TextView textView = (TextView) rowView.findViewById(R.id.title);
		textView.setText(records.get(position).name);

		return rowView;
	}

}
