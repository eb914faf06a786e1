/*
 * Shows one channel's schedule for a chosen day. onCreate reads the channel code, makes sure the
 * channel list is loaded, and then initListView calls loadList. loadList turns serverTime plus the
 * day offset into a timestamp and a date string, then runs DownloadTask, which reads Root's
 * schedule cache off the main thread. onTaskFinished takes the server's clock from the first
 * record, builds the seven date buttons once, finds the programme on air and scrolls to it.
 * Date-button clicks change the offset and reload, and row clicks open an episode or programme
 * screen depending on the record's fields.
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
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.adapters.ScheduleListAdapter;
import com.cydara.myepg.base.ListActivityBase;
import com.cydara.myepg.components.DateButton;
import com.cydara.myepg.model.Channel;
import com.cydara.myepg.model.ScheduleProgramme;
import com.cydara.myepg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleList extends ListActivityBase implements View.OnClickListener {
	private ProgressDialog pd = null;
	
	/**
	 * Channel code from the intent. It selects the channel from getHashMap and is the channel
	 * argument of the schedule request.
	 */
	private String indexKey = "j";
	private Channel currentChannel = null;
	/**
	 * Day offset from serverTime, 0 to 6. It is also the view ID of the selected DateButton.
	 */
	private int index = 0;
	/**
	 * Starts as device time, then is replaced by the server's time after every non-empty load.
	 */
	private Date serverTime = null;
	private Date requestTime = null;
	private int timeDiff = 0;
	
	/**
	 * Ensures the date buttons are added only once, since onTaskFinished runs after every load.
	 */
	private boolean topContentLoaded = false;
	private int onAirIndex = 0;
	
	private ArrayList<ScheduleProgramme> records = null;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.schedule_list);
        // The launching intent must carry extras with "indexKey", or getExtras returns null here.
        indexKey = getIntent().getExtras().getString("indexKey");
        
        serverTime = new Date();
        requestTime = serverTime;
        
        // When the channels are not loaded yet, the list is built only after they arrive. A null
        // result leaves the screen without a list.
        if(channelList == null) {
        	getChannels(new ChannelCallBack() {
				
        		@Override
				public void onChannelLoaded(List<Channel> ret) {
					if(ret != null) {
	        			initListView(savedInstanceState);
		        	}
				}
        	});
        } else {
        	initListView(savedInstanceState);
        }
        
    }
    
    private void initListView(Bundle savedInstanceState){
        HashMap<String, Channel> channelsByCode = getHashMap();
    	
    	// indexKey must match a loaded channel, otherwise the name lookups below fail.
    	final Channel channel = channelsByCode.get(indexKey);
    	setTitle("myEPG - " + channel.name_chi);
    	
    	currentChannel = channelsByCode.get(indexKey);
    	
    	TextView mainTitle = (TextView) findViewById(R.id.main_title);
    	mainTitle.setText(currentChannel.name_chi);
    	
    	loadList();
    	setAdKey("tvb.ios.myepg/drama");
    	// A saved state means the activity is being recreated; that is passed to handleAd as its
    	// first flag.
    	if(savedInstanceState != null){
    		handleAd(true, false);
    	} else {
    		handleAd(false, false);
    	}
    	
    	FlurryAgent.onPageView();
    }
	
	public void loadList() {
		// Resets requestTime, so the early-morning shift made in loadTopContainer does not carry
		// into the request.
		requestTime = serverTime;
		// For example, index 2 loads the day two days after serverTime. The timestamp is in
		// seconds, and the date string has a day without a leading zero, such as "2024-3-5" for
		// the fifth.
		Date dateToLoad = CommonUtils.addDaysToDate(requestTime, index);
		String timestampString = Long.toString(dateToLoad.getTime() / 1000);
		
		String dateString;
		dateString = CommonUtils.getDateStringFromDate(dateToLoad, "yyyy-MM-d");
		
		Log.e("CHECK", "SchedileList:::loadList:::timeStamp is:::" + timestampString);
		
		// When offline, only the no-network dialog is shown and no request is made.
		if (Root.isOnline(this)) {
			new DownloadTask().execute(indexKey, timestampString, dateString);
		} else {
			Root.showDialog(ScheduleList.this);
		}
	}
	
	public void loadTopContainer() {
		if(!topContentLoaded) {
			requestTime = serverTime;
			
			// getHours is 0 to 23, so a server time up to 06:59 starts the date row on the
			// previous day.
			if(serverTime.getHours() <= 6) {
				requestTime = CommonUtils.addDaysToDate(serverTime, -1);
			}
			
			LinearLayout parent = (LinearLayout) findViewById(R.id.top_container);
			
			for(int i = 0; i < 7; i++) {
				DateButton button = new DateButton(this, requestTime, i);
				
				button.setOnClickListener(this);
				
	        	if(i == 0) {
	        		button.setClicked(true);
	        	}
	        	// onClick finds the previously selected button with findViewById(index), so each
	        	// button's ID must equal its day offset.
	        	button.setId(i);
	        	
				parent.addView(button);
			}
			topContentLoaded = true;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
        
        // Rows with has_PP "true" open the full episode when there is an episode ID. Otherwise
        // they open the scheduled-programme episode view when there is a description, and the
        // programme page when neither is present. Other rows open the episode view only when they
        // have a description, and do nothing otherwise.
        ScheduleProgramme record = (ScheduleProgramme) getListAdapter().getItem(position);
        
        if(record.has_PP.equalsIgnoreCase("true")) {
        	if(record.episode_id.length() > 0) {
        		Intent intent = new Intent(this, EpisodeView.class);
        		Bundle b = new Bundle();
    	        b.putString("pid", record.programme_id);
    	        b.putString("eid", record.episode_id);
    	        b.putString("mode", "full");
    	        b.putString("objectKey","");
    	        intent.putExtras(b); //Put your id to your next Intent
    	        startActivity(intent);
    	        
    	        Map<String,String> params = new HashMap<String, String>();
            	params.put("programme_id", record.programme_id);
            	params.put("episode_id", record.episode_id);
        	    FlurryAgent.onEvent("episode-view", params);
    	        
        	} else if(record.episode_description.length() > 0) {
        		Intent intent = new Intent(this, EpisodeView.class);
        		Bundle b = new Bundle();
    	        b.putString("pid", record.programme_id);
    	        b.putString("eid", record.episode_id);
    	        b.putString("mode", "scheduledProgramme");
    	        b.putString("objectKey", record.getClass().toString() + record.episode_id);
    	        intent.putExtras(b); //Put your id to your next Intent
    	        
    	        Root root = (Root) getApplication();
    	        // The record's class name plus episode ID is both the transfer-map key and the
    	        // "objectKey" extra, so the two must be built the same way.
    	        root.setTransferObject(record.getClass().toString() + record.episode_id, record);
    	        
    	        startActivity(intent);
    	        
    	        Map<String,String> params = new HashMap<String, String>();
            	params.put("programme_id", record.programme_id);
            	params.put("episode_id", record.episode_id);
        	    FlurryAgent.onEvent("episode-view", params);
        		
        	} else {
        		Intent intent = new Intent(this, ProgrammePage.class);
        		Bundle b = new Bundle();
        		b.putString("pid",record.programme_id);
        		b.putString("objectKey","");
        		intent.putExtras(b);
        		startActivity(intent);
        		
        		Map<String,String> params = new HashMap<String, String>();
            	params.put("programme_id", record.programme_id);
        	    FlurryAgent.onEvent("programme-main-view", params);
        	}
        } else {
        	if(record.episode_description.length() > 0) {
        		Intent intent = new Intent(this, EpisodeView.class);
        		Bundle b = new Bundle();
    	        b.putString("pid", record.programme_id);
    	        b.putString("eid", record.episode_id);
    	        b.putString("mode", "scheduledProgramme");
    	        b.putString("objectKey", record.getClass().toString() + record.episode_id);
    	        intent.putExtras(b); //Put your id to your next Intent
    	        
    	        Root root = (Root) getApplication();
    	        root.setTransferObject(record.getClass().toString() + record.episode_id, record);
    	        
    	        startActivity(intent);
    	        
    	        Map<String,String> params = new HashMap<String, String>();
            	params.put("programme_id", record.programme_id);
            	params.put("episode_id", record.episode_id);
        	    FlurryAgent.onEvent("episode-view", params);
        		
        	}
        }
    }

	@Override
	public void onClick(View v) {
		Log.e("DEBUG","onClick");
		
		// Deselects the button for the current offset before selecting the tapped one.
		DateButton dbutton = (DateButton) findViewById(index);
		dbutton.setClicked(false);
		
		DateButton button = (DateButton) v;
		button.setClicked(true);
		this.index = button.index;
		loadList();
	}
	
	/**
	 * For today (index 0), scans from the last record back and picks the latest one that started
	 * before serverTime. For example, with starts at 20:00, 21:00 and 22:00 and server time 21:30,
	 * 22:00 is skipped and 21:00 gives 1. Later days get -1. When no record started earlier, the
	 * previous value is kept.
	 */
	private void calculateOnAirIndex() {
		if(index <= 0) {
			for(int i = 0; i < records.size(); i++) {
				ScheduleProgramme record = records.get(records.size() - i - 1);
				
				
				// Takes the date (characters 0 to 9) and HH:mm (characters 11 to 15), dropping the
				// separator and seconds. It needs at least 16 characters.
				String time = record.start_datetime.substring(0, 10) + " " + record.start_datetime.substring(11, 16);
				
				Date scheduledTime = CommonUtils.getDateFromStringAndFormat(time, "yyyy-MM-d HH:mm");
										
				if(scheduledTime.before(serverTime)) {
					onAirIndex = records.size() - i - 1;
					break;
				}
			}
		} else {
			onAirIndex = -1;
		}
	}
	
	private void onTaskFinished(Object result) {
		if(pd != null)
			pd.dismiss();
		records = (ArrayList<ScheduleProgramme>) result;
		
		// An empty or missing result keeps the previous list and serverTime unchanged.
		if(records == null || records.size() == 0)
			return;
		
		ScheduleProgramme record = records.get(0);
		
		// The server's clock replaces serverTime, so later day offsets and the on-air check use
		// server time.
		serverTime = CommonUtils.getDateFromStringAndFormat(record.server_datetime, "yyyy-MM-d HH:mm:ss");
		
		loadTopContainer();
		
		calculateOnAirIndex();
		setListAdapter(new ScheduleListAdapter(this, records, onAirIndex));
		
		getListView().setSelection(onAirIndex);
	}

	private class DownloadTask extends AsyncTask<String, Void, Object> {
		@Override
		protected Object doInBackground(String... args) {
			Root root = (Root) getApplication();
			
			// The arguments arrive in the order loadList passes them: channel, timestamp, then
			// date string.
			return root.getCachedScheduleList(args[0], args[1], args[2]);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			onTaskFinished(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog cannot be cancelled by the user; onTaskFinished dismisses it.
			pd = ProgressDialog.show(ScheduleList.this, "", "loading...", true, false);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			
			if(pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps the dialog from outliving its activity.
		if(pd != null && pd.isShowing()) {
			pd.dismiss();
		}
		super.onDestroy();
	}
}
