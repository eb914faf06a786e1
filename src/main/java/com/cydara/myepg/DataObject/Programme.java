package com.cydara.myepg.DataObject;

/**
 * Holds icon, content and pid, read and written by key name.
 */
public class Programme {

	private String icon;
	private String content;
	private String pid;
	
	
	/**
	 * Keys other than "icon", "content" and "pid" are ignored and no field changes.
	 */
	public void setValue(String set, String value){
		if(set == "icon")
			icon = value;
		else if(set == "content")
			content = value;
		else if(set == "pid")
			pid = value;			
	}
	
	public String getData(String get){
		// Any key other than the three yields null.
		return get == "icon" ? icon : get == "content" ? content : get == "pid" ? pid : null;
	}
}
