/*
 * Downloads a schedule feed and turns each programme element into a ScheduleProgramme, filling its
 * public fields by reflection from child tag names. The first attribute of the schedule tag is
 * remembered and copied into every programme record opened after it. The first attribute of each
 * programme tag becomes that record's network_code. A connection failure yields an empty list, and
 * a parse error or the closing programmes tag ends the loop with the records finished so far.
 */
package com.cydara.myepg.model;

import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class ScheduleProgramme {
	
	public String programme_id = "";
	public String start_datetime = "";
	public String start_timestamp = "";
	public String title_zh = "";
	public String title_en = "";
	public String air_codes = "";
	public String availableCode;
	/**
	 * The only field without a default: it stays null unless the feed has an availableCode tag.
	 */
	public String episode_id = "";
	public String episode_no = "";
	public String episode_title = "";
	public String episode_description = "";
	public String is_on_air = "";
	public String has_PP = "";
	public String server_datetime = "";
	public String network_code = "";
	public String air_img = "";
	
	
	public static ArrayList <ScheduleProgramme> getRecordsFromFeed (String urlString) {
		InputStreamReader iSr;
		InputStream is;
		URL url_obj;
		URLConnection con;
		
		XmlPullParser xmlParser = Xml.newPullParser();
		ArrayList <ScheduleProgramme> retArray = new ArrayList <ScheduleProgramme> ();
		
		try {
			url_obj = new URL(urlString);
			con = url_obj.openConnection();
			is = new BufferedInputStream(con.getInputStream());
			iSr = new InputStreamReader(is);
			xmlParser.setInput(iSr);
		} catch (Exception e) {
			return retArray;
		}
		
		try {
			int eventType = xmlParser.getEventType();
			String elementName = null;
			ScheduleProgramme currentRecord = null;
			boolean done = false;
			String serverDateTime = "";
			
			while(eventType != XmlPullParser.END_DOCUMENT && !done) {
				
				switch (eventType) {
				case XmlPullParser.START_TAG:
					//check for programme or schedule tag
					elementName = xmlParser.getName();
					if(elementName.equalsIgnoreCase("programme")) {
						currentRecord = new ScheduleProgramme();
						currentRecord.server_datetime = serverDateTime;
						// getAttributeValue(0) throws IndexOutOfBoundsException when the tag has
						// no attributes, which ends parsing with only the records completed before
						// this one.
						currentRecord.network_code = xmlParser.getAttributeValue(0);
						
					} else if(elementName.equalsIgnoreCase("schedule")) {
						serverDateTime = xmlParser.getAttributeValue(0);
					}
					break;
					
				case XmlPullParser.END_TAG:
					//closing tag
					elementName = xmlParser.getName();
					if(elementName.equalsIgnoreCase("programme")) {
						//end of programme so add to final array
						if(null != currentRecord) {
							retArray.add(currentRecord);
							currentRecord = null;
						}
					} else if(elementName.equalsIgnoreCase("programmes")) {
						done = true;
					}
					// the text that follows belongs to no field
					elementName = null;
					break;
					
				case XmlPullParser.TEXT:
					//tags data goes here
					if(null != currentRecord) {
						try {
							// getField is case-sensitive and sees only public fields, so a child
							// tag must match a field name exactly, e.g. title_en; a child tag
							// named network_code or server_datetime would overwrite the values
							// taken from attributes.
							Field field = currentRecord.getClass().getField(elementName);
							field.set(currentRecord, xmlParser.getText());
						} catch (Exception e) {
					    	// Don't crash because of this!
					    }
					}
					
					break;
				}
				
				
				//move to next xml segment
				eventType = xmlParser.next();
			}
			
			iSr.close();
			is.close();
			
		} catch (Exception e) {
		}
		
		return retArray;
	}
}
