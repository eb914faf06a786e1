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
 * Holds one video entry as eight strings and parses a feed into a list of them. Text inside a tag
 * is copied by reflection into the public field whose name equals the tag name exactly, since
 * getField is case-sensitive, while video and videos match in any case. For example, an episode_no
 * element with text 12 sets episode_no to "12". Failures are logged under "ERROR", and the records
 * completed so far are returned.
 */
public class MytvVideo {
    /**
     * Field names double as feed tag names, so renaming a field stops that tag from being read.
     */
    public String image;
    public String programme_title;
    public String episode_title;
    public String online_datetime;
    public String full_video_title;
    public String programme_id;
    public String video_id;
    public String episode_no;
    
    public static ArrayList<MytvVideo> getRecordsFromFeed(String urlString){
		URL url_obj;
		BufferedInputStream is;
		InputStreamReader iSr;
		int eventType;
		XmlPullParser xmlParser = Xml.newPullParser();
		ArrayList<MytvVideo> retArray = new ArrayList<MytvVideo>();
		
		try {
			url_obj = new URL(urlString);
			URLConnection con = url_obj.openConnection();
			is = new BufferedInputStream(con.getInputStream());

			iSr = new InputStreamReader(is);
			xmlParser.setInput(iSr);
			
			eventType = xmlParser.getEventType();

			String tagName = null;
			MytvVideo currentRecord = null;
			boolean readFinished = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !readFinished ) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					tagName = xmlParser.getName();
				
					if (tagName.equalsIgnoreCase("video")) {
						currentRecord = new MytvVideo();
					}
					
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlParser.getName();
					if (tagName.equalsIgnoreCase("video") 
							&& currentRecord != null ) {
						retArray.add(currentRecord);
						currentRecord = null;
					}else if ( tagName.equalsIgnoreCase("videos")){
						readFinished=true;
					}
					// the text that follows belongs to no field
					tagName = null;
					break;
				case XmlPullParser.TEXT:
					if (currentRecord != null) {
						// copy the text into the public field named after the tag
						try{
							// A tag with no matching field, or a null tagName after a closing tag,
							// throws here and the text is skipped.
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
		return retArray;
	}
}
