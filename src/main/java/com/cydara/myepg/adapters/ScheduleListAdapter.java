/*
 * Builds one schedule row per ScheduleProgramme: title, start time, optional availability lights,
 * a strip of air-code icons, a detail arrow and an on-air marker. Every getView call inflates
 * schedule_list_row anew and ignores convertView, so icons added to row_air_codes never pile up
 * from an earlier binding. The position passed as onAirIndex is the only row whose marker is
 * shown. Drawables are chosen by name through AppData.getDrawableResourceIdByName.
 */
package com.cydara.myepg.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydara.myepg.R;
import com.cydara.myepg.model.ScheduleProgramme;
import com.cydara.myepg.utils.AppData;
import com.cydara.myepg.utils.ImageDownloader;

import java.util.ArrayList;

public class ScheduleListAdapter extends ArrayAdapter<ScheduleProgramme> {
	private final ImageDownloader imageDownloader;
	private final Context context;
	private final ArrayList<ScheduleProgramme> records;
	/**
	 * Index of the row that holds the on-air marker; -1, or any index outside the list, marks no
	 * row.
	 */
	private int onAirIndex = -1;

	public ScheduleListAdapter(Context context, int textViewResourceId,
			ArrayList<ScheduleProgramme> records, int onAirIndex) {
		super(context, textViewResourceId, records);
		this.context = context;
		this.records = records;
		this.onAirIndex = onAirIndex;
		this.imageDownloader = new ImageDownloader();
		imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
	}

	public ScheduleListAdapter(Context context, ArrayList<ScheduleProgramme> records, int onAirIndex) {
		super(context, R.layout.schedule_list_row, records);
		this.context = context;
		this.records = records;
		this.onAirIndex = onAirIndex;
		this.imageDownloader = new ImageDownloader();
		imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.schedule_list_row, null, true);

		TextView textView = (TextView) rowView
				.findViewById(R.id.programme_title);
		textView.setText(records.get(position).title_zh);

		TextView textView_start_time = (TextView) rowView
				.findViewById(R.id.start_time);
		// Takes characters 11 to 15, so a value laid out as yyyy-MM-dd HH:mm:ss shows as HH:mm; a
		// string shorter than 16 characters throws StringIndexOutOfBoundsException.
		textView_start_time.setText(records.get(position).start_datetime
				.substring(11, 16));

		String networkCode = records.get(position).network_code;
		// Only the network codes a, b or c, in either case, get the two availability lights; other
		// rows leave icon_NI and icon_NM as the layout defines them.
		if (networkCode.equalsIgnoreCase("a")
				|| networkCode.equalsIgnoreCase("b")
				|| networkCode.equalsIgnoreCase("c")) {
			ImageView imageView_NI = (ImageView) rowView
					.findViewById(R.id.icon_NI);
			imageView_NI.setAdjustViewBounds(true);
			imageView_NI.setPadding(3, 3, 0, 3);
			ImageView imageView_NM = (ImageView) rowView
					.findViewById(R.id.icon_NM);
			imageView_NM.setAdjustViewBounds(true);
			imageView_NM.setPadding(3, 3, 0, 3);

			Log.e("CHECK", "*******************************");
			Log.e("CHECK",
					"Programme Name is:::"
							+ records.get(position).episode_title);
			Log.e("CHECK",
					"Program ON AIR time is:::"
							+ records.get(position).start_datetime.substring(
									11, 16));
			Log.e("CHECK",
					"Available Code is:::"
							+ records.get(position).availableCode);

			// Any exception in these checks, such as a null availableCode, lands in the catch,
			// which lights both spots the same way as the no-match case.
			try {
				// Order matters: NM is tested before NI and NL, so a code holding both NM and NI
				// shows a grey NI and a blue NM; a code with none of them lights both.
				if (records.get(position).availableCode.contains("NM")) {
					Log.e("CHECK", "Confirmed NM Light");
					imageView_NI.setImageResource(AppData
							.getDrawableResourceIdByName(context,
									"grey_spot"));  
					imageView_NM.setImageResource(AppData
							.getDrawableResourceIdByName(context, "blue_spot"));

				} else if (records.get(position).availableCode.contains("NI")) {
					Log.e("CHECK", "Confirmed NI Light");
					imageView_NI.setImageResource(AppData
							.getDrawableResourceIdByName(context,"green_spot"));
					imageView_NM.setImageResource(AppData
							.getDrawableResourceIdByName(context, "grey_spot"));
				} else if(records.get(position).availableCode.contains("NL")){
				
					
					Log.e("CHECK", "Confirmed NL Light");
					
					 imageView_NI.setImageResource(AppData.getDrawableResourceIdByName(
					  context, "grey_spot"));
					 imageView_NM.setImageResource(AppData.getDrawableResourceIdByName(
					  context, "grey_spot"));
					 
				} else {
					Log.e("CHECK", "Confirmed ALL Light");
					imageView_NI.setImageResource(AppData
							.getDrawableResourceIdByName(context,
									"green_spot"));
					imageView_NM.setImageResource(AppData
							.getDrawableResourceIdByName(context, "blue_spot"));
				}
			} catch (Exception e) {
				Log.e("CHECK", "Confirmed ERROR Light");
				imageView_NI.setImageResource(AppData
						.getDrawableResourceIdByName(context, "green_spot"));
				imageView_NM.setImageResource(AppData
						.getDrawableResourceIdByName(context, "blue_spot"));
			}
			Log.e("CHECK", "*******************************");
		}

		// Each comma-separated air code becomes an icon named aircode_ plus the code. For example,
		// x,y adds aircode_x and then aircode_y, and an empty string still yields one element, so
		// one icon named aircode_ is requested.
		String[] codes = records.get(position).air_codes.split(",");
		for (int i = 0; i < codes.length; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(AppData.getDrawableResourceIdByName(
					context, "aircode_" + codes[i]));
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.WRAP_CONTENT,
					Gallery.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(0, 3, 3, 3);
			LinearLayout linearLayout = (LinearLayout) rowView
					.findViewById(R.id.row_air_codes);
			linearLayout.addView(imageView);
		}

		ImageView imageViewArrow = (ImageView) rowView.findViewById(R.id.arrow);
		// The arrow shows when the programme has a description or has_PP is true in any case; it
		// hides only when the description is empty and has_PP is not true.
		if (!(records.get(position).episode_description.length() > 0)
				&& !records.get(position).has_PP.equalsIgnoreCase("true")) {
			imageViewArrow.setVisibility(View.INVISIBLE);
		} else {
			imageViewArrow.setVisibility(View.VISIBLE);

		}

		ImageView imageViewOnAir = (ImageView) rowView.findViewById(R.id.on_air);
		if (onAirIndex == position) {
			imageViewOnAir.setVisibility(View.VISIBLE);
		} else {
			imageViewOnAir.setVisibility(View.INVISIBLE);
		}

		return rowView;
	}

}
