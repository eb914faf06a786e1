/*
 * Shows one programme's detail screen. onCreate shows a progress dialog, reads the "pid" extra
 * and, when online, runs DownloadTask, whose background step fetches a CompleteProgramme through
 * PPData. endLoading swaps that object into currentProgramme and posts buildView on a Handler.
 * buildView fills the title, banner, latest-episode, photo, video, cast and description sections
 * and wires their click handlers, and the dialog is dismissed a second later. Each handler starts
 * a child activity with the programme id and title as extras, and most also log a Flurry event
 * carrying the same two values.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.DataObject.ProgrammeCast;
import com.cydara.myepg.DataObject.ProgrammeCastList;
import com.cydara.myepg.DataObject.ProgrammeEpisode;
import com.cydara.myepg.DataObject.ProgrammeEpisodeList;
import com.cydara.myepg.DataObject.ProgrammeImage;
import com.cydara.myepg.DataObject.ProgrammeImageList;
import com.cydara.myepg.DataObject.ProgrammeVideo;
import com.cydara.myepg.DataObject.ProgrammeVideoFolder;
import com.cydara.myepg.DataObject.ProgrammeVideoFolderList;
import com.cydara.myepg.DataObject.ProgrammeVideoImage;
import com.cydara.myepg.ShareObject.CompleteProgramme;
import com.cydara.myepg.adapters.GalleryAdapter;
import com.cydara.myepg.adapters.GalleryCastAdapter;
import com.cydara.myepg.adapters.GalleryVideoAdapter_IMAGE;
import com.cydara.myepg.base.ActivityBase;
import com.cydara.myepg.model.PPData;
import com.cydara.myepg.utils.AppData;
import com.cydara.myepg.utils.CommonUtils;
import com.cydara.myepg.utils.FBUtil;
import com.cydara.myepg.utils.ImageDownloader;
import com.cydara.myepg.utils.WebImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Extends ActivityBase, which supplies the setAdKey and handleAd calls made from buildView.
 */
public class ProgrammePage extends ActivityBase {
	
	/**
	 * Shared by onCreate, DownloadTask.onCancelled, endLoading and onDestroy; each checks for
	 * non-null and showing before dismissing, so several of them can run without conflict.
	 */
	protected ProgressDialog pd = null;
	
