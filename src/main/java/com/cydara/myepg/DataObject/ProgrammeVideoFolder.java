/*
 * Groups videos under one folder's type, id and programme id. videoList is created with the
 * object, so addVideo can append straight away.
 */
package com.cydara.myepg.DataObject;

public class ProgrammeVideoFolder {
	
	public ProgrammeVideoList<ProgrammeVideo> videoList = new ProgrammeVideoList<ProgrammeVideo>();
	
	public String folder_type = null;
	public String folder_id = null;
	public String programme_id = null;
	
	public void addVideo(ProgrammeVideo vdo){
		videoList.add(vdo);
	}

}
