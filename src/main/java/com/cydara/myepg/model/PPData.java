/*
 * Downloads the XML for one programme id over HTTP and builds a CompleteProgramme from it, using a
 * copy from Root instead when getProgrammePageData finds one. getFromWebService walks the
 * pull-parser events once. Opening tags create the current image, episode, video, cast or
 * video-folder object. Text events either fill fields of whichever object is current or store
 * page-level values through insertData, and closing tags attach the finished object to
 * resultProgramme or to the current folder. A parse that reaches the end is passed to
 * Root.putProgramme and returned, while any exception ends the fetch with null.
 */
package com.cydara.myepg.model;

import android.util.Xml;

import com.cydara.myepg.DataObject.ProgrammeCast;
import com.cydara.myepg.DataObject.ProgrammeEpisode;
import com.cydara.myepg.DataObject.ProgrammeImage;
import com.cydara.myepg.DataObject.ProgrammeVideo;
import com.cydara.myepg.DataObject.ProgrammeVideoFolder;
import com.cydara.myepg.Root;
import com.cydara.myepg.ShareObject.CompleteProgramme;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;

/**
 * Fetches one programme page feed and turns it into a CompleteProgramme. Each fetch fills a fresh
 * resultProgramme, so the pages of several calls on the same PPData stay apart; thumbCount is
 * never reset between calls.
 */
public class PPData {
	
	/**
	 * One parser per PPData, reused by every getFromWebService call; setInput points it at the new
	 * reader and restarts it from the beginning of that input.
	 */
	private XmlPullParser	xmlParser		= Xml.newPullParser();
	
	private int 			thumbCount;
	
	/**
	 * Hold the last text read for these page tags and are kept after the call returns; a later
	 * fetch whose feed lacks one of these tags leaves the earlier value in place.
	 */
	private String			programmeTitle, programmeDes, programmeActors, programmeBanner, programmeSchedule;
	
	private CompleteProgramme resultProgramme = new CompleteProgramme();
	
	/**
	 * Opens the URL and buffers the response stream; any exception while opening is swallowed and
	 * null is returned instead of a stream.
	 */
	private InputStream getInputStream(String url){
		BufferedInputStream	inputStream		= null;
		try {
			URL 			uObj			= new URL(url);
			URLConnection 	con				= uObj.openConnection();
			inputStream							= new BufferedInputStream(con.getInputStream());
		} catch (Exception e) {
		}
		return inputStream;																		
	}
	
	/**
	 * A non-null result from Root.getProgramme is returned untouched, otherwise the feed is
	 * fetched, and a successful fetch also stores its result through Root.putProgramme; a failed
	 * fetch returns null and stores nothing, so the next call for the same id goes to the network
	 * again.
	 */
	public CompleteProgramme getProgrammePageData( String programme_id ){
		
		CompleteProgramme cachedResult = Root.getProgramme(programme_id);
		
		if ( cachedResult == null ) {
			cachedResult = getFromWebService(programme_id);
		}
		return cachedResult;
	}
	
