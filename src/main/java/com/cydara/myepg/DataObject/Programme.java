/*
 * Holds a programme's icon, content and pid strings behind a string selector that is matched
 * case-sensitively. setValue ignores unknown selectors, and getData returns null for them or for
 * fields never set.
 */
package com.cydara.myepg.DataObject;

public class Programme {

	private String icon;
	private String content;
	private String pid;
	
	
	public void setValue(String set, String value){
		if("icon".equals(set))
			icon = value;
		else if("content".equals(set))
			content = value;
		else if("pid".equals(set))
			pid = value;			
	}
	
	public String getData(String get){
		return "icon".equals(get) ? icon : "content".equals(get) ? content : "pid".equals(get) ? pid : null;
	}
}
