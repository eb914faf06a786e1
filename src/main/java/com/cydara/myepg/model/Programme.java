package com.cydara.myepg.model;

import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * One entry of a programme list feed. Each child tag whose name equals a public field sets that
 * field by reflection.
 */
public class Programme {

	public String programme_id = "";
	public String programme_title = "";
	public String programme_image = "";
	
	/**
	 * Returns null if the connection cannot be opened, so that a failed fetch is not taken for an
	 * empty listing. After a mid-parse error, the records completed so far are still returned.
	 * Parsing stops at the closing programmes tag.
	 */
	public static ArrayList<Programme> getRecordsFromFeed(String urlString) {
		InputStreamReader iSr;
		InputStream is;
		URL url_obj;
		URLConnection con;
		
		XmlPullParser xmlParser = Xml.newPullParser();
		ArrayList<Programme> retArray = new ArrayList<Programme> ();
		
		try {
			url_obj = new URL(urlString);
			con = url_obj.openConnection();
			is = new BufferedInputStream(con.getInputStream());
			iSr = new InputStreamReader(is);
			xmlParser.setInput(iSr);
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
			return null;
		}
		
		try {
			int eventType = xmlParser.getEventType();
			String elementName = null;
			Programme currentRecord = null;
			boolean done = false;
			
			while(eventType != XmlPullParser.END_DOCUMENT && !done) {
				
				switch (eventType) {
				case XmlPullParser.START_TAG:
					//check for programme tag
					elementName = xmlParser.getName();
					if(elementName.equalsIgnoreCase("programme")) {
						currentRecord = new Programme();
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
							// getField sees only public fields. A tag with no matching field, or
							// no tag after a closing one, throws and is skipped, so unknown tags
							// are ignored and absent ones stay "".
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
			Log.e("ERROR", e.toString());
		}
		
		return retArray;
	}
}
