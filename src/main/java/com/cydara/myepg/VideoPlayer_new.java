/*
 * Landscape video player that asks a server for the caller's country first and streams only when
 * the answer allows it; otherwise it shows a dialog that closes the screen. onCreate reads the
 * extras and Root.videoPlaying, builds the same date-based SHA-1 key as VideoPlayer and starts
 * RegionCheckTask, whose result reaches playVideo on the UI thread. onRestart runs the check
 * again, and the pause and resume overrides save and restore the playback position. goMovieLanding
 * stores the playing video in Root under a key made from its class name and vid, and passes that
 * key to VideoLandingView.
 */
package com.cydara.myepg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.DataObject.ProgrammeVideo;
import com.cydara.myepg.ShareObject.CompleteProgramme;
import com.cydara.myepg.model.PPData;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class VideoPlayer_new extends Activity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {
    private String moviePath;
    private String catPath;
    private String programmePath;
    
    private Calendar cal = Calendar.getInstance();
    private int date = 0, month = 0, year = 0;
    private String movieKey = null;
    private String programme_id;
    private String programmeTitle;

    private String videoID;

    private PPData obj_ppData;
    private CompleteProgramme targetProgramme;
    
    private ProgrammeVideo playingVideo;
    
    /**
     * -1 means no saved position. onPause stores the current position, and onResume seeks back to
     * it once and then resets it.
     */
    private int mPositionWhenPaused = -1;

    private MediaController mMediaController;
    private VideoView obj_player;
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("DEBUG", "video finished");
        finish();
    }
    
    
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onStart () {
        // obj_player is assigned in onCreate, which always runs before onStart, so it is set here.
        obj_player.resume();
        super.onStart();
    }
    
    @Override
    public void onPause () {
        mPositionWhenPaused = obj_player.getCurrentPosition();
        obj_player.pause();
        super.onPause();
    }
    
    @Override
    public void onResume () {
        if (mPositionWhenPaused >= 0) {
            obj_player.seekTo(mPositionWhenPaused);
            mPositionWhenPaused = -1;
        }
        obj_player.resume();
        super.onResume();
    }
    
    /**
     * Returning from a stopped state repeats the region check, so the video is set up again or
     * refused again.
     */
    @Override
    public void onRestart() {
        new RegionCheckTask().execute();
        super.onRestart();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_player);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        mMediaController = new MediaController(VideoPlayer_new.this);
        obj_player = (VideoView) findViewById(R.id.player);
        obj_player.setMediaController(mMediaController);
        // Reaching the end of the video closes the player.
        obj_player.setOnCompletionListener (
                new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        finish();
                    }
                }
        );
        Bundle b = getIntent().getExtras();
        programme_id = b.getString("pid");
        moviePath = b.getString("moviePath");
        programmeTitle = b.getString("programmeTitle");
        
        catPath = b.getString("categoryPath");
        programmePath = b.getString("programmePath");
        
        // The list and landing screens set Root.videoPlaying just before starting this activity;
        // goMovieLanding reads this copy.
        playingVideo = Root.videoPlaying;
        
        year = cal.get(Calendar.YEAR);
        // Zero-based month plus one, padded by modifyNumber, gives the yyyy-MM-dd date that feeds
        // the key.
        month = cal.get(Calendar.MONTH) + 1;
        date = cal.get(Calendar.DATE);

        String currentDate = Integer.toString(year) + "-" + modifyNumber(month) + "-" + modifyNumber(date);
        
        // the key is derived from a shared seed and today's date
        movieKey = genKey("SEED_PLACEHOLDER" + currentDate);
        new RegionCheckTask().execute();
        FlurryAgent.onPageView();
    }

    // pads single-digit numbers with a leading zero
    private String modifyNumber(int _num) {
        return Math.floor(_num / 10) == 0 ? "0" + Integer.toString(_num) : Integer.toString(_num);
    }

    // hex SHA-1 digest of the seed, or "" on failure
    private String genKey(String _seed) {
        MessageDigest sha;

        try {
            sha = MessageDigest.getInstance("SHA-1");
            sha.update(_seed.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return byte2hex(sha.digest());
    }

    private static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";

        for (int n = 0; n < b.length; n++) {
            // Each byte becomes two lowercase hex characters, as in VideoPlayer.
            stmp = Integer.toHexString(b[n] & 0XFF);
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        return hs;
    }

    // returns null if the connection fails
    private InputStream getInputStream(String url) {
        BufferedInputStream in = null;

        try {
            URL url_obj = new URL(url);
            URLConnection con = url_obj.openConnection();
            in = new BufferedInputStream(con.getInputStream());
        } catch (Exception e) {
            return null;
        }

        return in;
    }

    // asks the server for the caller's country code; videos play only in Hong Kong
    private boolean checkInHK() {
        try {
            boolean ret = false;

            // A null stream makes the InputStreamReader constructor throw, which lands in the
            // catch below and returns false, so a network failure counts as outside the allowed
            // region.
            BufferedReader myInput = new BufferedReader(
                    new InputStreamReader(
                            this.getInputStream("http://vdo.mobile.broadcaster.example/2.0/cc.php")
                    )
            );

            // Only the first line is read, and it must equal "HK" exactly, with matching case and
            // no surrounding spaces; an empty response gives null and false.
            String thisLine = myInput.readLine();
            myInput.close();
            if (thisLine == null) {
                return false;
            }
            if (thisLine.equals("HK")) {
                ret = true;
            }

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // the region check reads from the network, so it runs off the UI thread; the video plays or is
    // refused on it, unless the screen is closing by then
    private class RegionCheckTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... args) {
            return checkInHK();
        }

        @Override
        protected void onPostExecute(Boolean inHK) {
            // Skipping when isFinishing avoids starting playback or showing a dialog on a screen
            // that is already closing.
            if (!isFinishing()) {
                playVideo(inHK);
            }
        }
    }

    private void playVideo(boolean inHK) {
        if (inHK) {
            Log.e("CHECK", "playVideo:::video_path is:::" + moviePath);
            // The daily key and the video path are appended as query parameters without URL
            // encoding.
            obj_player.setVideoURI(Uri.parse("http://vdo.mobile.broadcaster.example/2.0/getVideo.php?key=" + movieKey + "&video_path=" + moviePath));
            obj_player.start();
        } else {
            // Because the dialog is cancelable, Back only dismisses it; the OK button also
            // finishes the activity.
            AlertDialog dialog = new AlertDialog.Builder(this)
            .setMessage("此影片只供香港用戶收看。")
            .setTitle("錯誤")
            .setCancelable(true)
            .setNeutralButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            finish();
                        }
                    }
            )
            .create();
            dialog.show();
        }
    }
    
    public void goMovieLanding (View view) {
        Intent intent = new Intent(this, VideoLandingView.class);
        Bundle b = new Bundle();
        b.putString("pid", programme_id);
        b.putString("programmeTitle", programmeTitle);
        // The key is the class's toString plus vid, so each video gets its own slot, and the same
        // string stores the object below. VideoLandingView accepts the object because its class is
        // exactly ProgrammeVideo.
        b.putString("objectKey", playingVideo.getClass().toString() + playingVideo.vid);
        
        // The paths are forwarded as received; when they are null, VideoLandingView fetches them
        // before sharing.
        b.putString("programmePath", programmePath);
        b.putString("categoryPath", catPath);
        
        intent.putExtras(b);
        Root root = (Root) getApplication();
        root.setTransferObject(playingVideo.getClass().toString() + playingVideo.vid, playingVideo);
        startActivity(intent);
        finish();
        Map<String, String> params = new HashMap<String, String>();
        params.put("programme_id", programme_id);
        params.put("programme_title", programmeTitle);
        FlurryAgent.onEvent("video-landing-view", params);
    }
    
    public void goCancel (View view) {
        finish();
    }
}
