package com.cydara.myepg.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Programme category with a display name and a path used as its key.
 */
public class Category {
	public String name;
	public String path;
	
	public Category(){
		
	}
	
	public Category(String name, String path){
		this.name = name;
		this.path = path;
	}
	
	/**
	 * Get a hashmap object where key is the category's path and value is 
	 * the Category object
	 * 
	 * @return HashMap<String, Category> A list of categories
	 **/
	public static HashMap<String, Category> getHashMap(){
		HashMap<String, Category> ret = new HashMap<String, Category>();
		
		ArrayList<Category> arrayList = getArrayList();
		for( int i = 0; i<arrayList.size(); i++ ){
			Category record = arrayList.get(i);
			// Paths in the fixed list are unique, so no entry overwrites another.
			ret.put(record.path, record);
		}
		return ret;
	}
	
	/**
	 * Get a arraylist of categories.
	 * 
	 * @return ArrayList<Category> A list of categories
	 **/
	public static ArrayList<Category> getArrayList(){
		// Built fresh on every call, so a caller changing the list does not affect later calls.
		ArrayList<Category> ret = new ArrayList<Category>();
	
		ret.add(new Category("劇集","drama"));
		ret.add(new Category("綜藝娛樂","variety"));
		ret.add(new Category("飲食旅遊","foodandtravel"));
		ret.add(new Category("生活消閒","lifestyle"));
		ret.add(new Category("新聞財經","news"));
		ret.add(new Category("音樂","music"));
		ret.add(new Category("動畫","animation"));
		ret.add(new Category("KIDS","kids"));
		
		return ret;
	}
	
	/**
	 * Get a category object by its path.
	 * 
	 * @return Category The category object.
	 **/
	public static Category getCategoryByPath( String path ){
		// Rebuilds the whole map on each lookup; an unknown or null path returns null.
		HashMap<String, Category> records = getHashMap();
		
		return records.get(path);
	}
}
