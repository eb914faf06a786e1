package com.cydara.myepg.DataObject;

public class ProgrammeCast {
	
	/**
	 * <cast folder_type="" folder_id="" 
	 * 		id="" head_image="" 
	 * 		real_name="" fake_name="" 
	 * 		gender="" age="" 
	 * 		occupation="" history=""
	 * 		personality=""/>
	 */
	
	public String cast_folder_type;
	/**
	 * One field per attribute of the cast element above; folder_id has no field and cast_profile
	 * no listed attribute.
	 */
	public String cast_id;
	public String cast_head_image;
	public String cast_real_name;
	public String cast_fake_name;
	public String cast_gender;
	public String cast_age;
	public String cast_occupation;
	public String cast_profile;
	public String cast_history;
	public String cast_personality;
}
