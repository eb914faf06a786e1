/*
 * Downloads an XML feed of episodes and keeps the parsed results in static lists shared by all
 * callers. getFromWebService replaces episodeInfoList. getInfoFromEpisodeID picks one episode and
 * remembers its info list. getInfoDataFromInfoID searches only that remembered list, so it needs
 * an earlier getInfoFromEpisodeID hit, because infoDataList starts as null.
 */
package com.cydara.myepg.model;

import android.util.Log;
import android.util.Xml;

import com.cydara.myepg.ShareObject.CompleteInfoData;
import com.cydara.myepg.ShareObject.Complete_Episode_info;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class Episode_InfoData {
	private static ArrayList<Complete_Episode_info> episodeInfoList = new ArrayList<Complete_Episode_info>();
	private static XmlPullParser xmlParser;
	private static ArrayList<CompleteInfoData> infoDataList = null;
	
	public Episode_InfoData(){
		xmlParser = Xml.newPullParser();
	}
	
	/**
	 * Returns a buffered stream for the URL, or null when the URL is malformed or the connection
	 * fails. Both failures are only logged.
	 */
	private static InputStream getInputStream(String url){
		URL url_obj;
		BufferedInputStream is;
		try{
			url_obj = new URL(url);
			URLConnection con = url_obj.openConnection();
			try{
				is = new BufferedInputStream(con.getInputStream());				
			}catch(Exception err){
				Log.e("CHECK", "getInputStream exception:::"+err.getMessage());
				is = null;
			}
		}catch(Exception e){
			Log.e("CHECK",  "getInputStream exception 2:::"+e.getMessage());
			is = null;
		}
		return is;
	}
	
	
	
	/**
	 * Case-insensitive match on epi_id; a hit is also remembered for getInfoDataFromInfoID. A miss
	 * returns null and leaves the remembered list unchanged.
	 */
	public static ArrayList<CompleteInfoData> getInfoFromEpisodeID(String epi_id){
		for (int i = 0; i < episodeInfoList.size(); i++) {
			if(episodeInfoList.get(i).epi_id.equalsIgnoreCase(epi_id)){
				infoDataList = episodeInfoList.get(i).infoDataList;
				return infoDataList;
			}
		}
		return null;
	}
	
	/**
	 * Matches infoID case-insensitively within the last selected episode's list and returns null
	 * when nothing matches.
	 */
	public static CompleteInfoData getInfoDataFromInfoID(String info_id){
		for (int i = 0; i < infoDataList.size(); i++) {
			if (infoDataList.get(i).infoID.equalsIgnoreCase(info_id)){
				return infoDataList.get(i);
			}				
		}
		return null;
	}
	
	
	public static ArrayList<Complete_Episode_info> getFromWebService(String feedURL) {
		URL url_obj;
		BufferedInputStream is;
		InputStreamReader iSr;
		int eventType;
		XmlPullParser xmlParser =Xml.newPullParser();
		// The list is replaced before fetching, so a failed fetch leaves lookups with an empty or
		// partial list.
		episodeInfoList = new ArrayList<Complete_Episode_info>(); // return ArrayList<Complete_Episode_info>
		
		try {
			url_obj = new URL(feedURL);
			URLConnection con = url_obj.openConnection();
			is = new BufferedInputStream(con.getInputStream());

			iSr = new InputStreamReader(is);
			xmlParser.setInput(iSr);
			

			eventType = xmlParser.getEventType();

			String tagName = null;
			Complete_Episode_info episode_info = new Complete_Episode_info();
			CompleteInfoData infoData = new CompleteInfoData();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                	
                    break;
                case XmlPullParser.START_TAG:
                    tagName = xmlParser.getName();
                    try{
                    	if(tagName.equalsIgnoreCase("Episode")){
                    		
                    	}else if(tagName.equalsIgnoreCase("info")){
                    		// The info object is attached when its opening tag is seen. Its fields
                    		// are filled afterwards through the same reference.
                    		episode_info.addInfo(infoData);
                    	}                  
                    }catch(Exception ignore){}
                    break;
                case XmlPullParser.END_TAG:
                	try{
                		tagName = xmlParser.getName();
                		if(tagName.equalsIgnoreCase("Episode")){
                			// An episode is added only at its closing tag, so an episode cut off
                			// by an error is dropped.
                			episodeInfoList.add(episode_info);
                			episode_info = new Complete_Episode_info();
                		}else if(tagName.equalsIgnoreCase("info")){
                			// A fresh object ensures later text cannot change the info just
                			// closed.
                			infoData = new CompleteInfoData();
                		}
                		tagName = null;
                	}catch(Exception ignore){}
                break;
                case XmlPullParser.TEXT:
                	try{
                	String text = xmlParser.getText();
                	// tagName is cleared at each end tag, so the text after a closing tag meets a null
                	// tagName, which throws, and the exception is ignored.
                	if(tagName.equalsIgnoreCase("episode_id"))
                		episode_info.epi_id = text;
                	else if(tagName.equalsIgnoreCase("info_id"))
                		infoData.infoID = text;
                	else if(tagName.equalsIgnoreCase("info_type_id"))
                		infoData.infoTypeID = text;
                	else if (tagName.equalsIgnoreCase("episodeNumber"))
                		episode_info.epiNum=text;
                	else if (tagName.equalsIgnoreCase("episode_date")){
						// Short values are treated as episode numbers, for example "12" becomes
						// "第12集". Values of eight or more characters are kept as they are.
						if(text.length()<8){
							episode_info.epiDate = "第"+text+"集";
						}else{
							episode_info.epiDate = text;
						}
                	}else
                		infoData.addData(tagName, text);	
                }catch(Exception ignore){}
                	break;
                }
				eventType = xmlParser.next();
			}
			
			iSr.close();
			is.close();			
		} catch (Exception e) {
			Log.e("ERROR", e.toString());
		}
		return episodeInfoList;
	}
}
