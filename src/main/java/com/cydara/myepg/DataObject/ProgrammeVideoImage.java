/*
 * Pairs an image's small and large strings with a video path and a linked ProgrammeVideo. The
 * strings sit behind setter/getter pairs and read null until set, while programme_vdo is assigned
 * directly.
 */
package com.cydara.myepg.DataObject;

public class ProgrammeVideoImage {
	
	public ProgrammeVideo programme_vdo;
	
	private String img_small = null;
	private String img_large = null;
	private String img_id = null;
	private String video_path = null;
	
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
	
	public void setVideoPath(String path){
		video_path = path;
	}
	
	public String getVideoPath(){
		return video_path;
	}
}
