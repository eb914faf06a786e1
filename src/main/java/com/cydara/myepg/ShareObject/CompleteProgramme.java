/*
 * Gathers what is known about one programme: its id, four typed collections filled one item at a
 * time through the put methods, and a free-form map for other values. The getters return the
 * collection fields themselves, not copies. Items added later through a put method therefore
 * appear in a list a caller already holds, and a caller's changes to that list change this object.
 */
package com.cydara.myepg.ShareObject;

import com.cydara.myepg.DataObject.ProgrammeCast;
import com.cydara.myepg.DataObject.ProgrammeCastList;
import com.cydara.myepg.DataObject.ProgrammeEpisode;
import com.cydara.myepg.DataObject.ProgrammeEpisodeList;
import com.cydara.myepg.DataObject.ProgrammeImage;
import com.cydara.myepg.DataObject.ProgrammeImageList;
import com.cydara.myepg.DataObject.ProgrammeVideoFolder;
import com.cydara.myepg.DataObject.ProgrammeVideoFolderList;

import java.util.HashMap;

public class CompleteProgramme {
	/**
	 * Each collection is created with the object and never reassigned, so the put methods and
	 * getters work before any data arrives, and no getter returns null.
	 */
	private ProgrammeImageList mProgrammeImageList = new ProgrammeImageList();
	private ProgrammeEpisodeList mProgrammeEpisodeList = new ProgrammeEpisodeList();
	private ProgrammeVideoFolderList mProgrammeVideoFolderList = new ProgrammeVideoFolderList();
	private ProgrammeCastList mProgrammeCastList = new ProgrammeCastList();
	
	private String programmeID = null;
	
	/**
	 * Inserting an existing key replaces its value, and getUsualData returns null for a key that
	 * was never inserted.
	 */
	private HashMap usualData = new HashMap();
	
	public void setProgrammeID(String pid){
		programmeID = pid;
	}
	public String getProgrammeID(){
		return programmeID;

	}
	public void putProgrammeImage(ProgrammeImage img){
		mProgrammeImageList.add(img);
	}
	
	public void putProgrammeVideoFolder(ProgrammeVideoFolder videoFolder){
		mProgrammeVideoFolderList.add(videoFolder);
	}
	
	public void putProgrammeEpisode(ProgrammeEpisode episode){
		mProgrammeEpisodeList.add(episode);
	}
	
	public void putProgrammeCast(ProgrammeCast cast){
		mProgrammeCastList.add(cast);
	}
	
	public void insertData(String key , String value){
		usualData.put(key, value);
	}
	
	public Object getUsualData(String key){
		return usualData.get(key);
	}
	
	public ProgrammeImageList<ProgrammeImage> getProgrammeImage(){
		return mProgrammeImageList;
	}
	
	public ProgrammeVideoFolderList<ProgrammeVideoFolder> getProgrammeVideoFolder(){
		return mProgrammeVideoFolderList;
	}
	
	public ProgrammeEpisodeList<ProgrammeEpisode> getProgrammeEpisode(){
		return mProgrammeEpisodeList;
	}
	
	public ProgrammeCastList<ProgrammeCast> getProgrammeCast(){
		return mProgrammeCastList;
	}
	
}
