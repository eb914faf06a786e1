/*
 * Renders CompleteInfoData entries as one-line text rows and picks which infoData key to show from
 * the entry's infoTypeID. Type "1" shows a venue name, with its category in front when the
 * category is present. Types "2" to "8" each put a fixed label before one field. Any other type id
 * leaves the title text as the layout sets it.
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
import com.cydara.myepg.ShareObject.CompleteInfoData;

import java.util.ArrayList;

public class InfoDataListAdapter extends ArrayAdapter<CompleteInfoData> {
	
	private final Context context;
	private final ArrayList<CompleteInfoData> records;

	public InfoDataListAdapter(Context context, int textViewResourceId, ArrayList<CompleteInfoData> records) {
		super(context, textViewResourceId, records);
		this.context = context;
		this.records = records;
	}
	
	public InfoDataListAdapter(Context context, ArrayList<CompleteInfoData> records) {
		super(context, R.layout.simple_row_text, records);
		this.context = context;
		this.records = records;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.simple_row_text, null, true);
		CompleteInfoData data = records.get(position);
		TextView textView = (TextView) rowView.findViewById(R.id.title);
		
		// This is logged at error level for every bound row.
		Log.e("CHECK", "InfoDataListAdapter:::getView:::infoTypeID is:::"+data.infoTypeID);
		// Ids are compared as strings, ignoring case. A null infoTypeID throws on this call.
		if (data.infoTypeID.equalsIgnoreCase("1")) {
			// With a category, the row reads the category, a full-width colon, then the venue
			// name. Without one, only the name is shown, cast to String.
			if (data.infoData.get("venue_category") == null) {
				textView.setText((String) data.infoData.get("venue_name_chinese"));
			} else {
				textView.setText(data.infoData.get("venue_category") + "："
						+ data.infoData.get("venue_name_chinese"));
			}
			
		} else if (data.infoTypeID.equalsIgnoreCase("2")) {
			
			// The values are joined by string concatenation, so a missing key shows up as the text
			// "null" after the label.
			textView.setText("獎項：" + data.infoData.get("award_title_chinese"));
			
		} else if(data.infoTypeID.equalsIgnoreCase("3")) {
			
			textView.setText("人物：" + data.infoData.get("name_chinese"));
			
		} else if(data.infoTypeID.equalsIgnoreCase("4")) {
			
			// Types "4" and "8" both read title_chinese and differ only in the label put in front.
			textView.setText("其他：" + data.infoData.get("title_chinese"));
			
		} else if(data.infoTypeID.equalsIgnoreCase("5")) {
			
			textView.setText("產品：" + data.infoData.get("product_name_chinese"));
			
		} else if(data.infoTypeID.equalsIgnoreCase("6")) {
			
			textView.setText("問題：" + data.infoData.get("question"));
			
		} else if(data.infoTypeID.equalsIgnoreCase("7")) {
			
			textView.setText("食譜：" + data.infoData.get("dish_name_chinese"));
			
		} else if(data.infoTypeID.equalsIgnoreCase("8")) {
			
			textView.setText("歌曲：" + data.infoData.get("title_chinese"));
			
		}
		
		return rowView;
	}

}
