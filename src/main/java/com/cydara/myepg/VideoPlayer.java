/*
 * Plays one video in a title-less VideoView, streamed from a server URL that carries moviePath and
 * a key. The key is the lowercase hex SHA-1 of a fixed seed followed by today's date as yyyy-MM-dd
 * from the device calendar, so it changes at local midnight. Playback starts directly from
 * onCreate, with no other checks.
 */
package com.cydara.myepg;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;

import java.security.MessageDigest;
import java.util.Calendar;

public class VideoPlayer extends Activity{
    private String moviePath;
    private Calendar cal = Calendar.getInstance();
    private int date = 0, month = 0, year = 0;
    private String movieKey = null;
    private String programme_id;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_player);
        
        Bundle b = getIntent().getExtras();
        programme_id = b.getString("pid");
        moviePath = b.getString("moviePath");

        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so one is added; January gives 1.
        month = cal.get(Calendar.MONTH) + 1;
        date = cal.get(Calendar.DATE);

        String currentDate = Integer.toString(year) + "-" + modifyNumber(month) + "-" + modifyNumber(date);
        Log.e("CHECK", "Current Date is " + currentDate);
        
        // the key is derived from a shared seed and today's date
        movieKey = genKey("SEED_PLACEHOLDER" + currentDate);
        Log.e("CHECK", "Movie Path is " + moviePath);
        playVideo();
        FlurryAgent.onPageView();
    }

    // pads single-digit numbers with a leading zero
    private String modifyNumber(int _num) {
        // Integer division already floors, so the test holds for 0 to 9: 7 becomes "07" and 12
        // stays "12".
        return Math.floor(_num / 10) == 0 ? "0" + Integer.toString(_num) : Integer.toString(_num);
    }

    // hex SHA-1 digest of the seed, or "" on failure
    private String genKey(String _seed) {
        MessageDigest sha;

        try {
            sha = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform's default charset.
            sha.update(_seed.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            // The empty key is still put into the URL by playVideo.
            return "";
        }
        return byte2hex(sha.digest());
    }

    private static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";

        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF maps negative bytes to 0..255, and a one-digit result gets a
            // leading zero, so every byte gives two characters: -1 gives "ff" and 10 gives "0a". A
            // 20-byte SHA-1 digest therefore yields 40 characters.
            stmp = Integer.toHexString(b[n] & 0XFF);
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        return hs;
    }

    private void playVideo() {        
        final VideoView obj_player = (VideoView) findViewById(R.id.player);
        obj_player.setVideoURI(Uri.parse("http://203.0.113.10/2.0/getVideo.php?key=" + movieKey + "&video_path=" + moviePath));
        obj_player.start();
    }
}
