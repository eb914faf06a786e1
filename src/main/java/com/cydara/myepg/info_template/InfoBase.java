/*
 * Renders one info record into a LinearLayout as a bold title followed by a label and value for
 * each field in dataNameList. Subclass constructors only set titlePrefix, titleField, infoType and
 * dataNameList, and display reads them. Output order follows dataNameList, not the record's map
 * order. Each field is looked up case-insensitively and skipped when it is absent or null. display
 * only appends views, so calling it twice on one container stacks two copies.
 */
package com.cydara.myepg.info_template;

import android.content.Context;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydara.myepg.ShareObject.CompleteInfoData;
import com.cydara.myepg.utils.IInfo_lookup;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class InfoBase implements InfoInterface {
	protected Set<String> VALUES;
	protected String infoType;
	protected String titlePrefix;
	protected String titleField;
	/**
	 * Ordered field keys to show. The subclass must set this before display, because the loop
	 * reads it without a null check.
	 */
	protected String[] dataNameList;
	protected LinearLayout container;
	protected Context context;
	
	public InfoBase(LinearLayout _container, Context ctx){
		container = _container;
		context = ctx;
	}   
	
	@Override
	public void display(CompleteInfoData _data) {
		Log.e("CHECK", "TitlePrefix is:::"+titlePrefix);
		// Info_place sets this same literal, so for place templates the prefix is replaced by the
		// record's venue_category value.
		if( titlePrefix == "地方" ){
			titlePrefix = (String)_data.getData("venue_category");
		}
		
		  TextView tv_title = new TextView(context);
		  // With no prefix, the title is the bare titleField value. With a prefix such as "食譜" and
		  // a value X, it reads "食譜:X".
		  if( titlePrefix==null)    
		  	tv_title.setText((String)_data.getData(titleField));
		  else
			tv_title.setText(titlePrefix+":"+_data.getData(titleField));    
		  tv_title.setTypeface( null, Typeface.BOLD );
		  tv_title.setTextSize(20);
		  
		  View separator = new View(context);
			// Adds a full-width blank gap 15 pixels high between the title and the first field.
			separator.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 15)); // MAGIC NUMBER!!!!!
	 
		  container.addView(tv_title);    
		  container.addView(separator);
		  
		for (String fieldName : dataNameList) {
			Log.e("myEPG","myEPG:::InfoBase:::dataNameList needName is:::" + fieldName);
			// Scans the whole map once for each listed name so that key matching can ignore case.
			// The cost is the list size times the map size.
			Iterator it = _data.infoData.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry pairs = (Map.Entry)it.next();
		        Log.e("myEPG","myEPG:::InfoBase:::Loop HashMap:::key is:::" + pairs.getKey());
		        Log.e("myEPG","myEPG:::InfoBase:::Loop HashMap:::value is:::" + pairs.getValue());
		        
		        // Keys and values are cast to String, so the map is expected to hold only strings.
		        String key = (String)pairs.getKey();
		        String value = (String)pairs.getValue();
				
		        // The first non-null match wins. The break below moves on to the next listed name.
		        if(fieldName.equalsIgnoreCase(key) && value !=null ){
		        	Log.e("myEPG","myEPG:::InfoBase:::key is:::"+key);
		        	Log.e("myEPG","myEPG:::InfoBase:::value is:::"+value);
		        	// These three keys show their value with no label above it.
		        	if( fieldName.equalsIgnoreCase("street_line_2") || fieldName.equalsIgnoreCase("award_title_english") || fieldName.equalsIgnoreCase("venue_name_chinese")){
		        		
		        	}else{
		        		
			        	if(fieldName.equalsIgnoreCase("venue_category")){
			        		  // venue_category is shown as plain text in place of a label. No
			        		  // value view or gap follows it.
			        		  TextView info_key = new TextView(context);
						  	  info_key.setText(value);
						  	  container.addView(info_key);		
			        	}
			        	else{
						  	  TextView info_key = new TextView(context);
						  	  // The label is the key translated for this template's infoType, for
						  	  // example "phone_number" under "place".
						  	  info_key.setText(IInfo_lookup.translate(key,infoType));      
						  	  container.addView(info_key);
			        	}
		        	}
		        	
		        	if(!fieldName.equalsIgnoreCase("venue_category")){
			        	TextView info_value = new TextView(context);
			        	// phone_number and url values become tappable links through the autolink
			        	// mask.
			        	if(fieldName.equalsIgnoreCase("phone_number")){
			        		Log.e("CHECK", "It is a PHONE NUMBER");
			        		info_value.setAutoLinkMask(Linkify.PHONE_NUMBERS);
			        	}
			        	if(fieldName.equalsIgnoreCase("url")){
			        		Log.e("CHECK", "It is a PHONE NUMBER");
			        		info_value.setAutoLinkMask(Linkify.WEB_URLS);
			        	}
			        	info_value.setText(value); 
			        	container.addView(info_value);
		        	}
		        	// No gap follows award_title_chinese, so the next award field sits directly
		        	// below it.
		        	if(!fieldName.equalsIgnoreCase("award_title_chinese") && !fieldName.equalsIgnoreCase("venue_category")){
						separator = new View(context);
						separator.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 15)); // MAGIC NUMBER!!!!!
					    container.addView(separator);
		        	}
		        	break;
		        }
		    }
			  
		}
	}

}
