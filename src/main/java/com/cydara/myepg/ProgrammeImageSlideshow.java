/*
 * Fetches one programme's images in the background and shows those that have a large version in a
 * landscape gallery, opening at the image the caller picked. onCreate reads the programme id
 * ("pid") and the starting position ("default") from the intent extras, then starts DownloadTask
 * when Root.isOnline allows it. The task shows a progress dialog, loads the programme page data
 * through PPData off the UI thread, and passes its image list to endLoading. endLoading dismisses
 * the dialog, stores the list, and runs buildSlideShow. buildSlideShow filters the list before
 * binding the adapter, because filtering also moves defaultImage.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.DataObject.ProgrammeImage;
import com.cydara.myepg.DataObject.ProgrammeImageList;
import com.cydara.myepg.ShareObject.CompleteProgramme;
import com.cydara.myepg.adapters.SlideshowAdapter;
import com.cydara.myepg.base.ActivityBase;
import com.cydara.myepg.components.SlideshowGallery;
import com.cydara.myepg.model.PPData;

import java.util.ArrayList;

public class ProgrammeImageSlideshow extends ActivityBase{

    //****************************************************************************
    // PRIVATE DATA MEMBERS
    //****************************************************************************
	
	protected ProgressDialog pd = null;
	/**
	 * Id from the "pid" extra, passed as the only argument of DownloadTask.
	 */
	private String programme_id;
	private CompleteProgramme targetProgramme;
	private PPData obj_ppData;
	private SlideshowGallery gallery;
	private SlideshowAdapter mSlideshowAdapter;

	/**
	 * Gallery position to open on, from the "default" extra (0 when the extra is absent);
	 * filterImageList shifts it so it still points at the same image.
	 */
	private int defaultImage;
	/**
	 * Written by endLoading before buildSlideShow runs; filtered in place, so the adapter and the
	 * gallery see the same shortened list.
	 */
	private ArrayList<ProgrammeImage> mProgrammeImageList;
	
	//****************************************************************************
    // SLIDESHOW BUILDER (runs on the UI thread)
    //****************************************************************************
    private Runnable buildSlideShow = new Runnable() {
		public void run() {
			for(int index=0; index<mProgrammeImageList.size(); index++){
			}
			// Must run before the adapter is built and before setSelection, since it removes
			// entries and adjusts defaultImage.
			filterImageList(mProgrammeImageList);
			gallery = (SlideshowGallery)findViewById(R.id.slide_show);
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e("CHECK", "programmeImageSlideSHow:::buildshow:::onItemSelected:::"+position);
				}

				public void onNothingSelected(AdapterView<?> parent) {
				}
				
			});
			Log.e("CHECK", "gallery is "+gallery);
			// The adapter gets the already filtered list, so gallery positions match indexes in
			// mProgrammeImageList.
			mSlideshowAdapter = new SlideshowAdapter(ProgrammeImageSlideshow.this, R.layout.programme_image_slide_item, mProgrammeImageList);
			Log.e("CHECK", "ProgrammeImageSlideshow "+mSlideshowAdapter);
			gallery.setAdapter(mSlideshowAdapter);
			// Set after setAdapter. filterImageList has moved defaultImage into the filtered list.
			gallery.setSelection(defaultImage);
		}
	};
    
  //****************************************************************************
    // OVERRIDE FUNCTIONS
    //****************************************************************************
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("CHECK", "Slide Show Start");
        setContentView(R.layout.programme_image_slideshow);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Bundle b = this.getIntent().getExtras();
        programme_id = b.getString("pid");
        defaultImage = b.getInt("default");
        Log.e("CHECK", "ProgrammeImageSLideSHow:::onCreate:::defaultImage is:::"+defaultImage);
		obj_ppData = new PPData();
		// With no connection no task starts, so mProgrammeImageList stays null and the slideshow
		// is never built.
		if (Root.isOnline(this)) {
			new DownloadTask().execute(new String[] { programme_id });
		} else {
			Root.showDialog(this);
		}
		FlurryAgent.onPageView();
    }
    
    // Drops images that have no large version
    private void filterImageList(ArrayList<ProgrammeImage> list){
		// Example with defaultImage 3 and [A, null, B, C]: index 1 is removed and 1 < 3, so
		// defaultImage becomes 2, which is C's new index. A removal at defaultImage itself leaves
		// the value unchanged, so it then points at the next kept image.
		for(int count=0; count<list.size(); count++){
			ProgrammeImage target = list.get(count);
			if(target.getLarge()==null){
				Log.e("CHECK", "Slide Image List removing "+target.getLarge());
				// The post-decrement re-checks the element that shifted into this slot. For
				// example, with [null, null, X], count 0 removes the first item, drops to -1 and
				// loops back to 0, so the second null is still caught. The tapped position moves
				// back with each image removed before it.
				if(count < defaultImage) defaultImage--;
				list.remove(count--);
			}else{
				Log.e("CHECK", "Slide Image List keeping "+target.getLarge());
			}
		}
	}
    
    /**
     * Called from onPostExecute, which is already on the UI thread, so runOnUiThread runs
     * buildSlideShow at once.
     */
    private void endLoading(ProgrammeImageList<ProgrammeImage> result) {
    	Log.e("CHECk", "ProgrammePage:::endLoading "+result);
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}

		mProgrammeImageList = result;
		runOnUiThread(buildSlideShow);
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
		// Closes a progress dialog that is still up when the activity is destroyed, for example
		// while the download is running.
		if (pd != null) {
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}
	}
    
    //*****************************************************************************
	// PRIVATE USE CLASS
	//*****************************************************************************
	protected class DownloadTask extends AsyncTask<String, Void, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is indeterminate and not cancelable, so only endLoading, onCancelled or
			// onDestroy close it.
			pd = ProgressDialog.show(ProgrammeImageSlideshow.this, "",
					"loading...", true, false);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (pd != null) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}
		}
		
		@Override
		protected Object doInBackground(String... args) {
			Log.e("CHECK", "DownloadTask first argument is "+args[0]);
	    	// Runs on the worker thread. targetProgramme is kept as a field, but only its image
	    	// list is returned.
	    	targetProgramme = obj_ppData.getProgrammePageData(args[0]);
	    	Log.e("CHECK RUN", "ProgrammeImageSlide:::getDataFromApp:::"+targetProgramme);
			return targetProgramme.getProgrammeImage();
		}
		
		@Override
		protected void onPostExecute(Object result) {
			Log.e("CHECK", "DownloadTask onPostExecute "+result);
			// Unchecked cast of the value returned by getProgrammeImage in doInBackground.
			endLoading((ProgrammeImageList<ProgrammeImage>) result);
		}
	}
}
