package com.cydara.myepg.DataObject;

public class ProgrammeEpisode {
	
	/**
	 * <episode folder_id="" 
	 * 		id="" 
	 * 		title="" 
	 * 		num="" 
	 * 		first_aired_time="" 
	 * 		description=""
	 * 		first_aired_date=""
	 * 		preview_path="" 
	 * 		preview_thumb="" 
	 * 		preview_vid="" />
	 */
	public String epi_id = null;
	/**
	 * Every field starts null until set; folder_id and first_aired_date from the element above
	 * have no field.
	 */
	public String epi_title = null;
	public String epi_num = null;
	public String epi_firstTime = null;
	public String epi_des = null;
	public String epi_prev_path = null;
	public String epi_prev_thumb = null;
	public String epi_prev_vid = null;
}
