/*
 * Lists every playable video of a programme, taken from its video folders, and starts the player
 * when a row is tapped. The folder list comes from the Root application's transfer store under
 * objectKey. When that lookup yields nothing, a background PPData fetch of the programme page
 * supplies the folder list instead. Both routes set transferObject before loadList casts it, so
 * loadList must not run before one of them has.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.DataObject.ProgrammeVideo;
import com.cydara.myepg.DataObject.ProgrammeVideoFolder;
import com.cydara.myepg.DataObject.ProgrammeVideoFolderList;
import com.cydara.myepg.DataObject.ProgrammeVideoList;
import com.cydara.myepg.ShareObject.CompleteProgramme;
import com.cydara.myepg.adapters.VideoListAdapter;
import com.cydara.myepg.base.ListActivityBase;
import com.cydara.myepg.model.PPData;

import java.util.HashMap;
import java.util.Map;

public class VideoList extends ListActivityBase {
    private ProgressDialog pd = null;
    private String programmeId;
    private String programmeTitle;
    /**
     * Flattened list of playable videos whose indexes match the adapter rows used by
     * onListItemClick.
     */
    private ProgrammeVideoList records;
    private Object transferObject;
    private String objectKey;
    private CompleteProgramme completeProgramme;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        programmeId = b.getString("pid");
        programmeTitle = b.getString("programmeTitle");
        programmeTitle = b.getString("programmeTitle");
        objectKey = b.getString("objectKey");
        setTitle("myEPG - " + programmeTitle + " - 短片");
        if (objectKey != null && objectKey.length() > 0) {
            Root root = (Root) getApplication();
            transferObject = root.getTransferObject(objectKey);
        }
        
        // A transfer object of any class other than ProgrammeVideoFolderList falls through both
        // branches and leaves the list empty.
        if(transferObject == null) {
            // object is not ready in root, it may has not been initialized
            // yet:: should download from server
            if (Root.isOnline(this)) {
                new DownloadCompleteProgrammeTask().execute(programmeId);
                
            } else {
                Root.showDialog(this);
            }
        } else if(transferObject.getClass() == ProgrammeVideoFolderList.class) {
            // object has already passed to activity
            loadList();
        }
        FlurryAgent.onPageView();
    }
    
    /**
     * Walks the folders in order and each folder's videos from last to first, skipping videos
     * without a path. For example, folders [a, b] and [c] give the rows b, a, c.
     */
    public void loadList() {
        ProgrammeVideoFolderList videoFolderList = (ProgrammeVideoFolderList) transferObject;
        records = new ProgrammeVideoList();
        for (int i = 0; i < videoFolderList.size(); i++) {
            ProgrammeVideoFolder videoFolder = (ProgrammeVideoFolder)videoFolderList.get(i);
            for (int j = 0; j < videoFolder.videoList.size(); j++) {
                // size - j - 1 turns j = 0..size-1 into a reverse index, so j = 0 reads the last
                // video.
                ProgrammeVideo video = videoFolder.videoList.get(videoFolder.videoList.size() - j - 1);
                if(video.path != null) {
                    records.add(video);
                }
            }
        }
        setListAdapter(new VideoListAdapter(VideoList.this, records));
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Play the clicked video
        ProgrammeVideo record = (ProgrammeVideo) records.get(position);
        Root.videoPlaying = record;
        Intent intent = new Intent(VideoList.this, VideoPlayer_new.class);
        Bundle b = new Bundle();
        // pid and title come from this screen's extras, not from the clicked video.
        b.putString("pid", programmeId);
        b.putString("moviePath", record.path);
        b.putString("programmeTitle", programmeTitle);
        intent.putExtras(b);
        startActivity(intent);
        Map<String, String> params = new HashMap<String, String>();
        params.put("programme_id", programmeId);
        params.put("programme_title", programmeTitle);
        FlurryAgent.onEvent("video-view", params);
    }
    
    /**
     * Replaces transferObject with the fetched programme's folder list, so loadList reads it just
     * as it reads a transferred one.
     */
    private void onCompleteProgrammeTaskFinished(Object result) {
        if (pd != null) {
            pd.dismiss();
        }
        this.completeProgramme = (CompleteProgramme) result;
        transferObject = this.completeProgramme.getProgrammeVideoFolder();
        loadList();
    }
    
    /**
     * Takes the programme id as its first argument, which onCreate passes in. The dialog from
     * onPreExecute closes when the result arrives, on cancel or in onDestroy.
     */
    private class DownloadCompleteProgrammeTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... args) {
            PPData obj_ppData = new PPData();
            return obj_ppData.getProgrammePageData(args[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            onCompleteProgrammeTaskFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = ProgressDialog.show(VideoList.this, "", "loading...",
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
    protected void onDestroy() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        super.onDestroy();
    }
    
}
