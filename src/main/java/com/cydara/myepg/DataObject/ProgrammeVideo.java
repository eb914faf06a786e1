/*
 * Holds one video's details. The small and large strings stay private behind setter/getter pairs,
 * while duration, ids, path, thumb, title and type are public fields that callers write and read
 * directly.
 */
package com.cydara.myepg.DataObject;

public class ProgrammeVideo {

	/**
	 * <video folder_id="" 
	 * 		id="" 
	 * 		title="" 
	 * 		thumb="" 
	 * 		path="" 
	 * 		programme_id="" 
	 * 		preview="" 
	 * 		duration=""
	 * 		vidoe_type=""
	 * 		viedo_programme_title="" />
	 */
	
	private String video_small = null;
	private String video_large = null;
	private String video_id = null;
	
	public String duration;
	/**
	 * Only folder_id among the public fields is initialised explicitly; the others default to
	 * null.
	 */
	public String folder_id = null;
	public String programme_id;
	public String path;
	public String thumb;
	public String title;
	public String vid;
	public String video_type;
	public String video_programme_title;
	
	public void setSmall(String small){
		video_small = small;
	}
	
	public void setLarge(String large){
		video_large = large;
	}
	
	public String getSmall(){
		return video_small;
	}
	
	public String getLarge(){
		return video_large;
	}
	
	

}
