/*
 * Shows one featured video at the top and up to six shuffled featured videos in a list, with
 * handlers that open the programme page, the full video list, a share feed or the player. onCreate
 * reads the programme fields from the intent extras. When objectKey names an object in the Root
 * application whose class is exactly ProgrammeVideo, onCreate keeps it as record and adds a row
 * for it. DownloadTask then fetches the cached featured videos off the UI thread, and
 * onTaskFinished fills the list. Only that transfer path sets record, so the share, play and row
 * handlers depend on it having arrived.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.DataObject.ProgrammeVideo;
import com.cydara.myepg.ShareObject.CompleteProgramme;
import com.cydara.myepg.adapters.VideoListAdapter;
import com.cydara.myepg.base.ListActivityBase;
import com.cydara.myepg.components.VideoRowView;
import com.cydara.myepg.model.PPData;
import com.cydara.myepg.utils.FBUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VideoLandingView extends ListActivityBase implements android.view.View.OnClickListener {
    private ProgressDialog pd = null;
    private String programmeId;
    private String programmeTitle;
    private String categoryPath;
    private String programmePath;
    private String objectKey;
    /**
     * Backs the list adapter; it stays null until onTaskFinished receives a non-null result, and
     * onListItemClick indexes into it by row position.
     */
    private ArrayList<ProgrammeVideo> records = null;
    private ProgrammeVideo record;
    /**
     * Looked up in Root by objectKey; it stays null when objectKey is null or empty.
     */
    private Object transferObject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_landing_view);

        Bundle b = getIntent().getExtras();
        programmeId = b.getString("pid");
        programmeTitle = b.getString("programmeTitle");
        categoryPath = b.getString("categoryPath");
        programmePath = b.getString("programmePath");
        objectKey = b.getString("objectKey");
        Log.e("CHECK", "VideoLandingView:::objectKey is:::" + objectKey);
        setTitle("myEPG - " + programmeTitle + " - 短片");
        
        // A null or empty key skips the lookup, so no top row is built.
        if (objectKey != null && objectKey.length() > 0) {
            Root root = (Root) getApplication();
            transferObject = root.getTransferObject(objectKey);
        }

        // This is an exact class comparison rather than instanceof, so a subclass of
        // ProgrammeVideo would not be shown.
        if(transferObject != null && transferObject.getClass() == ProgrammeVideo.class) {
            // object has already passed to activity
            record = (ProgrammeVideo) transferObject;
            loadRecord();
        }
        FlurryAgent.onPageView();

        loadFeaturedVideos();
    }

    /**
     * Builds a row from record and adds it to top_container, with this activity as the row's click
     * listener; onClick only logs the title.
     */
    public void loadRecord() {
        LinearLayout topContainer = (LinearLayout) findViewById(R.id.top_container);
        VideoRowView rowView = new VideoRowView(this, record);
        topContainer.addView(rowView);
        rowView.setOnClickListener(this);
    }

    public void onProgrammeClicked (View view) {
        Log.e("Debug", "onProgrammeClicked");
        if (programmeId != null) {
            Intent intent = new Intent(this,ProgrammePage.class);
            Bundle b = new Bundle();
            b.putString("pid", programmeId);
            intent.putExtras(b);
            startActivity(intent);
            Map<String, String> params = new HashMap<String, String>();
            params.put("programme_id", programmeId);
            params.put("programme_title", programmeTitle);
            FlurryAgent.onEvent("programme-main-view", params);
        }
    }
    
    /**
     * Paths received in the extras are used as given. When either one is missing, both are read
     * from the programme page data for record's programme_id and kept in the fields, so later
     * clicks skip the fetch.
     */
    public void onFacebookClicked (View view) {
        Log.e("Debug", "onFacebookClicked");
        // the paths may have to come from the programme page's feed, which is read off the UI
        // thread; the share follows on it
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... args) {
                if (categoryPath == null || programmePath == null) {
                    PPData ppData = new PPData();
                    CompleteProgramme programme = ppData.getProgrammePageData(record.programme_id);
                    categoryPath = (String) programme.getUsualData("cat_path");
                    programmePath = (String) programme.getUsualData("programme_path");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                FBUtil fbUtil = new FBUtil(VideoLandingView.this, VideoLandingView.this);
                // The shared link joins the category path, programme path, folder id and video id
                // as path segments, with the video's thumbnail as its image.
                fbUtil.callFeed("http://programme.broadcaster.example/" + categoryPath + "/" + programmePath + "/video/" + record.folder_id + "/" + record.vid, record.thumb);
                Map<String, String> params = new HashMap<String, String>();
                params.put("programme_id", programmeId);
                params.put("programme_title", programmeTitle);
                FlurryAgent.onEvent("facebook-video-share", params);
            }
        }.execute();
    }
    
    public void onAllVideosClicked (View view) {
        Log.e("Debug", "onAllVideosClicked");
        Intent intent = new Intent(this, VideoList.class);
        Bundle b = new Bundle();
        b.putString("pid", programmeId);
        b.putString("programmeTitle", this.programmeTitle);
        b.putString("objectKey", "");
        intent.putExtras(b);
        startActivity(intent);
        Map<String, String> params = new HashMap<String, String>();
        params.put("programme_id", programmeId);
        params.put("programme_title", this.programmeTitle);
        FlurryAgent.onEvent("video-list", params);        
    }
    
    /**
     * Plays the top-row video. It is published in Root.videoPlaying for the player, and this
     * screen then finishes, unlike a list click, which leaves the screen on the stack.
     */
    public void onVideoClicked (View view) {
        Root.videoPlaying = record;
        Intent intent = new Intent(this, VideoPlayer_new.class);
        Bundle b = new Bundle();
        b.putString("pid", programmeId);
        b.putString("moviePath", record.path);
        b.putString("programmeTitle", this.programmeTitle);
        intent.putExtras(b);
        startActivity(intent);
        Map<String, String> params = new HashMap<String, String>();
        params.put("programme_id", this.programmeId);
        params.put("programme_title", this.programmeTitle);
        FlurryAgent.onEvent("video-view", params);
        finish();
    }

    public void loadFeaturedVideos() {
        Log.e("CHECK", "loadFeaturedVideos");
        // When offline, Root shows a dialog instead, and the list and records stay empty.
        if (Root.isOnline(this)) {
            new DownloadTask().execute();
        } else {
            Root.showDialog(this);
        }
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Play the clicked video
        ProgrammeVideo targetVideo = records.get(position);
        Root.videoPlaying = targetVideo;
        Intent intent = new Intent(this, VideoPlayer_new.class);
        Bundle b = new Bundle();
        // List clicks take pid and title from the clicked video itself, not from this screen's
        // programme, because featured videos carry their own programme fields.
        b.putString("pid", targetVideo.programme_id);
        b.putString("moviePath", targetVideo.path);
        b.putString("programmeTitle", targetVideo.video_programme_title);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * A null result leaves the list unset. Otherwise the videos are shuffled in place and those
     * with a path are copied in order. The break fires after adding a playable video at index 5 or
     * later, so the list holds at most six entries. For example, with paths missing at indices 1
     * and 3, items 0, 2, 4 and 5 are kept and the loop stops at 5 with four entries.
     */
    private void onTaskFinished(Object result) {
        if (pd != null) {
            pd.dismiss();
        }
        if (result != null) {
            ArrayList<ProgrammeVideo> featuredVideos = (ArrayList<ProgrammeVideo>) result;
            records = new ArrayList<ProgrammeVideo>();
            Collections.shuffle(featuredVideos);
            for (int i = 0; i < featuredVideos.size(); i++) {
                ProgrammeVideo video = featuredVideos.get(i);
                if(video.path != null) {
                    records.add(featuredVideos.get(i));
                    if (i >= 5) {
                        break;
                    }
                }
            }
            
            setListAdapter(new VideoListAdapter (this, records));
            
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

    /**
     * Reads Root's cached featured videos in the background. The dialog opened in onPreExecute is
     * closed in onTaskFinished, on cancel or in onDestroy.
     */
    private class DownloadTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... args) {
            Root root = (Root) getApplication();
            return root.getCachedFeaturedVideos(VideoLandingView.this);
        }

        @Override
        protected void onPostExecute(Object result) {
            onTaskFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is indeterminate and not cancelable, so the user waits until the task
            // posts its result.
            pd = ProgressDialog.show(VideoLandingView.this, "", "loading...",
                    true, false);
        }
        
        @Override
        protected void onCancelled () {
            super.onCancelled();
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getClass() == VideoRowView.class) {
            Log.e("DEBUG", "video: " + record.title);
        }
    }
    
    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the window when the activity is
        // destroyed while loading.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
}
