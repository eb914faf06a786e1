/*
 * List-screen counterpart of the plain base activity, with the same title, menu and banner-ad
 * handling, plus channel loading. onCreate starts from the channel list cached in the Root
 * application. getChannels installs a Handler, then fetches JSON from AppData's channel URL on a
 * worker thread and posts LOAD_SUCCESS or LOAD_FAILED. The handler stores a success in Root and
 * passes it to the callback, or retries until five attempts have run and then passes null.
 * getHashMap indexes whatever list is current by channel code.
 */
package com.cydara.myepg.base;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdViewListener;
import com.google.ads.GoogleAdView;
import com.cydara.myepg.CategoryList;
import com.cydara.myepg.ChannelList;
import com.cydara.myepg.OnAirList;
import com.cydara.myepg.R;
import com.cydara.myepg.Root;
import com.cydara.myepg.SettingList;
import com.cydara.myepg.adServing.AdFactory;
import com.cydara.myepg.model.Channel;
import com.cydara.myepg.utils.AppData;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;

public class ListActivityBase extends ListActivity {

	public static final int LOAD_SUCCESS = 1;
	public static final int LOAD_FAILED = 2;

	
	private final String BANNER_AD_URL = "/0000/ad.unit.placeholder";
	
	protected List<Channel> channelList;
	/**
	 * Replaced on each getChannels call and read by the worker thread to post its result.
	 */
	protected Handler mHandler;
	/**
	 * Holds the dialog of the latest attempt; the handler dismisses it before a retry opens
	 * another one.
	 */
	protected ProgressDialog pd;
	/**
	 * Number of fetch attempts started in the current getChannels run.
	 */
	private int count;
	
	protected AdViewListener adListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		super.onCreate(savedInstanceState);
		
