/*
 * Shows one episode's title, programme name, first air time and description, with optional preview
 * and programme buttons. onCreate takes the data from an object the application holds under the
 * objectKey extra, either a ScheduleProgramme or a ProgrammeEpisode. Without one, it downloads the
 * programme's full data with DownloadCompleteProgrammeTask and picks the episode whose id matches
 * the eid extra. The loading dialog opens at the start of onCreate and is closed by whichever path
 * finishes, by the task's cancel or by onDestroy. The preview button looks up the episode's
 * preview video in the downloaded programme's video folders and hands it to the player.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.DataObject.ProgrammeEpisode;
import com.cydara.myepg.DataObject.ProgrammeEpisodeList;
import com.cydara.myepg.DataObject.ProgrammeVideo;
import com.cydara.myepg.DataObject.ProgrammeVideoFolder;
import com.cydara.myepg.ShareObject.CompleteProgramme;
import com.cydara.myepg.base.ActivityBase;
import com.cydara.myepg.model.PPData;
import com.cydara.myepg.model.ScheduleProgramme;
import com.cydara.myepg.utils.AppData;
import com.cydara.myepg.utils.CommonUtils;

import java.util.Date;

public class EpisodeView extends ActivityBase {
	
	/**
	 * Set from the transfer object or from the downloaded list; loadProgrammeEpisode does nothing
	 * while it is null.
	 */
	private ProgrammeEpisode episode;
	/**
	 * Set only after a download. onPreviewClicked needs it, and loadProgrammeEpisode takes the
	 * subtitle and title from it when present.
	 */
	private CompleteProgramme completeProgramme;
	private Object transferObject;
	
	private ProgressDialog pd = null;
	
	private String episodeId = "";
	private String programmeId = "";
	private String programmeTitle = "";
	private String mode = "";
	private String objectKey = "";
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// onCreate only checks whether a saved state exists, and passes true as handleAd's first
		// argument when it does.
		savedInstanceState.putBoolean("isAdLoaded", true);
		super.onSaveInstanceState(savedInstanceState);
	}			
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.episode_view);
        
		pd = ProgressDialog.show(this, "", "loading...", true, false);
		
		Bundle b = getIntent().getExtras();
		programmeId = b.getString("pid");
		programmeTitle = b.getString("programmeTitle");
		
		episodeId = b.getString("eid");
		mode = b.getString("mode");
		// Normalised to empty so that the equalsIgnoreCase check in loadProgrammeEpisode never
		// sees null.
		mode = mode == null ? "" : mode;
		objectKey = b.getString("objectKey");

		if(programmeTitle != null) {
			setTitle("myEPG - " + programmeTitle + " - 每集內容");
		}
		
		if(objectKey != null && objectKey.length() > 0) {
			Root root = (Root)getApplication();
			transferObject = root.getTransferObject(objectKey);
		}
	
		// With no object under the key, the data must come from the network; when offline, the
		// dialog is closed and Root.showDialog is shown instead.
		if(transferObject == null) {
			if(Root.isOnline(this)) {
				new DownloadCompleteProgrammeTask().execute(programmeId);
				
			}
			else {
				if(pd != null && pd.isShowing()) {
					pd.dismiss();
				}
		    	Root.showDialog(this);					
			}
		}
		else {
			// The class is compared exactly; for any other type, neither loader runs.
			if(transferObject.getClass() == ScheduleProgramme.class) {
				loadScheduleProgramme();
			}
			else if(transferObject.getClass() == ProgrammeEpisode.class) {
				episode = (ProgrammeEpisode)transferObject;
				loadProgrammeEpisode();
			}
		}
		
		setAdKey("tvb.ios.myepg/drama");
		
		if(savedInstanceState != null) {
	    	handleAd(true, false);
		}
		else {
			handleAd(false, false);
		}
		
		FlurryAgent.onPageView();
	}
	
	public void loadScheduleProgramme() {
    	ScheduleProgramme record = (ScheduleProgramme)transferObject;
    	
    	TextView title = (TextView)findViewById(R.id.title);
    	title.setText(record.episode_title);
    	
    	TextView subtitle = (TextView)findViewById(R.id.subtitle);
    	subtitle.setText(record.title_zh);
    	
    	TextView dateTitle = (TextView)findViewById(R.id.date_title);
    	// Takes characters 0 to 9 as the date and 11 to 15 as hours and minutes, skipping the
    	// separator at index 10 and any seconds. start_datetime must therefore be at least 16
    	// characters long, with dashes in the date part.
    	Date date = CommonUtils.getDateFromStringAndFormat(record.start_datetime.substring(0, 10) + " " + record.start_datetime.substring(11, 16), "yyyy-MM-dd HH:mm");
    	dateTitle.setText("播出日期: " + CommonUtils.getDateStringFromDate(date, "yyyy.MM.dd HH:mm"));	
    	
    	TextView description = (TextView)findViewById(R.id.description);
    	description.setText(record.episode_description);
    	description.setMovementMethod(new ScrollingMovementMethod());
    	description.setTextSize(AppData.getTextSize(this));
    	
    	if(record.programme_id.length() >= 0) {
    		if(record.has_PP.equalsIgnoreCase("true")) {
    	    	LinearLayout buttonProgrammeWrapper = (LinearLayout)findViewById(R.id.button_programme_wrapper);
    	    	buttonProgrammeWrapper.setVisibility(View.VISIBLE);
    	    	Button buttonProgramme = (Button)findViewById(R.id.button_programme);
    	    	buttonProgramme.setVisibility(View.VISIBLE);    			
    		}
    	}
    	
    	// From here on, the screen title uses the episode title rather than the programme title
    	// from the extras.
    	programmeTitle = record.episode_title;
		setTitle("myEPG - " + programmeTitle + " - 每集內容");
    	
    	if(pd != null) {
    		pd.dismiss();
    	}
	}
	
    private class DownloadCompleteProgrammeTask extends AsyncTask<String,Void,Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
        protected void onCancelled() {
            super.onCancelled();
            if(pd != null && pd.isShowing()) {
            	pd.dismiss();
            }
        }
		
		@Override
		protected Object doInBackground(String... args) {
	    	PPData obj_ppData = new PPData();
			// Fetches by programme id, not episode id; the episode is found afterwards in
			// onCompleteProgrammeTaskFinished.
			return obj_ppData.getProgrammePageData(args[0]);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onCompleteProgrammeTaskFinished(result);
		}
	}
    
    private void onCompleteProgrammeTaskFinished(Object result) {
    	
    	if(pd != null) {
    		pd.dismiss();
    	}
    	
    	completeProgramme = (CompleteProgramme)result;
    	
    	ProgrammeEpisodeList<ProgrammeEpisode> episodeList = completeProgramme.getProgrammeEpisode();
    	
    	// A linear, case-insensitive scan on the id, in which the first match wins. If none
    	// matches, episode keeps its earlier value, and when that is null nothing is shown,
    	// although the dialog is already closed.
    	for(int i=0; i<episodeList.size(); i++) {
    		ProgrammeEpisode record = episodeList.get(i);
    		
			if(episodeId.equalsIgnoreCase(record.epi_id)) {
				episode = record;
				break;
			}
    	}
    	
    	if(episode != null) {
    		loadProgrammeEpisode();
    	}
    }
    
    public void loadProgrammeEpisode() {
    	if(episode != null) {
    		Log.e("DEBUG", "loadingProgrammeEpisode");
        	TextView title = (TextView)findViewById(R.id.title);
        	title.setText(episode.epi_title);
        	
        	TextView subtitle = (TextView)findViewById(R.id.subtitle);
        	if(completeProgramme != null) {
            	subtitle.setText((String)completeProgramme.getUsualData("programmeTitle"));	
        	}
        	else {
        		subtitle.setText(programmeTitle);	
        	}
        	
        	TextView dateTitle = (TextView)findViewById(R.id.date_title);
        	// Uses the same slicing as loadScheduleProgramme, but the date part is parsed with
        	// slashes, so epi_firstTime must use the yyyy/MM/dd form.
        	Date date = CommonUtils.getDateFromStringAndFormat(episode.epi_firstTime.substring(0, 10) + " " + episode.epi_firstTime.substring(11, 16), "yyyy/MM/dd HH:mm");
        	dateTitle.setText("播出日期:" + CommonUtils.getDateStringFromDate(date, "yyyy.MM.dd HH:mm"));	
        	
        	TextView description = (TextView)findViewById(R.id.description);
        	description.setText(episode.epi_des);
        	description.setMovementMethod(new ScrollingMovementMethod());
        	description.setTextSize(AppData.getTextSize(this));
        	
        	// The preview button appears whenever a preview path exists, but onPreviewClicked only
        	// acts if completeProgramme was downloaded.
        	if(episode.epi_prev_path != null) {
        		LinearLayout buttonPreviewWrapper = (LinearLayout)findViewById(R.id.button_preview_wrapper);
        		buttonPreviewWrapper.setVisibility(View.VISIBLE);
        		Button buttonPreview = (Button)findViewById(R.id.button_preview);
        		buttonPreview.setVisibility(View.VISIBLE);
        	}
        	
        	// Only the "full" mode shows the programme button; EpisodeList passes "normal".
        	if(mode.equalsIgnoreCase("full")) {
    	    	LinearLayout buttonProgrammeWrapper = (LinearLayout)findViewById(R.id.button_programme_wrapper);
    	    	buttonProgrammeWrapper.setVisibility(View.VISIBLE);
    	    	Button buttonProgramme = (Button)findViewById(R.id.button_programme);
    	    	buttonProgramme.setVisibility(View.VISIBLE);    			
        	}
        	
        	// An episode handed over directly comes without the full programme data
        	if(completeProgramme != null) {
        		programmeTitle = (String)completeProgramme.getUsualData("programmeTitle");
        	}
			setTitle("myEPG - " + programmeTitle + " - 每集內容");
        	
        	if(pd != null) {
        		pd.dismiss();
        	}
    	}
    }
    
    public void onProgrammeClicked(View view) {
    	if(programmeId != null) {
			Intent intent;
			intent = new Intent(this, ProgrammePage.class);
			Bundle b = new Bundle();
			b.putString("pid", programmeId);
			intent.putExtras(b);
			startActivity(intent);
    	}
    }
    
    public void onPreviewClicked(View view) {
    	if(completeProgramme != null) {
        	ProgrammeVideo targetVideo = null;
    		// The break leaves only the inner loop, so the scan goes on through later folders, and
    		// a match in a later folder replaces one found earlier.
    		for(int i=0; i<completeProgramme.getProgrammeVideoFolder().size(); i++) {
    			ProgrammeVideoFolder folder = completeProgramme.getProgrammeVideoFolder().get(i);
    			for(int j=0; j<folder.videoList.size(); j++) {
    				ProgrammeVideo video = folder.videoList.get(j);
    				if(video.vid.equalsIgnoreCase(episode.epi_prev_vid)) {
    					targetVideo = video;
    					break;
    				}
    			}
    		}
    		
    		if(targetVideo != null) {
    			// The chosen video is put in a static field on Root before the player starts, in
    			// addition to the path sent in the extras.
    			Root.videoPlaying = targetVideo;
    			Intent intent = new Intent(this, VideoPlayer_new.class);
    			Bundle b = new Bundle();
    			b.putString("pid", programmeId);
    			b.putString("moviePath", targetVideo.path);
    			b.putString("programmeTitle", programmeTitle);
    			intent.putExtras(b);
    			startActivity(intent);
    		}
    	}
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}
}
