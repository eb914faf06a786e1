/*
 * Plain holder for a channel's code, Chinese and English names and two image values, filled by the
 * five-argument constructor.
 */
package com.cydara.myepg.model;

public class Channel {
	public String code;
	public String name_chi;
	public String name_eng;
	public String img;
	public String air_img;
	
	public Channel(){		
	}
	
	public Channel(String code, String name, String nameEn, String img, String air_img){
		this.code = code;
		this.name_chi = name;
		this.name_eng = nameEn;
		this.img = img;
		this.air_img = air_img;
	}
}