		// Screens share the list held by Root, so a list loaded on one screen is seen by the next
		// one.
		channelList = ((Root)getApplication()).getChannelList();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	} 
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	    closeOptionsMenu();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean ret = true;
	    switch (item.getItemId()) {
		    case R.id.on_air:
				FlurryAgent.onEvent("channel-on-air", null);
			    Intent myIntent = new Intent(this, OnAirList.class);
			    startActivity(myIntent);
			    finish();
		        break;
	    	case R.id.channels:
				FlurryAgent.onEvent("channel-list", null);
			    myIntent = new Intent(this, ChannelList.class);
			    startActivity(myIntent);
			    finish();
		        break;
	        case R.id.categories:
				FlurryAgent.onEvent("category-list", null);
			    myIntent = new Intent(this, CategoryList.class);
			    startActivity(myIntent);
			    finish();
		        break;
	        case R.id.settings:
				FlurryAgent.onEvent("settings", null);
			    myIntent = new Intent(this, SettingList.class);
			    startActivity(myIntent);
			    finish();
		    	break;
	        default:
	        	ret = super.onOptionsItemSelected(item);
	    }
	    return ret;
	}
	
	protected void setAdKey(String _key) {
		AdFactory.allocateKey(_key);
	}

	protected void addAdParam(String key, String value) {
		AdFactory.addParam(key, value);
	}
	
	protected void setAdListener(AdViewListener _adListener) {
		adListener = _adListener;
	}
	
	protected void handleAd(boolean isAdLoaded, boolean isSplash) {
		LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.ad_block);
		GoogleAdView adView = new GoogleAdView(this);
		if (adListener != null) {
			adView.setAdViewListener(adListener);
		}
		if (isAdLoaded) {
			decideAd(adView);
		} else {
			AdFactory.updateAd(Configuration.ORIENTATION_LANDSCAPE, this, isSplash);
			Root.spec_horiz = AdFactory.getSpec();
			
			AdFactory.updateAd(Configuration.ORIENTATION_PORTRAIT, this, isSplash);	
			Root.spec_vert = AdFactory.getSpec();
			
			decideAd(adView);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
		adLayout.addView(adView, lp);
	}
	
	protected void decideAd(GoogleAdView _adView) {
		Configuration config = getResources().getConfiguration(); 
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			_adView.showAds(Root.spec_horiz);
		} else {
			_adView.showAds(Root.spec_vert);
		}
	}
	
	public interface ChannelCallBack {
		void onChannelLoaded(List<Channel> channelList);
	}
	
	public void getChannels(final ChannelCallBack callBack) {
		// Resetting here gives every getChannels run its own five attempts.
		this.count = 0;
		// new Handler() binds to the calling thread's Looper, so getChannels must be called on a
		// Looper thread such as the UI thread. The results below then run there.
		this.mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The current attempt's dialog is closed first, whether the result is success,
				// retry or final failure.
				if (pd != null)
					pd.dismiss();
				switch (msg.what) {
				case LOAD_SUCCESS:
					// The worker sends LOAD_SUCCESS only with a non-empty List<Channel>, which is
					// what this cast relies on.
					channelList = (List<Channel>) msg.obj;
					((Root) getApplication()).setChannelList(channelList);
					callBack.onChannelLoaded(channelList);
					break;
				case LOAD_FAILED:
					// retry a few times before reporting failure to the callback
					if (count < 5) {
						// count is 1 after the first attempt. Failures seen at counts 1 to 4 each
						// start another attempt, so at most five attempts run, and the failure
						// seen at count 5 goes to the else branch.
						count = getChannelAsync(count);
					} else {
						// A null list is how failure reaches the callback, so callbacks must check
						// for it.
						callBack.onChannelLoaded(null);
					}
					break;
				}
			}
		};
		this.count = getChannelAsync(this.count);
	}

	/**
	 * Shows an indeterminate, non-cancelable dialog, starts the fetch thread and returns counter +
	 * 1 at once, before the fetch completes. The result arrives later through mHandler.
	 */
	private int getChannelAsync(int counter) {
		pd = ProgressDialog.show(ListActivityBase.this, "", "loading...", true,
				false);
		new Thread(new Runnable() {
			@Override
			public void run() {

				String channelUrl = AppData.getChannelUrl();
				List<Channel> ret = null;
				try {
					URL url = new URL(channelUrl);
					URLConnection urlConnection = url.openConnection();
					// Connecting and each read have a 6 second limit.
					urlConnection.setConnectTimeout(6000);
					urlConnection.setReadTimeout(6000);
					InputStream inputStream = urlConnection.getInputStream();
					StringBuffer stringBuffer = new StringBuffer();
					byte[] buff = new byte[8192];
					while (true) {
						int len = inputStream.read(buff);
						if (len == -1)
							break;
						stringBuffer.append(new String(buff, 0, len, "utf-8"));
					}
					inputStream.close();
					String content = stringBuffer.toString();
					System.out.println("content===" + content);
					// Any exception, whether from the connection, a timeout or the JSON parsing,
					// is caught and leaves ret null.
					ret = JSONArray.parseArray(content,
							Channel.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// An empty array is treated as a failure, so it also triggers a retry.
				if (ret != null && ret.size() > 0) {
					// The message is delivered on the handler's thread, not this worker thread.
					mHandler.obtainMessage(LOAD_SUCCESS, ret).sendToTarget();
				} else {
					mHandler.sendEmptyMessage(LOAD_FAILED);
				}
			}
		}).start();
		return ++counter;
	}
	
	/**
	 * channelList must be non-null here or size() throws. Channels sharing a code keep only the
	 * later one in the map.
	 */
	public HashMap<String, Channel> getHashMap() {
		HashMap<String, Channel> ret = new HashMap<String, Channel>();
		List<Channel> channels = this.channelList;
		for (int i = 0; i < channels.size(); i++) {
			Channel record = channels.get(i);
			ret.put(record.code, record);
		}
		return ret;
	}

}
