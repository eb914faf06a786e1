/*
 * Static helpers shared across the app: builders for the guide server's request URLs, a drawable
 * lookup by name, a fixed accent colour, and settings kept in the default SharedPreferences. The
 * text size is stored as an index by saveTextSizeIndex and turned into a point size by
 * getTextSize. String settings go through savePreferenceByKeyAndValue and getPreferenceByKey.
 */
package com.cydara.myepg.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.cydara.myepg.model.Channel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class AppData {

	/**
	 * Channel and start time are appended to the query exactly as given, so callers must pass
	 * values that are already safe in a URL query.
	 */
	public static String getScheduleProgrammeUrl(String channel,String dateTime){
		return "http://guide.example/2.1/epg_schedule.php?channel="+channel+"&st="+dateTime;
	}
	
	public static String getOnAirProgrammeUrl(List<Channel> channelList){
		// Joins each channel's code with a trailing comma, then cuts the last comma off; codes A
		// and B give "A,B", and an empty list leaves the channel parameter empty.
		StringBuffer stringBuffer = new StringBuffer();
		for(Channel channel : channelList){
			stringBuffer.append(channel.code).append(",");
		}
		String channelCodes = "";
		if(stringBuffer.length() > 0){
			channelCodes = stringBuffer.substring(0, stringBuffer.length()-1);
		}
		
		return "http://guide.example/2.1/epg_current.php?channel="+channelCodes;
	}
	
	public static String getFeaturedProgrammesUrl(){
		return "http://guide.example/2.1/featured_programmes.php";
	}
	
	public static String getProgrammeListingUrl(String category){
		return "http://guide.example/2.1/programme_listing.php?category="+category;
	}
	
	public static String get_i_infoURL(String programme_id){
		return "http://guide.example/2.1/programme_info.php?programme_id="+programme_id;
	}
	
	public static String getFeaturedVideosUrl(){
		return "http://guide.example/2.1/featured_videos.php";
	}
	
	public static String getFeaturedMytvUrl(){
		return "http://guide.example/2.1/mytv.php";
	}	
	
	// channel url 
	public static String getChannelUrl(){
		return "http://guide.example/2.1/epg_channel.php";
	}
	
	public static int getDrawableResourceIdByName(Context context,String resourceName){
		// Searches drawables of the fixed app package; getIdentifier returns 0 when no drawable
		// has that name, so callers must check for 0.
		return context.getResources().getIdentifier(resourceName, "drawable", "com.cydara.myepg");
	}
	
	public static int getGreenColor(){
		return Color.rgb(36, 251, 218);
	}
	
	public static int getTextSize(Activity activity){
		int textsize = 15;
		
		// Maps index 0, 1, 2 and 3 to 15, 17, 19 and 21; any other index keeps the starting 15.
		// With nothing saved the index is 1, giving 17.
		switch (getTextSizeIndex(activity)) {
		case 0:
			textsize = 15;
			break;
		case 1:
			textsize = 17;
			break;
		case 2:
			textsize = 19;
			break;
		case 3:
			textsize = 21;
			break;
		default:
			break;
		}
		
		return textsize;
	}
	
	public static int getTextSizeIndex(Context context) {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    // Reads the same key that saveTextSizeIndex writes, defaulting to 1.
	    return prefs.getInt("textSizeIndex", 1);
	}
	
	public static void saveTextSizeIndex(Context context,int index) {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putInt("textSizeIndex", index);
	    // commit writes synchronously, so a read straight afterwards sees the new index; its
	    // success flag is ignored.
	    editor.commit();
	}
	
	
	
	public static void savePreferenceByKeyAndValue(Context context,String key,String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(key, value);
	    editor.commit();
	}
	
	
	
	public static String getPreferenceByKey(Context context,String key) {
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    // Missing keys read as "", so callers cannot tell an absent key from one saved as empty.
	    return prefs.getString(key, "");
	}
	
	/**
	 * Only opens a connection to the given URL, reads no response and closes it, with a 30 s
	 * connect timeout.
	 * This is a blocking network call, so run it off the main thread. Malformed URLs and I/O
	 * failures are swallowed, so the caller cannot tell whether the request reached the server.
	 */
	public static void pingNielsen(String feed){
		URL url;
		HttpURLConnection urlc;
		try {
			url = new URL(feed); 
			urlc = (HttpURLConnection) url.openConnection(); 
			urlc.setConnectTimeout(30000);
			urlc.connect();
			urlc.disconnect();
		} catch (MalformedURLException e) {    
		} catch (IOException e) {
		}
	}
}
