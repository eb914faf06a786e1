/*
 * Acts as the app-wide store shared by every screen. It keeps expiring in-memory caches of feed
 * results, a list of programmes, and a key/value map for handing objects from one activity to the
 * next, plus a network check and alert-dialog helpers. All getCached methods and get_i_info follow
 * the same pattern: they create the shared cachedObjects map on first use, look up a string key,
 * and refetch through the model class's feed reader when the entry is missing or expired. The new
 * result is stored as a CachedObject with a fresh expiry. onCreate extends the version-check query
 * string once the app starts.
 */
package com.cydara.myepg;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.ads.DoubleClickSpec;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.cydara.myepg.DataObject.ProgrammeVideo;
import com.cydara.myepg.ShareObject.CompleteInfoData;
import com.cydara.myepg.ShareObject.CompleteProgramme;
import com.cydara.myepg.ShareObject.Complete_Episode_info;
import com.cydara.myepg.model.CachedObject;
import com.cydara.myepg.model.Channel;
import com.cydara.myepg.model.Episode_InfoData;
import com.cydara.myepg.model.FeaturedProgrammes;
import com.cydara.myepg.model.FeaturedVideos;
import com.cydara.myepg.model.MytvVideo;
import com.cydara.myepg.model.Programme;
import com.cydara.myepg.model.ScheduleProgramme;
import com.cydara.myepg.utils.AppData;
import com.cydara.myepg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Root extends Application {
	/**
	 * Only getInstance assigns this, and onCreate does not. The static putProgramme and
	 * getProgramme methods reach the programme list through this instance.
	 */
	private static Root app_instance;
    /**
     * Filled by putProgramme and searched in order by getProgramme. Duplicates are kept, and the
     * earliest match wins.
     */
    private ArrayList<CompleteProgramme> mCachedProgrammeList;
    
	public static ProgrammeVideo videoPlaying;
	public static int playingImage;
	
	private ArrayList featuredProgrammes = null;
	/**
	 * Shared by every cache method. Each kind of feed uses its own key prefix, so entries never
	 * collide across feeds.
	 */
	private HashMap<String, CachedObject> cachedObjects = null;
	private List<Channel> channelList = null;
	
	GoogleAnalyticsTracker ganTracker;
	
	public static DoubleClickSpec spec_horiz;
	public static DoubleClickSpec spec_vert;
	
	public static int version_code;
	public static String version_message;
	public static String version_name;
	public static String version_url = "https://play.google.com/store/apps/details?id=com.cydara.myepg";
	public static String version_check_url = "http://api.example/platform/version.php?product=myepg&env=prod&platform=android";
	
	/**
	 * Passes objects between activities by string key. ScheduleList stores a ScheduleProgramme
	 * here and puts the same key in the intent extras.
	 */
	private HashMap<String, Object> transferObject = null;
	
	/**
	 * Creates a Root with an empty programme list on the first call. Later calls return that same
	 * object.
	 */
	public static Root getInstance()
    {
    	if (app_instance == null)
    	{
    		app_instance = new Root();
    		app_instance.mCachedProgrammeList = new ArrayList<CompleteProgramme>();
    	}
        return app_instance;
    }
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		CommonUtils.getLocalLanguage(Root.this);
		CommonUtils.getAppVersionCode(Root.this);
		String OSVersion = CommonUtils.getSystemVersion();
		String versionName = CommonUtils.getAppVersionName(Root.this);
		
		// Adds the language, app version and OS version as query parameters after the fixed
		// product and platform ones.
		version_check_url = version_check_url + "&lang=zh-hant-hk&app_version=" + versionName + "&os_version=" + OSVersion;
		
		Log.v("123", "root Product Model: " + Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE);
	}
	
	public static void putProgramme(CompleteProgramme cProgramme) {
		getInstance().mCachedProgrammeList.add(cProgramme);
	}
	
	/**
	 * Compares each cached programme's ID with equals in a linear scan. Returns the first match,
	 * or null when none matches.
	 */
	public static CompleteProgramme getProgramme(String _pid) {
		ArrayList<CompleteProgramme> targetList = getInstance().mCachedProgrammeList;
		CompleteProgramme programme = null;
		
		for (int i = 0; i < targetList.size(); i++) {
			programme = targetList.get(i);
			if (programme.getProgrammeID().equals(_pid)) {
				return programme;
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<Complete_Episode_info> get_i_info(Context context, String programme_id) {
		Log.e("CHECK", "Root:::get_i_info");
		
		if(cachedObjects == null) {
			cachedObjects = new HashMap<String, CachedObject>();
		}
		
		// One entry per programme. For example, programme ID 42 gives the key "i-info-42".
		String key = "i-info-" + programme_id;
		CachedObject cachedObject = null;
		
		// Stays true when the key is absent or its entry has expired; either case forces a
		// refetch.
		boolean setCache = true;
		if(cachedObjects.containsKey(key)) {
			cachedObject = cachedObjects.get(key);
			
			if(!cachedObject.isExpired()) {
				setCache = false;
			}
		}
		
		if(setCache) {
			String urlString = AppData.get_i_infoURL(programme_id);
			
			ArrayList<Complete_Episode_info> ret = Episode_InfoData.getFromWebService(urlString);
			
			cachedObject = new CachedObject();
			// The entry lives one hour. The feed result is stored even when it is null.
			cachedObject.expiryDate = CommonUtils.addHoursToDate(new Date(), 1);
			cachedObject.value = ret;
			cachedObjects.put(key, cachedObject);
		}
		
		// The cast holds because only this method writes keys with this prefix.
		return (ArrayList<Complete_Episode_info>) cachedObject.value;
	}
	
	public ArrayList<CompleteInfoData> getInfoDataListFromEpisodeID(String episode_id)
	{
		return Episode_InfoData.getInfoFromEpisodeID( episode_id );
	}
	
	public CompleteInfoData getInfoDataFromInfoID(String info_id)
	{
		return Episode_InfoData.getInfoDataFromInfoID( info_id );
	}
	
	public void setTransferObject(String key, Object value) {
        if (transferObject == null) {
        	transferObject = new HashMap<String, Object>();
        }
        transferObject.put(key, value);
    }
	
	/**
	 * Returns null for an unknown key. A stored entry is not removed when read, so it stays until
	 * overwritten.
	 */
	public Object getTransferObject(String key) {
		return transferObject.containsKey(key) ? transferObject.get(key) : null;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<FeaturedProgrammes> getCachedFeaturedProgrammes(Context context) {
		if(cachedObjects == null) {
			cachedObjects = new HashMap<String, CachedObject>();
		}
		
		// A single fixed key, so the app holds one featured-programme list at a time.
		String key = "featured-programme";
		CachedObject cachedObject = null;
		
		boolean setCache = true;
		if(cachedObjects.containsKey(key)) {
			cachedObject = cachedObjects.get(key);
			
			if(!cachedObject.isExpired()) {
				setCache = false;
			}
		}
		
		if(setCache) {
			String urlString = AppData.getFeaturedProgrammesUrl();
			
			ArrayList<FeaturedProgrammes> ret = FeaturedProgrammes.getRecordsFromFeed(urlString);
		
			cachedObject = new CachedObject();
			cachedObject.expiryDate = CommonUtils.addHoursToDate(new Date(), 1);
			cachedObject.value = ret;
			cachedObjects.put(key, cachedObject);
		}
		
		return (ArrayList<FeaturedProgrammes>) cachedObject.value;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<ProgrammeVideo> getCachedFeaturedVideos(Context context) {
		if(cachedObjects == null) {
			cachedObjects = new HashMap<String, CachedObject>();
		}
		
		String key = "featured-videos";
		CachedObject cachedObject = null;
		
		boolean setCache = true;
		if(cachedObjects.containsKey(key)) {
			cachedObject = cachedObjects.get(key);
			
			if(!cachedObject.isExpired()) {
				setCache = false;
			}
		}
		
		if(setCache) {
			String urlString = AppData.getFeaturedVideosUrl();
			
			ArrayList<ProgrammeVideo> ret = FeaturedVideos.getRecordsFromFeed(urlString);
		
			cachedObject = new CachedObject();
			// Featured videos expire after ten minutes, sooner than every other cache here, which
			// lasts an hour.
			cachedObject.expiryDate = CommonUtils.addMinutesToDate(new Date(), 10);
			cachedObject.value = ret;
			cachedObjects.put(key, cachedObject);
		}
		
		return (ArrayList<ProgrammeVideo>) cachedObject.value;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<Programme> getCachedProgrammeList(Context context, String category) {
		if(cachedObjects == null) {
			cachedObjects = new HashMap<String, CachedObject>();
		}
		
		// One entry per category. For example, category "drama" is stored under
		// "programme-list-drama".
		String key = "programme-list-" + category;
		CachedObject cachedObject = null;
		
		boolean setCache = true;
		if(cachedObjects.containsKey(key)) {
			cachedObject = cachedObjects.get(key);
			
			if(!cachedObject.isExpired()) {
				setCache = false;
			}
		}
		
		if(setCache) {
			String urlString = AppData.getProgrammeListingUrl(category);
			
			ArrayList<Programme> ret = null;
			
			// A failed fetch leaves ret null. That null is returned without being cached, so the
			// next call fetches again.
			try {
				ret = Programme.getRecordsFromFeed(urlString);
				Log.v("123", "root getCachedProgrammeList 1111111");
			} catch(Exception e) {
				e.printStackTrace();
			}
			Log.v("123", "root getCachedProgrammeList 1222222222222");
			if(ret == null) {
				return null;
			}
			cachedObject = new CachedObject();
			cachedObject.expiryDate = CommonUtils.addHoursToDate(new Date(), 1);
			cachedObject.value = ret;
			cachedObjects.put(key, cachedObject);
		}
		
		return (ArrayList<Programme>) cachedObject.value;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<ScheduleProgramme> getCachedScheduleList(String channel, String requestedTime, String date) {
		if(cachedObjects == null) {
			cachedObjects = new HashMap<String, CachedObject>();
		}
		
		// The key is built from channel and date only, while the URL also uses requestedTime.
		// Calls with the same channel and date therefore share one entry whatever time they ask
		// for.
		String key = "schedule-list" + channel + "-" + date;
		CachedObject cachedObject = null;
		
		boolean setCache = true;
		if(cachedObjects.containsKey(key)) {
			cachedObject = cachedObjects.get(key);
			
			if(!cachedObject.isExpired()) {
				setCache = false;
			}
		}
		
		if(setCache) {
			String urlString = AppData.getScheduleProgrammeUrl(channel, requestedTime);
			Log.e("CHECK", "Root:::schedule programme url is:::" + urlString);
			// No exception handling here, so a failing feed read propagates to the caller.
			ArrayList<ScheduleProgramme> ret = ScheduleProgramme.getRecordsFromFeed(urlString);
			
			// A null result is returned without being cached, so the next call fetches again, as
			// in the programme list's cache.
			if(ret == null) {
				return null;
			}
			cachedObject = new CachedObject();
			cachedObject.expiryDate = CommonUtils.addHoursToDate(new Date(), 1);
			cachedObject.value = ret;
			cachedObjects.put(key, cachedObject);
		}
		
		return (ArrayList<ScheduleProgramme>) cachedObject.value;
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<MytvVideo> getCachedMytvList() {
		if(cachedObjects == null) {
			cachedObjects = new HashMap<String, CachedObject>();
		}
		
		String key = "mytv-video";
		CachedObject cachedObject = null;
		
		boolean setCache = true;
		if(cachedObjects.containsKey(key)) {
			cachedObject = cachedObjects.get(key);
			
			if(!cachedObject.isExpired()) {
				setCache = false;
			}
		}
		
		if(setCache) {
			// Same one-hour cache pattern as the other feeds, under the fixed key "mytv-video".
			String urlString = AppData.getFeaturedMytvUrl();
			ArrayList<MytvVideo> ret = MytvVideo.getRecordsFromFeed(urlString);
			
			cachedObject = new CachedObject();
			cachedObject.expiryDate = CommonUtils.addHoursToDate(new Date(), 1);
			cachedObject.value = ret;
			cachedObjects.put(key, cachedObject);
		}
		
		return (ArrayList<MytvVideo>) cachedObject.value;
	}
	
	/**
	 * Starts both analytics sessions and records an app-opened event in each. The tracker is kept
	 * in ganTracker after it starts.
	 */
	public void startAnalytics(Context context) {
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		
		Map<String, String> params = new HashMap<String, String>();
		FlurryAgent.onEvent("app_opened", params);
		
		ganTracker = GoogleAnalyticsTracker.getInstance();
		ganTracker.start("YOUR_GA_TRACKING_ID", context);
		
		ganTracker.trackPageView("/app_opened");
	}

	public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, which yields false rather than
        // an exception.
        return cm.getActiveNetworkInfo() != null ? cm.getActiveNetworkInfo().isConnected() : false;
    }
	
	public static void showDialog(Context context, String title, String message, String positiveString){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);

        // The listener does nothing. A dialog button dismisses the dialog by default, so tapping
        // just closes it.
        builder.setPositiveButton(positiveString, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The no-network warning uses the string resources for its title, message and button.
     */
    public static void showDialog(Context context) {
        Root.showDialog(context, context.getString(R.string.prompt_title), context.getString(R.string.warning_no_network_msg), context.getString(R.string.ok));
    }
	
	/**
	 * Only holds what setChannelList stored; it is null until that is called.
	 */
	public List<Channel> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<Channel> channelList) {
		this.channelList = channelList;
	}
}
