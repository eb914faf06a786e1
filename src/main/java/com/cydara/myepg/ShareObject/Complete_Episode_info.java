/*
 * Describes one episode by id, number and date, and keeps a list of CompleteInfoData entries;
 * addInfo appends, so entries keep insertion order.
 */
package com.cydara.myepg.ShareObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Complete_Episode_info {
	
	public String epi_id;
	public String epiNum;
	public String epiDate;
	
	
	public ArrayList<CompleteInfoData> infoDataList = new ArrayList();
	private HashMap usualData = new HashMap();
	
	public void addInfo(CompleteInfoData infoData){
		infoDataList.add(infoData);
	}
}