	/**
	 * Reads every section from currentProgramme, so it must run only after endLoading has stored
	 * the downloaded result; it runs on the UI thread because it is posted to a Handler made
	 * there.
	 */
	private Runnable buildView = new Runnable(){
		
		@Override
		public void run(){
			
			// The programmeTitle field set here is read again by each click handler below at click
			// time, so they all send the downloaded title.
			programmeTitle = (String) currentProgramme.getUsualData("programmeTitle");
			TextView title = (TextView) findViewById(R.id.p_title);

			
			setTitle("myEPG - " +  programmeTitle);
			title.setText(programmeTitle);
			
			String cat_type = (String) currentProgramme.getUsualData("cat_path");
			
			Button btn_info = (Button) findViewById(R.id.button_i_info);
			// onCreate hides this button first, so it appears only when the category path matches
			// one of these four values, ignoring case; a null path keeps it hidden.
			if(cat_type != null && (cat_type.equalsIgnoreCase("variety")
					|| cat_type.equalsIgnoreCase("foodandtravel") 
					|| cat_type.equalsIgnoreCase("lifestyle") 
					|| cat_type.equalsIgnoreCase("music"))){
				btn_info.setVisibility(View.VISIBLE);
			}
			
			TextView schedule = (TextView) findViewById(R.id.p_channelSchedule);
			schedule.setText((String) currentProgramme.getUsualData("programmeSchedule"));
			
			String imageUrl = (String) currentProgramme.getUsualData("programmeBanner");
			ImageView banner = (ImageView) findViewById(R.id.p_banner);
			
			// A minimum size on the ImageView keeps room for the banner while the download is
			// still pending.
			int h = 95,w = 225;
			banner.setMinimumHeight(h);
			banner.setMinimumWidth(w);
			
			if(imageUrl == null){
				banner.setImageResource(R.drawable.default_programme_banner);
			}else{
				// fetched off the UI thread, and set when it comes
				new ImageDownloader().download(imageUrl, banner);
			}
			
			
			// Stored in a field so onLatestBlockClicked can open the same episode later; it stays
			// null when the programme has no episodes, and then the block below is not shown.
			latestEpisode = getNextEpisode();
			
			if(latestEpisode != null){
				
				TextView episodeSectionHead = (TextView) findViewById(R.id.p_latest_headText);
				// The heading is a fixed label followed by the total episode count in brackets,
				// e.g. 12 episodes ends the text with "(12)".
				episodeSectionHead.setText("\u6bcf\u96c6\u5167\u5bb9(" + currentProgramme.getProgrammeEpisode().size() + ")");
				
				LinearLayout latestBlock = (LinearLayout) findViewById(R.id.latest_block);
				latestBlock.setVisibility(View.VISIBLE);
				
				TextView latestEpisodeText = (TextView) findViewById(R.id.p_latest_EpisodeText);
				TextView latestEpisodeDate = (TextView) findViewById(R.id.p_latest_EpisodeDate);
				
				// The text is the episode title, plus a newline and the description only when a
				// description exists.
				String episodeDescription = ProgrammePage.this.latestEpisode.epi_title;
				
				if(ProgrammePage.this.latestEpisode.epi_des != null){
					episodeDescription += "\n" + ProgrammePage.this.latestEpisode.epi_des;
				}
				
				latestEpisodeText.setText(episodeDescription);
				
				// The first-air time is parsed in slash form and shown again in dot form, so only
				// the separators change.
				Date date = CommonUtils.getDateFromStringAndFormat(ProgrammePage.this.latestEpisode.epi_firstTime, "yyyy/MM/dd HH:mm");
				
				latestEpisodeDate.setText("\u64ad\u51fa\u65e5\u671f: " + CommonUtils.getDateStringFromDate(date, "yyyy.MM.dd HH:mm" ));
				
			}
			
			View episodeHead = findViewById(R.id.episode_header);
			episodeHead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ProgrammeEpisodeList record = currentProgramme.getProgrammeEpisode();
					Intent intent = new Intent(ProgrammePage.this, EpisodeList.class);
					Bundle b = new Bundle();
					b.putString("pid", currentProgramme.getProgrammeID());
					b.putString("programmeTitle", programmeTitle);
					// The record is stored in the Root application under the class name plus
					// programme id, and the same string goes out as objectKey, so sender and
					// receiver share one key.
					b.putString("objectKey",record.getClass().toString() + currentProgramme.getProgrammeID());
					Root root = (Root) getApplication();
					root.setTransferObject(record.getClass().toString() + currentProgramme.getProgrammeID(), record);
					intent.putExtras(b);
					startActivity(intent);
					
					
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("programme_id", ProgrammePage.this.currentProgramme.getProgrammeID());
					params.put("programme_title", ProgrammePage.this.programmeTitle);
					FlurryAgent.onEvent("episode-list", params);
				}
			});
			
			View photoHead = findViewById(R.id.photo_header);
			photoHead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Unlike the other headers, only the programme id is passed here, with no
					// object placed in Root.
					Intent intent = new Intent(ProgrammePage.this, ProgrammeImageGrid.class);
					Bundle b = new Bundle();
					b.putString("pid", programme_id);
					intent.putExtras(b);
					startActivity(intent);
					
					
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("programme_id", ProgrammePage.this.currentProgramme.getProgrammeID());
					params.put("programme_title", ProgrammePage.this.programmeTitle);
					FlurryAgent.onEvent("image-grid", params);
				}
			});
			
			mProgrammeImageList = currentProgramme.getProgrammeImage();
			
			LinearLayout photoBlock = (LinearLayout) findViewById(R.id.photo_block);
			
			// Made visible only when the programme has at least one image; otherwise the block
			// keeps the visibility set in the layout.
			if(mProgrammeImageList.size() > 0){
				photoBlock.setVisibility(View.VISIBLE);
			}
			
			TextView imageSectionHead = (TextView) findViewById(R.id.p_image_headText);
			imageSectionHead.setText("\u76f8\u7247(" + mProgrammeImageList.size() + ")");
			
			gAdapter = new GalleryAdapter(ProgrammePage.this, 0, mProgrammeImageList);
			Gallery gallery_photo = (Gallery)findViewById( R.id.photo_gallery );
			gallery_photo.setAdapter( gAdapter );
			gallery_photo.setOnItemClickListener( new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					Log.e("CHECK","ITEM CLICK POSTION IS " + mProgrammeImageList.size());
					
						Intent intent = new Intent(ProgrammePage.this, ProgrammeImageSlideshow.class);
						Bundle b = new Bundle();
						b.putString("pid", ProgrammePage.this.programme_id);
						// The tapped gallery position goes out under "default", so the slideshow
						// can start at the image the user picked.
						b.putInt("default", position);
						intent.putExtras(b);
						startActivity(intent);
						
						
						Map<String, String> params = new HashMap<String, String>();
						params.put("programme_id", ProgrammePage.this.currentProgramme.getProgrammeID());
						params.put("programme_title", ProgrammePage.this.programmeTitle);
						FlurryAgent.onEvent("image-view", params);
						
						Log.e("CHECK","gallery photo onSelected:::");
				}
				
			});
			
			
			View movieHead = findViewById(R.id.movie_header);
			movieHead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ProgrammeVideoFolderList record = currentProgramme.getProgrammeVideoFolder();
					Intent intent = new Intent(ProgrammePage.this, VideoList.class);
					Bundle b = new Bundle();
					b.putString("pid", programme_id);
					b.putString("programmeTitle", programmeTitle);
					b.putString("objectKey",record.getClass().toString() + programme_id);
					Root root = (Root) getApplication();
					root.setTransferObject(record.getClass().toString()  +programme_id, record);
					intent.putExtras(b);
					startActivity(intent);
					
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("programme_id", ProgrammePage.this.currentProgramme.getProgrammeID());
					params.put("programme_title", ProgrammePage.this.programmeTitle);
					FlurryAgent.onEvent("video-list", params);
				}
			});
			
			// Both lists are rebuilt on each run of buildView, so a repeated run does not add
			// entries twice.
			mProgrammeVideoImageList = new ArrayList<ProgrammeVideoImage>();
			
			mProgrammeVideoList = new ArrayList<ProgrammeVideo>();
			
			mProgrammeVideoFolderList = currentProgramme.getProgrammeVideoFolder();
			
			ProgrammeVideoFolder obj_videoFolder;
			
			LinearLayout movieBlock = (LinearLayout) findViewById(R.id.movie_block);
			
			// Flattens every folder into one list of video thumbnails, so the gallery and the
			// count below are per playable video, not per folder.
			for(int v = 0;v < mProgrammeVideoFolderList.size(); v++) {
				collectVideoImage(mProgrammeVideoFolderList.get( v ), mProgrammeVideoImageList);
				obj_videoFolder =mProgrammeVideoFolderList.get(v);
			}
			
			
			int videoCounter = mProgrammeVideoImageList.size();
			Log.e("CHECK","ProgrammePage:::videoList number is:::" + videoCounter);
			// The video block is shown only when at least one video has a non-empty path, since
			// collectVideoImage skips the rest.
			if(videoCounter > 0){
				movieBlock.setVisibility(View.VISIBLE);
			}
			
			TextView videoSectionHead = (TextView) findViewById(R.id.p_movie_headText);
			videoSectionHead.setText("\u77ed\u7247(" + videoCounter + ")");
			
			
			
			gVideoAdapter = new GalleryVideoAdapter_IMAGE(ProgrammePage.this, 0, mProgrammeVideoImageList);
			Gallery gallery_movie = (Gallery)findViewById( R.id.movie_gallery );
			gallery_movie.setAdapter( gVideoAdapter );
			gallery_movie.setOnItemClickListener( new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The position indexes mProgrammeVideoImageList, which is the same list the
					// gallery adapter was built from.
					ProgrammeVideoImage target = mProgrammeVideoImageList.get(position);
					
					// The chosen video object goes into a static field on Root before the player
					// starts, alongside its path in the extras.
					Root.videoPlaying = target.programme_vdo;
					
					Intent intent = new Intent(ProgrammePage.this, VideoPlayer_new.class);
					Bundle b = new Bundle();
					b.putString("pid", programme_id);
					b.putString("moviePath", target.getVideoPath());
					b.putString("programmeTitle", programmeTitle);
					b.putString("programmePath", (String)currentProgramme.getUsualData("programme_path"));
					b.putString("categoryPath", (String)currentProgramme.getUsualData("cat_path"));
					
					Log.e("CHECK","ProgrammePage:::movieClick:::programmeTitle is:::" + programmeTitle);
					intent.putExtras(b);
					startActivity(intent);
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("programme_id", ProgrammePage.this.currentProgramme.getProgrammeID());
					params.put("programme_title", ProgrammePage.this.programmeTitle);
					FlurryAgent.onEvent("video-view", params);
				}
				
			});
			
			mProgrammeCastList = currentProgramme.getProgrammeCast();
			LinearLayout castBlock = (LinearLayout) findViewById(R.id.cast_block);
			if(mProgrammeCastList.size() > 0){
				castBlock.setVisibility(View.VISIBLE);
			}
			
			ProgrammeCast firstCast = null;
			
			// Only the first cast entry decides the display mode: without a head image, the whole
			// list is shown as text; with one, it is shown as a filtered image gallery.
			if(mProgrammeCastList.size() > 0){
				firstCast =  mProgrammeCastList.get( 0 );
			}
			
			if(firstCast != null){
				if(firstCast.cast_head_image == null){
					// no head images: list the cast as plain text grouped by type
					Gallery gallery_cast = (Gallery) findViewById(R.id.cast_gallery);
					gallery_cast.setVisibility(View.GONE);
					
					TextView castText = (TextView) findViewById(R.id.cast_text);
					castText.setVisibility(View.VISIBLE);
					
					String finalCastText = "";
					
					String currentCastType = "";
					
					// Groups consecutive entries by folder type, e.g. types A,A,B with names x,y,z
					// give "A: x, y" then a newline and "B: z"; a type that reappears later starts
					// a new line again.
					for(int i=0;i<mProgrammeCastList.size();i++){
						
						ProgrammeCast cast = mProgrammeCastList.get(i);
						
						// The type comparison ignores case, so types differing only in case stay
						// on one line.
						if(!currentCastType.equalsIgnoreCase(cast.cast_folder_type)){
							if(finalCastText.length() > 0){
								// Drops the trailing ", " left by the previous group before its
								// line break.
								finalCastText = finalCastText.substring(0, finalCastText.length() - 2);
								finalCastText += "\n";
							}
							finalCastText += cast.cast_folder_type + ": ";
							currentCastType = cast.cast_folder_type;
						}
						
						finalCastText += cast.cast_real_name + ", ";
					}
					
					// Removes the final ", "; the list holds at least one entry here, because
					// firstCast was non-null.
					finalCastText = finalCastText.substring(0, finalCastText.length() - 2);
					
					castText.setText(finalCastText);
					
					ImageView arrowCast = (ImageView) findViewById(R.id.arrow_cast);
					arrowCast.setVisibility(View.GONE);
				}else{
					View castHead = findViewById(R.id.cast_header);
					castHead.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ProgrammeCastList record = currentProgramme.getProgrammeCast();
							Intent intent = new Intent(ProgrammePage.this, CastList.class);
							Bundle b = new Bundle();
							b.putString("pid", programme_id);
							b.putString("programmeTitle", programmeTitle);
							b.putString("objectKey",record.getClass().toString() + programme_id);
							Root root = (Root) getApplication();
							root.setTransferObject(record.getClass().toString()  + programme_id, record);
							intent.putExtras(b);
							startActivity(intent);
							
							
							Map<String, String> params = new HashMap<String, String>();
							params.put("programme_id", ProgrammePage.this.currentProgramme.getProgrammeID());
							params.put("programme_title", ProgrammePage.this.programmeTitle);
							FlurryAgent.onEvent("cast-list", params);
						}
					});
					
					// Filtering happens before the heading count and the adapter are built, so
					// both reflect only the kept entries.
					filterMainCast(mProgrammeCastList);
					
					TextView castSectionHead = (TextView) findViewById(R.id.p_cast_headText);
					castSectionHead.setText("\u4eba\u7269(" + mProgrammeCastList.size() + ")");
					
					gCastAdapter = new GalleryCastAdapter(ProgrammePage.this, 0, mProgrammeCastList);
					Gallery gallery_cast = (Gallery)findViewById( R.id.cast_gallery );
					gallery_cast.setVisibility(View.VISIBLE);
					gallery_cast.setAdapter( gCastAdapter );
					gallery_cast.setOnItemClickListener( new AdapterView.OnItemClickListener(){
	
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							
							ProgrammeCast record = mProgrammeCastList.get( position );
							
							Intent intent = new Intent(ProgrammePage.this, CastView.class);
							Bundle b = new Bundle();
							b.putString("castId", record.cast_id);
							b.putString("pid", programme_id);
							b.putString("programmeTitle", programmeTitle);
							b.putString("mode","normal");
							b.putString("objectKey",record.getClass().toString() + record.cast_id);
							intent.putExtras(b);
							Root root = (Root) getApplication();
							root.setTransferObject(record.getClass().toString() + record.cast_id, record);
							startActivity(intent);
							
							Map<String, String> params = new HashMap<String, String>();
							params.put("programme_id", ProgrammePage.this.currentProgramme.getProgrammeID());
							params.put("programme_title", ProgrammePage.this.programmeTitle);
							FlurryAgent.onEvent("cast-view", params);
						}
						
					});
					
					
					
					// The ad key and ad handling are set up only on this image-gallery path, never
					// on the text-only cast path.
					setAdKey("YOUR_AD_UNIT/drama");
					
					
					// currentSavedInstance is non-null only when onCreate received saved state,
					// which selects the first argument passed to handleAd.
					if(currentSavedInstance != null){
						
						handleAd(true, false);
						
						
					}else{
						handleAd(false, false);
					}
				}
				
			}
			
			
			
			// The header and the description text below both start the same activity, with the
			// whole programme object placed in Root under its class name plus id.
			View desHead = findViewById(R.id.des_header);
			desHead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProgrammePage.this, ProgrammeDescription.class);
					Bundle b = new Bundle();
					b.putString("pid", programme_id);
					b.putString("programmeTitle", programmeTitle);
					b.putString("objectKey",currentProgramme.getClass().toString() + programme_id);
					Root root = (Root) getApplication();
					root.setTransferObject(currentProgramme.getClass().toString() + programme_id, currentProgramme);
					intent.putExtras(b);
					startActivity(intent);
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("programme_id", ProgrammePage.this.currentProgramme.getProgrammeID());
					params.put("programme_title", ProgrammePage.this.programmeTitle);
					FlurryAgent.onEvent("programme-description", params);
				}
			});
			
			TextView description = (TextView) findViewById(R.id.p_description);
			programmeDes = (String) currentProgramme.getUsualData("programmeDes");
			
			LinearLayout desBlock = (LinearLayout) findViewById(R.id.des_block);
			// The description block is made visible only for a non-empty description.
			if(programmeDes.length() > 0){
				desBlock.setVisibility(View.VISIBLE);
			}
			
			
			
			description.setText(programmeDes);
			
			description.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProgrammePage.this, ProgrammeDescription.class);
					Bundle b = new Bundle();
					b.putString("pid", programme_id);
					b.putString("programmeTitle", programmeTitle);
					b.putString("objectKey",currentProgramme.getClass().toString() + programme_id);
					Root root = (Root) getApplication();
					root.setTransferObject(currentProgramme.getClass().toString() + programme_id, currentProgramme);
					intent.putExtras(b);
					startActivity(intent);
					
					
					Map<String, String> params = new HashMap<String, String>();
					params.put("programme_id", ProgrammePage.this.currentProgramme.getProgrammeID());
					params.put("programme_title", ProgrammePage.this.programmeTitle);
					FlurryAgent.onEvent("programme-description", params);
				}
			});
		
		}
	};
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
	    super.onConfigurationChanged(newConfig);
	    
	    Display display = getWindowManager().getDefaultDisplay(); 
		display.getWidth();  // deprecated
		display.getHeight();  // deprecated
	    
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		
	    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
    		
	    }
	}
	
	/**
	 * Taken from the "pid" extra in onCreate and sent to every child activity as "pid".
	 */
	private String programme_id = null;
	private String programmeTitle = null;
	private String programmeActors = null;
	private String programmeSchedule = null;
	private String programmeBanner = null;
	private String programmeDes = null;
	private int thumbCount = 0;
	private boolean gotLatest = false;
	
	private XmlPullParser xmlParser = Xml.newPullParser();
	
	private WebImage webImg = new WebImage(this);
	private GalleryAdapter gAdapter;
	private GalleryVideoAdapter_IMAGE gVideoAdapter;
	private GalleryCastAdapter gCastAdapter;
	private Handler handler;
	private PPData obj_ppData = new PPData();
	/**
	 * Starts as an empty object that holds only the id from onCreate, and is replaced wholesale by
	 * endLoading with the downloaded result.
	 */
	private CompleteProgramme currentProgramme = new CompleteProgramme();
	
	private Runnable dataRetrieve;
    
    private ProgrammeImageList<ProgrammeImage> mProgrammeImageList;
    private ArrayList<ProgrammeVideoImage> mProgrammeVideoImageList;
    private ArrayList<ProgrammeVideo> mProgrammeVideoList;
    
    private ProgrammeCastList<ProgrammeCast> mProgrammeCastList;
    
    private ProgrammeEpisode latestEpisode;
    private String latestEpisodeNumber;
    private String latestEpisodeTitle;
    
    private Calendar cal = Calendar.getInstance();
    private int date = 0, month = 0, year = 0;
    
    private String movieKey = null;
    
    private ProgrammeVideoFolderList<ProgrammeVideoFolder> mProgrammeVideoFolderList;
	
    /**
     * Set only when the activity is recreated with saved state; buildView uses it to choose the
     * handleAd argument.
     */
    private Bundle currentSavedInstance = null;
    
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    	
    	// Every saved state carries this flag as true, so any bundle later handed back to onCreate
    	// contains it.
    	savedInstanceState.putBoolean("isAdLoaded", true);
    	
    	super.onSaveInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	Log.e("CHECK","ProgrammeDetailAct CREATION"); 
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.programme_page_layout);
        
        
        // The dialog is indeterminate and not cancelable by the user; it stays up until the code
        // dismisses it.
        pd = ProgressDialog.show(this, "", "loading...", true, false);
        
        // Assumes the launching intent carries extras; getExtras() returns null when there are
        // none, and this call would then throw.
        programme_id = getIntent().getExtras().getString("pid");
        
        
        currentProgramme.setProgrammeID(programme_id);
        
        Button btn_info = (Button) findViewById(R.id.button_i_info);
		btn_info.setVisibility(View.GONE);
		
		Display display = getWindowManager().getDefaultDisplay(); 
		display.getWidth();  // deprecated
		display.getHeight();  // deprecated
        
        
        Log.e("CHECK","Programme Page:::Programme ID is:::" + programme_id);
        
        // When offline, no download starts and the dialog is dismissed at once, so buildView never
        // runs and the sections keep their layout state.
        if(Root.isOnline(this)){
	        new DownloadTask().execute(programme_id);
	        
        }else{
        	if(pd != null && pd.isShowing()){
	  			 pd.dismiss();
  		   }
        	Root.showDialog(this);
        }
        
        // Kept for buildView, which runs later, after the download finishes.
        if(savedInstanceState != null){
        	currentSavedInstance = savedInstanceState;
        }
        
        
        FlurryAgent.onPageView();
        
        final String feed = "http://secure-sg.imrworldwide.com/cgi-bin/m?ci=YOUR_CLIENT_ID&cg=androidmyepg2&";
        // a blocking request, so it is sent off the UI thread
        new Thread(new Runnable() {
            public void run() {
                // The base feed already ends with '&', so the extra parameters join its query
                // string directly.
                AppData.pingNielsen(feed + "cc=1&si=programmepage&rnd=1234567890123456");
            }
        }).start();
        
	}
	
	@Override
	protected void onDestroy(){
        // Dismissing here stops the dialog from outliving the activity when it is closed during
        // loading.
        if(pd != null && pd.isShowing()){
		   pd.dismiss();
	   }
        super.onDestroy();
	}
    
	
	
	/**
	 * Takes the programme id as its only argument and returns the loaded data as Object, which
	 * onPostExecute casts to CompleteProgramme.
	 */
	protected class DownloadTask extends AsyncTask<String, Void, Object> {
		   
		   
		   @Override
		   protected void onPreExecute() {
		   }

		   @Override
		   protected void onCancelled() {
			  super.onCancelled();
			  
	   		   // After a cancel, onPostExecute and so endLoading do not run, so the dialog is
	   		   // dismissed here instead.
	   		   if(pd != null && pd.isShowing()){
	   			  pd.dismiss();
	   		   }
		   }
		   
		   @Override
		   protected Object doInBackground(String... args) {
			  
			  // Runs on AsyncTask's worker thread, so the blocking fetch stays off the UI thread.
			  return obj_ppData.getProgrammePageData(args[0]);
		   }
		   @Override
		   protected void onPostExecute(Object result) {
		      // Runs on the UI thread, which is what lets endLoading create its Handler and touch
		      // views.
		      endLoading( (CompleteProgramme) result);
		   }
		}

	
	private void collectVideoImage( ProgrammeVideoFolder folder, ArrayList< ProgrammeVideoImage > list )
	{

		// Keeps list order and appends after any entries already present, so calls for successive
		// folders build one combined list.
		for( int i = 0; i < folder.videoList.size(); i++ ){
			
			String vdoPath = folder.videoList.get( i ).path;
			
			// Videos with a null or empty path are skipped and never appear in the gallery or its
			// count.
			if(vdoPath != null && !vdoPath.equals("")){
				ProgrammeVideoImage vdoThm = new ProgrammeVideoImage();
				
				vdoThm.setVideoPath(vdoPath);
				vdoThm.setSmall(folder.videoList.get( i ).thumb);
				// The full video object is kept with the thumbnail entry, so a gallery tap can
				// hand it to Root.videoPlaying.
				vdoThm.programme_vdo = folder.videoList.get(i);
				
				list.add(vdoThm);
			}
		}

	}
	
	private void collectVideo( ProgrammeVideoFolder folder, ArrayList< ProgrammeVideo > list ) {

		// Unlike collectVideoImage, this copies every video in the folder without checking its
		// path.
		for( int i = 0; i < folder.videoList.size(); i++ ){
			ProgrammeVideo vdo = folder.videoList.get( i );
			list.add( vdo );
		}

	}
	
	// keeps only actors that have a head image
	private void filterMainCast(ProgrammeCastList<ProgrammeCast> list)
	{
		
		// Removes entries in place from the passed list.
		for(int i=0;i<list.size();i++){
			
			ProgrammeCast target = list.get( i );
			
			// The folder type is compared case-sensitively with the fixed type literal, unlike the
			// case-insensitive grouping in buildView's text mode.
			if(!target.cast_folder_type.equals("演員") || target.cast_head_image == null){
				list.remove(i);
				// After a removal the next entry shifts down into index i, so stepping back one
				// makes the loop check it; e.g. with [drop, keep], index 0 is removed, i goes to
				// -1, then 0 checks the kept entry.
				i--;
			}
		}
	}
	
	
	private void endLoading(CompleteProgramme result){
		
		Log.e("CHECk","ProgrammePage:::endLoading " + result);
		
        // Replaces the placeholder object from onCreate, so click handlers made later read the
        // downloaded data.
        currentProgramme = result;
        
        // Created here on the UI thread, so the runnables posted to it run on that thread.
        handler = new Handler();
        
        // Posting rather than calling buildView directly lets it run after the current callback
        // returns; the dismiss posted after it, with a one-second delay, follows it.
        handler.post(buildView);
        handler.postDelayed(new Runnable() {
  		   @Override
  		   public void run() {
  		      if(pd != null && pd.isShowing()){
  		    	 pd.dismiss();
  		      }
  		   }
  		}, 1000L);
	}
	
	
	/**
	 * The public single-View signature matches the form Android uses for layout onClick handlers.
	 */
	public void onFacebookClicked(View view){
		
		
		Log.e("Debug","onFacebookClicked");
		
		FBUtil fbUtil = new FBUtil(this, this);
		
		// The shared page address is built from the category path and programme path, and the
		// banner URL goes along as the image.
		fbUtil.callFeed("http://programme.broadcaster.example/" + currentProgramme.getUsualData("cat_path") + "/" + currentProgramme.getUsualData("programme_path"), (String)currentProgramme.getUsualData("programmeBanner"));
	}
	
	/**
	 * No object is placed in Root before this launch, unlike the header handlers in buildView.
	 */
	public void onIInfoClicked(View view){
		
		Intent intent = new Intent(ProgrammePage.this, EpisodeInfoList.class);
		Bundle b = new Bundle();
		b.putString("pid", programme_id);
		b.putString("programmeTitle", programmeTitle);
		b.putString("objectKey","");
		intent.putExtras(b);
		startActivity(intent);
	}
	
	/**
	 * latestEpisode is null until buildView has run with at least one episode, so taps before then
	 * do nothing.
	 */
	public void onLatestBlockClicked(View view){
	
		if(latestEpisode != null){
			
			Intent intent = new Intent(ProgrammePage.this, EpisodeView.class);
			Bundle b = new Bundle();
			b.putString("pid", programme_id);
			b.putString("eid", latestEpisode.epi_id);
			b.putString("objectKey","");
			intent.putExtras(b);
			startActivity(intent);
			
		}
	}
	
	/**
	 * Returns null when there are no episodes; otherwise it returns one episode picked by the loop
	 * below, and needs each epi_firstTime to parse in slash form.
	 */
	public ProgrammeEpisode getNextEpisode(){
		
		currentProgramme.getProgrammeEpisode();
		
		Date now = new Date();
		
		if(currentProgramme.getProgrammeEpisode().size() > 0){
			
			int episodeIndex = 0;
			
			// Walks episodes in list order and stops at the first one that first aired before now;
			// episodeIndex keeps the last index that was not in the past.
			for(int i=0;i<currentProgramme.getProgrammeEpisode().size();i++){
				
				ProgrammeEpisode episode = currentProgramme.getProgrammeEpisode().get(i);
				
				Date episodeDate = CommonUtils.getDateFromStringAndFormat(episode.epi_firstTime, "yyyy/MM/dd HH:mm");
				
				if(episodeDate.before(now)){
					break;
				}
				// E.g. first-air times future, future, past give index 1; when the first entry is
				// already past the index stays 0, and when none are past it ends at the last
				// index.
				episodeIndex = i;
			}
			
			if(episodeIndex > currentProgramme.getProgrammeEpisode().size() - 1){
				ProgrammeEpisode episode = currentProgramme.getProgrammeEpisode().get(episodeIndex - 1);
			}
			
			// Returns the episode at the chosen index; the loop only ever sets it to a valid
			// position.
			return currentProgramme.getProgrammeEpisode().get(episodeIndex);
			
		}else{
			return null;
		}
	}
	
}