	public CompleteProgramme getFromWebService( String programme_id ){
		
		CompleteProgramme	programme		= null;
		InputStreamReader	iSr				= null;
		try {
			// When getInputStream returns null, the InputStreamReader constructor throws
			// NullPointerException, so a connection failure ends here with a null result.
			iSr					= new InputStreamReader( getInputStream( "http://guide.example/2.1/pp.php?programme_id=" + programme_id ) );
			xmlParser.setInput( iSr );
		} catch (Exception e) {
			return programme;
		}
		
		
		try {
			// TEXT events are matched against the most recent opening tag; a closing tag clears it,
			// so the text after one is matched against none.
			int 				eventType		= xmlParser.getEventType();
			String				elementName		= null;
			ProgrammeImage		thm				= null;
			ProgrammeVideoFolder vdoFolder = null;
			ProgrammeVideo 		vdo				= null;
			ProgrammeEpisode	epi				= null;
			ProgrammeCast		cast			= null;
			
			// A new object per call keeps entries from an earlier fetch out of this one; the id is
			// set before parsing so it is present even when the feed carries none.
			resultProgramme = new CompleteProgramme();
			resultProgramme.setProgrammeID(programme_id);
			String concatThumb = "";

			while ( eventType != XmlPullParser.END_DOCUMENT ) {
				
				switch ( eventType ) {
					
					// Only one object of each kind is in progress at a time: a second opening tag
					// of the same kind replaces the current one, and the following text events
					// write into whichever object is current.
					case XmlPullParser.START_TAG	: 	elementName		= xmlParser.getName();
					
														if( elementName.equalsIgnoreCase("image") ){
															thm = new ProgrammeImage();
														}
														else if( elementName.equalsIgnoreCase("episode") ){
															epi	= new ProgrammeEpisode();
														}
														else if( elementName.equalsIgnoreCase("video") ){
															vdo	=	new ProgrammeVideo();
														}
														else if( elementName.equalsIgnoreCase("cast") ){
															cast		= new ProgrammeCast();
														}
														else if( elementName.equalsIgnoreCase("videos_folder") ){
															vdoFolder		= new ProgrammeVideoFolder();
														}
														break;
					
					case XmlPullParser.END_TAG		: 	elementName		= xmlParser.getName();
					
														if( elementName.equalsIgnoreCase("image") ){
															resultProgramme.putProgrammeImage(thm);
															thm				=	null;
															thumbCount++;
														}
														else if( elementName.equalsIgnoreCase("video") ){
															// A video is attached to the folder opened most
															// recently; a video that closes before any
															// videos_folder has opened finds vdoFolder null,
															// throws, and the whole fetch returns null.
															vdoFolder.addVideo(vdo);
														}
														else if( elementName.equalsIgnoreCase("episode") ){
															resultProgramme.putProgrammeEpisode(epi);
														}
														else if( elementName.equalsIgnoreCase("videos_folder") ){
															resultProgramme.putProgrammeVideoFolder(vdoFolder);
														}
														else if( elementName.equalsIgnoreCase("cast") ){
															resultProgramme.putProgrammeCast(cast);
															cast				=	null;
														}
														elementName		= null;
														break;
					
					case XmlPullParser.TEXT			:	
														if( elementName == null ){
															break;
														}
														if( elementName.equalsIgnoreCase("programme_title") ){
															programmeTitle = xmlParser.getText();
															resultProgramme.insertData("programmeTitle", programmeTitle);
														}
														else if( elementName.equalsIgnoreCase("cat_path") ){
															resultProgramme.insertData("cat_path", xmlParser.getText() );
														}
														else if( elementName.equalsIgnoreCase("programme_path") ){
															resultProgramme.insertData("programme_path", xmlParser.getText());
														}
														else if( elementName.equalsIgnoreCase("channel_schedule_zh") ){
															programmeSchedule = xmlParser.getText();
															resultProgramme.insertData("programmeSchedule", programmeSchedule);
														}
														else if( elementName.equalsIgnoreCase("main_actors") ){
															programmeActors = xmlParser.getText();
															resultProgramme.insertData("programmeActors", programmeActors);
														}
														else if( elementName.equalsIgnoreCase("banner_image") ){
															programmeBanner = xmlParser.getText();
															resultProgramme.insertData("programmeBanner", programmeBanner);
														}
														else if( elementName.equalsIgnoreCase("thumb") ){
															// Thumb and main text need an open image element:
															// before one, thm is null, the NullPointerException
															// is caught by the outer handler and the fetch
															// returns null without caching. Episode, video and
															// cast fields behave the same way before their first
															// opening tag.
															thm.setSmall(xmlParser.getText());
															concatThumb += xmlParser.getText() + "~";
														}
														else if( elementName.equalsIgnoreCase("main") ){
															thm.setLarge(xmlParser.getText());
														}
														else if( elementName.equalsIgnoreCase("description") ){
															programmeDes = xmlParser.getText();
															resultProgramme.insertData("programmeDes", programmeDes);
														}
														else if( elementName.equalsIgnoreCase("episode_title") ){
															epi.epi_title	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("episode_id") ){
															epi.epi_id		= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("episode_no") ){
															epi.epi_num		= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("episode_first_time_onair") ){
															epi.epi_firstTime	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("episode_description") ){
															epi.epi_des		= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("episode_preview_path") ){
															epi.epi_prev_path	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("episode_preview_thumb") ){
															epi.epi_prev_thumb	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("episode_preview_video_id") ){
															epi.epi_prev_vid	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("video_folder_id") ){
															vdo.folder_id		= xmlParser.getText();
															// Folder-level id, type and programme id come from
															// the first video that supplies each, since only a
															// null value is overwritten: with videos typed
															// "clip" then "full" in one folder, folder_type
															// stays "clip".
															if ( vdoFolder.folder_id == null ) {
																vdoFolder.folder_id = xmlParser.getText();
															}
														}
														else if( elementName.equalsIgnoreCase("video_path") ){
															vdo.path			= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("video_title") ){
															vdo.title			= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("video_thumb") ){
															vdo.thumb			= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("video_id") ){
															vdo.vid				= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("video_duration") ){
															vdo.duration				= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("video_type") ){
															vdo.video_type				= xmlParser.getText();
															if ( vdoFolder.folder_type == null ) {
																vdoFolder.folder_type = xmlParser.getText();
															}
														}
														else if( elementName.equalsIgnoreCase("video_programme_title") ){
															vdo.video_programme_title	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("video_programme_id") ){
															vdo.programme_id	= xmlParser.getText();
															if ( vdoFolder.programme_id == null ) {
																vdoFolder.programme_id = xmlParser.getText();
															}
														}
														else if( elementName.equalsIgnoreCase("cast_id") ){
															cast.cast_id	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("cast_real_name") ){
															cast.cast_real_name	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("cast_fake_name") ){
															cast.cast_fake_name	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("cast_occupation") ){
															cast.cast_occupation	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("cast_gender") ){
															cast.cast_gender	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("cast_age") ){
															cast.cast_age	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("cast_personality") ){
															cast.cast_personality	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("cast_profile") ){
															cast.cast_profile	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("cast_history") ){
															cast.cast_history	= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("cast_head_image") ){
															cast.cast_head_image= xmlParser.getText();
														}
														else if( elementName.equalsIgnoreCase("cast_folder_type") ){
															cast.cast_folder_type= xmlParser.getText();
														}
														break;
					
					default							:	break;
				}
				
				eventType	= xmlParser.next();
			}
			// Reached only when END_DOCUMENT arrives without an exception; the reader is closed
			// before the result is published.
			iSr.close();
			// Blocks the calling thread for two seconds on every successful network fetch, before
			// caching; results served from Root in getProgrammePageData skip this delay.
			Thread.sleep(2000);
			
			Root.putProgramme(resultProgramme);
			// Assigned only after the whole parse and the caching succeed; any exception above
			// leaves programme null, even though resultProgramme may already hold a partly filled
			// page.
			programme = resultProgramme;

		} catch (Exception e) {
			
		}

		return programme;
	}
	
}
