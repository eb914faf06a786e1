/*
 * Carries an info id, its type id and a key/value map; getData returns the stored value, or null
 * for an absent key.
 */
package com.cydara.myepg.ShareObject;

import java.util.HashMap;

public class CompleteInfoData {
	public String infoID = null;
	public String infoTypeID = null;
	public HashMap infoData = new HashMap();;
	
	public void addData(String key, String value){
		infoData.put(key, value);
	}
	
	public Object getData(String key){
		return infoData.get(key);
	}
}
