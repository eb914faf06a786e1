/*
 * Downloads a video feed and turns each video element into a ProgrammeVideo, mapping eight child
 * tags onto its fields. Parsing ends at the closing videos tag or at the end of the document. A
 * network or parse failure is not logged, and the caller receives the records completed before it,
 * possibly none.
 */
package com.cydara.myepg.model;

import android.util.Xml;

import com.cydara.myepg.DataObject.ProgrammeVideo;

import java.io.BufferedInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class FeaturedVideos {
	public static ArrayList<ProgrammeVideo> getRecordsFromFeed(String urlString){
		URL url_obj;
		BufferedInputStream is;
		InputStreamReader iSr;
		int eventType;
		XmlPullParser xmlParser = Xml.newPullParser();
		ArrayList<ProgrammeVideo> retArray = new ArrayList<ProgrammeVideo>();
		
		try {
			url_obj = new URL(urlString);
			URLConnection con = url_obj.openConnection();
			is = new BufferedInputStream(con.getInputStream());

			iSr = new InputStreamReader(is);
			xmlParser.setInput(iSr);
			
			eventType = xmlParser.getEventType();

			String tagName = null;
			ProgrammeVideo currentRecord = null;
			boolean readFinished = false;
			// readFinished lets the closing videos tag end the read before the document ends.
			while (eventType != XmlPullParser.END_DOCUMENT && !readFinished ) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					tagName = xmlParser.getName();
				
					// Text outside a video element is ignored because currentRecord stays null
					// there.
					if (tagName.equalsIgnoreCase("video")) {
						currentRecord = new ProgrammeVideo();
					}
					
					break;
				case XmlPullParser.END_TAG:
					tagName = xmlParser.getName();
					// A record is added only when a video was opened, so a stray closing tag adds
					// nothing.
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
					// The tagName check keeps whitespace after a closing tag from being matched.
					// Text directly under video matches no name below and is dropped.
					if (currentRecord != null && tagName != null) {
						
						// Tag names match regardless of case, and unknown tags are skipped.
						if( tagName.equalsIgnoreCase("video_path")){
							currentRecord.path = xmlParser.getText();
						}else if( tagName.equalsIgnoreCase("video_title")){
							currentRecord.title = xmlParser.getText();
						}else if( tagName.equalsIgnoreCase("video_thumb")){
							currentRecord.thumb = xmlParser.getText();
						}else if( tagName.equalsIgnoreCase("video_id")){
							currentRecord.vid = xmlParser.getText();
						}else if( tagName.equalsIgnoreCase("video_duration")){
							currentRecord.duration = xmlParser.getText();
						}else if( tagName.equalsIgnoreCase("video_type")){
							currentRecord.video_type = xmlParser.getText();
						}else if( tagName.equalsIgnoreCase("video_programme_title")){
							currentRecord.video_programme_title = xmlParser.getText();
						}else if( tagName.equalsIgnoreCase("video_programme_id")){
							currentRecord.programme_id = xmlParser.getText();
						}
						
					}
					break;
				}

				eventType = xmlParser.next();
			}
			
			iSr.close();
			is.close();			
		} catch (Exception e) {
		}
		return retArray;
	}
}
