/*
 * Fills on_air_list_row rows for the programmes in a schedule list. Each row gets a thumbnail one
 * third of the screen width wide, loaded from air_img, plus the title and a start time cut out of
 * start_datetime. It also gets one icon per comma-separated air code and, for network codes a, b
 * or c, two status spots chosen from availableCode. A detail arrow shows only when the episode has
 * a description or has_PP is "true". Rows are recycled, so both icon containers are cleared before
 * new icons are added.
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

public class OnAirListAdapter extends ArrayAdapter<ScheduleProgramme> {
	
	private final Context context;
	private final ArrayList<ScheduleProgramme> records;
	private ImageDownloader imageDownloader;
	/**
	 * Screen width in pixels, read once at construction.
	 */
	private int widthPixels;

	public OnAirListAdapter(Context context, int textViewResourceId, ArrayList<ScheduleProgramme> records) {
		super(context, textViewResourceId, records);
		this.context = context;
		this.records = records;
		this.imageDownloader = new ImageDownloader();
		this.imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
		this.widthPixels = context.getResources().getDisplayMetrics().widthPixels;
	}
	
	public OnAirListAdapter(Context context, ArrayList<ScheduleProgramme> records) {
		super(context, R.layout.on_air_list_row, records);
		this.context = context;
		this.records = records;
		this.imageDownloader = new ImageDownloader();
		this.imageDownloader.setMode(ImageDownloader.Mode.CORRECT);
		this.widthPixels = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public View getView(int position, View convView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = convView;
		
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.on_air_list_row, null, true);
		}
		
		ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		// The thumbnail width is one third of the screen width, so 1080 px gives 360 px. The
		// params object is changed in place.
		lp.width = widthPixels/3;
		
		imageDownloader.download(records.get(position).air_img, imageView);
		
		// now start construction of row view
		
		Log.e("DEBUG", "network code: "+records.get(position).network_code);

		TextView textView = (TextView) rowView.findViewById(R.id.programme_title);
		textView.setText(records.get(position).title_zh);

		TextView txt = (TextView) rowView.findViewById(R.id.onair_start_time);
		// This takes characters 11 to 15 of the trimmed string, which is the HH:mm part of a value
		// laid out as yyyy-MM-dd HH:mm:ss. A shorter or null value is caught, and the time is left
		// blank.
		try{txt.setText(records.get(position).start_datetime.trim().substring(11,16));}
		catch(Exception e){txt.setText("");}
		
		// A value such as "x,y" gives two icons, looked up as the drawables aircode_x and
		// aircode_y. A null air_codes throws here.
		String[] airCodes = records.get(position).air_codes.split(",");
		LinearLayout airCodeLayout = (LinearLayout) rowView.findViewById(R.id.row_air_codes);
		// The container is cleared first, because a recycled row still holds the icons of the
		// programme it showed before.
		airCodeLayout.removeAllViews();
		for (int i=0; i<airCodes.length; i++){
			ImageView v = new ImageView(context);
			v.setImageResource(AppData.getDrawableResourceIdByName(context, "aircode_"+airCodes[i]));
			v.setAdjustViewBounds(true);
			v.setLayoutParams( new Gallery.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
	        int pad = 3; 
	        v.setPadding(0, pad, pad, pad);
		    airCodeLayout.addView(v);
		}
		
		String networkCode = records.get(position).network_code;
		LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.onair_icon_layout);
		// This is cleared for the same reason: a recycled row may hold spots from a previous a, b
		// or c programme.
		layout.removeAllViews();
		
		// Only these three network codes, in any letter case, get the pair of spots. All other
		// rows keep an empty icon layout.
		if (networkCode.equalsIgnoreCase("a") || networkCode.equalsIgnoreCase("b") || networkCode.equalsIgnoreCase("c")){
			ImageView v1 = new ImageView(context);
			v1.setAdjustViewBounds(true);
			v1.setLayoutParams( new Gallery.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
	        int pad = 3; 
	        v1.setPadding(pad, pad, 0, pad);
			
			ImageView v2 = new ImageView(context);
			v2.setAdjustViewBounds(true);
			v2.setLayoutParams( new Gallery.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
	        v2.setPadding(pad, pad, 0, pad);
	        
	        Log.e("CHECK", "OnAirListApater:::AvailableCode is:::"+records.get(position).availableCode);
	        
	        try {
	        	// The checks run in order, so a code holding both "NM" and "NI" is treated as NM.
	        	// NM gives grey then blue, NI gives green then grey, NL gives two greys, and
	        	// anything else gives green then blue.
	        	if (records.get(position).availableCode.contains("NM")) {
	        		v1.setImageResource(AppData.getDrawableResourceIdByName(context,"grey_spot"));
	        		v2.setImageResource(AppData.getDrawableResourceIdByName(context,"blue_spot"));
	        	} else if (records.get(position).availableCode.contains("NI")){
	        		v1.setImageResource(AppData.getDrawableResourceIdByName(context,"green_spot"));
	        		v2.setImageResource(AppData.getDrawableResourceIdByName(context,"grey_spot"));
	        	} else if (records.get(position).availableCode.contains("NL")){
	        		v1.setImageResource(AppData.getDrawableResourceIdByName(context,"grey_spot"));
	        		v2.setImageResource(AppData.getDrawableResourceIdByName(context,"grey_spot"));
	        	} else {
	        		v1.setImageResource(AppData.getDrawableResourceIdByName(context,"green_spot"));
	        		v2.setImageResource(AppData.getDrawableResourceIdByName(context,"blue_spot"));
	        	}
	        } catch (Exception e){
	        	v1.setImageResource(AppData.getDrawableResourceIdByName(context,"green_spot"));
        		v2.setImageResource(AppData.getDrawableResourceIdByName(context,"blue_spot"));
	        }
	        
	        
	        layout.addView(v1);
	        layout.addView(v2);
		} 
        
        ImageView arrowImageView = (ImageView) rowView.findViewById(R.id.arrow);
        // episode_description must be non-null, and has_PP is read only when the description is
        // empty. INVISIBLE hides the arrow but keeps its space in the row layout.
        if (records.get(position).episode_description.length()>0 || records.get(position).has_PP.equalsIgnoreCase("true")){
        	arrowImageView.setVisibility(View.VISIBLE);
        } else {
        	arrowImageView.setVisibility(View.INVISIBLE);
        }
		
		return rowView;
	}
	
}
