/*
 * Carries a small and a large image string, set and read through paired accessors; each getter
 * returns null until its setter has run.
 */
package com.cydara.myepg.DataObject;

public class ProgrammeImage {
	
	private String img_small = null;
	private String img_large = null;
	private String img_id = null;
	
	public void setSmall(String small){
		img_small = small;
	}
	
	public void setLarge(String large){
		img_large = large;
	}
	
	public String getSmall(){
		return img_small;
	}
	
	public String getLarge(){
		return img_large;
	}
}
