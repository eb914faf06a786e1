package com.cydara.myepg.DataObject;

import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import org.xmlpull.v1.XmlPullParser;

public class Showing {

	private Hashtable<String, String> dataMap;
	private XmlPullParser xmlParser;

	private char channel;
	
	/**
	 * channel is a single character and is appended to the query URL as is.
	 */
	public Showing(char CHANNEL) {
		channel = CHANNEL;
		dataMap = new Hashtable<String, String>();
		xmlParser = Xml.newPullParser();
	}

	/**
	 * Returns null when the URL is malformed or the connection fails; the caller gets no
	 * exception.
	 */
	private InputStream getInputStream(String urlStr) {
		InputStream input = null;
		try {

			URL url = new URL(urlStr);
			URLConnection urlConn = url.openConnection();
			input = new BufferedInputStream(urlConn.getInputStream());

		} catch (Exception e) {

		}

		return input;
	}

	/*
	Reference :
	<channel id="100" today="0" day="2" month="10" chi_name="智勇雙全" eng_name="BrainPowerABC">
	<programme date="02/10/2008" time="07:00">
	<title_en>Chocolate Theatre 01 (HDTV)</title_en>
	<title_zh> </title_zh>
	<air_codes>2</air_codes>
	<episode_no>0</episode_no>
	<episode_id>0</episode_id>
	<episode_title></episode_title>
	<episode_description></episode_description>
	</programme>
	</channel>
	 */
	private void getDataFromWebService() {

		String urlStr = "http://myepg.example/2.0/epg_current.php?channel="+ channel;

		try {

			// A null stream from getInputStream makes this constructor throw, and the catch below
			// absorbs it.
			InputStreamReader isr = new InputStreamReader(
					getInputStream(urlStr));

			xmlParser.setInput(isr);

			int eventType = xmlParser.getEventType();

			// name keeps the last start tag seen until its end tag, so each TEXT event is matched
			// against its enclosing element and the text between elements against none.
			String name = null;

			boolean done = false;

			while (eventType != XmlPullParser.END_DOCUMENT && !done) {

				String currentKey = null;

				switch (eventType) {
				case XmlPullParser.START_TAG:
				{
					name = xmlParser.getName();
					// Attributes of channel are stored under their own names, e.g. chi_name and
					// eng_name; a repeated name replaces the earlier value.
					if (name.equalsIgnoreCase("channel")) {
						// Reading attribute name and value
						int attNum = xmlParser.getAttributeCount();
						for (int n = 0; n < attNum; ++n) {
							String attrName = xmlParser.getAttributeName(n);
							String attrValue = xmlParser.getAttributeValue(n);
							dataMap.put(attrName, attrValue);
						}
					}

					break;
				}
				case XmlPullParser.END_TAG:
				{
					name = null;
					break;
				}
				case XmlPullParser.TEXT:
				{
					if (name == null) {
						break;
					}
					// each value is stored under its element's name
					currentKey = name;
					String currentValue;
					if (name.equalsIgnoreCase("title_en")) {
						currentValue = xmlParser.getText();
						dataMap.put(currentKey, currentValue);
					}
					else if (name.equalsIgnoreCase("title_zh")){ 
						currentValue = xmlParser.getText();
						dataMap.put(currentKey, currentValue);
					}
					else if( name.equalsIgnoreCase("air_codes")){
						currentValue = xmlParser.getText();
						dataMap.put(currentKey, currentValue);
					}
					else if (name.equalsIgnoreCase("episode_no")){
						currentValue = xmlParser.getText();
						dataMap.put(currentKey, currentValue);
					}
					else if (name.equalsIgnoreCase("episode_id")){
						currentValue = xmlParser.getText();
						dataMap.put(currentKey, currentValue);
					}
					else if (name.equalsIgnoreCase("episode_description")){
						currentValue = xmlParser.getText();
						dataMap.put(currentKey, currentValue);
					}
					else if(name.equalsIgnoreCase("episode_title")){
						currentValue = xmlParser.getText();
						dataMap.put(currentKey, currentValue);
					}

					break;
				}

				default:
					break;

				}
				eventType = xmlParser.next();

			}// end while
			isr.close();
			
			// Waits 2 seconds after parsing; any parse or I/O error skips this wait and is
			// swallowed.
			Thread.sleep(2000);
		} catch (Exception e) {

		}

	}

	/**
	 * The value stored under key: a channel attribute or a programme element's text.
	 */
	public String getData(String key)
	{
		return dataMap.get(key);
	}
}
