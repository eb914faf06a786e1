/*
 * Button-like view for one day counted from a base date: it shows the weekday text from
 * CommonUtils above the day of the month, with index giving the offset in days. setClicked
 * switches the background between the selected and unselected drawables.
 */
package com.cydara.myepg.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydara.myepg.R;
import com.cydara.myepg.utils.CommonUtils;

import java.util.Calendar;
import java.util.Date;

public class DateButton extends LinearLayout {

	public Date serverDate;
	public int index = 0;
	
	public DateButton(Context context, Date mServerDate, int mIndex) {
		super(context);
		
		serverDate = mServerDate;
		index = mIndex;
		
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, then added as this view's only child.
		View view = inflater.inflate(R.layout.date_button, null);
			
		Calendar rightNow = Calendar.getInstance();
		rightNow.setTime(serverDate);
		// Calendar.add rolls over months and years. For example, a base date of Jan 31 with index
		// 1 gives Feb 1, so the subtitle shows "1". A negative index counts back.
		rightNow.add(Calendar.DATE, index);
		
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and that value is passed straight to
		// CommonUtils.
		int dayOfWeek = rightNow.get(Calendar.DAY_OF_WEEK);
		String dayOfWeekString = CommonUtils.getWeekdayinChineseFromDate(dayOfWeek);
		String dayOfMonthString = Integer.toString(rightNow.get(Calendar.DATE));

		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(dayOfWeekString);
		
		TextView subtitle= (TextView) view.findViewById(R.id.subtitle);
		subtitle.setText(dayOfMonthString);				
			
		addView(view);
		this.setFocusable(true);
		this.setClickable(true);
		
		// start in the unselected state
		setClicked(false);
	}
	
	/**
	 * The date_button layout must contain main_content. true selects bg_today and false selects
	 * bg_days.
	 */
	public void setClicked(boolean b) {
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.main_content);
		if (b) {
			ll.setBackgroundResource(R.drawable.bg_today);
		} else {
			ll.setBackgroundResource(R.drawable.bg_days);
		}
	}

}
