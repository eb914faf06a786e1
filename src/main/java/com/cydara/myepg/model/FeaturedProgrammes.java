package com.cydara.myepg.model;

import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Featured programme record. Fields default to empty strings, so an absent tag leaves "" rather
 * than null.
 */
public class FeaturedProgrammes {
	public String programme_id = "";
	public String programme_title = "";
	public String programme_image = "";
	public String last_episode_onair = "";
	
	/**
	 * Read records from feed
	 * 
	 * @return ArrayList<FeaturedProgrammes> List of featured programmes.
	 **/
	public static ArrayList<FeaturedProgrammes> getRecordsFromFeed(String urlString){
		URL url_obj;
		BufferedInputStream is;
		InputStreamReader iSr;
		int eventType;
		XmlPullParser xmlParser = Xml.newPullParser();
		ArrayList<FeaturedProgrammes> retArray = new ArrayList<FeaturedProgrammes>();
		
		try {
			url_obj = new URL(urlString);
			URLConnection con = url_obj.openConnection();
			is = new BufferedInputStream(con.getInputStream());

			iSr = new InputStreamReader(is);
			xmlParser.setInput(iSr);
			
			eventType = xmlParser.getEventType();

			String tagName = null;
			FeaturedProgrammes currentRecord = null;
			boolean readFinished = false;
			// Stops at the closing programmes tag, so content after it is never read.
			while (eventType != XmlPullParser.END_DOCUMENT && !readFinished ) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					tagName = xmlParser.getName();
				
					if (tagName.equalsIgnoreCase("programme")) {
						currentRecord = new FeaturedProgrammes();
					}
					
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlParser.getName();
					// An end tag with no record in progress is skipped.
					if (tagName.equalsIgnoreCase("programme") 
							&& currentRecord != null ) {
						retArray.add(currentRecord);
						currentRecord = null;
					}else if ( tagName.equalsIgnoreCase("programmes")){
						readFinished=true;
					}
					tagName = null;
					break;
				case XmlPullParser.TEXT:
					if (currentRecord != null) {
						// copy the text into the public field named after the tag
						try{
							// Only tags that name a public field are stored. Unknown tags throw
							// NoSuchFieldException, which is ignored. tagName is cleared at end
							// tags, so text after a closing tag goes to no field.
							Field field = currentRecord.getClass().getField(tagName);
							field.set(currentRecord, xmlParser.getText());
						}catch(Exception ignore){}
						
					}
					break;
				}

				eventType = xmlParser.next();
			}
			
			iSr.close();
			is.close();			
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
		}
		// On a network or parse error, the records completed so far are returned.
		return retArray;
	}
}
