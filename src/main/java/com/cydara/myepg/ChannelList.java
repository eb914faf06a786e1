/*
 * Lists all channels and opens a channel's schedule when tapped. The list comes from channelList
 * when it is already set, or from getChannels otherwise. A channel with code "mytv" opens
 * MytvList; any other opens ScheduleList with the code as indexKey.
 */
package com.cydara.myepg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;
import com.cydara.myepg.adapters.ChannelListAdapter;
import com.cydara.myepg.base.ListActivityBase;
import com.cydara.myepg.model.Channel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelList extends ListActivityBase {	
	private ProgressDialog pd;
	private Handler mHandler;
	

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        // A non-null savedInstanceState later makes onCreate call handleAd with true instead of
        // false.
        outState.putBoolean("isAdLoaded", true);
        super.onSaveInstanceState(outState);
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.channel_list);
    	setTitle("myEPG - 所有頻道");

		// If channelList is still null, the list is fetched through getChannels. The adapter is
		// set only for a non-null result, so the list stays empty on failure.
		if (channelList==null)				
			getChannels(new ChannelCallBack() {
				@Override
				public void onChannelLoaded(List<Channel> ret) {
					if (ret!=null) setListAdapter(new ChannelListAdapter(ChannelList.this, ret));
				}
			});
		else
			setListAdapter(new ChannelListAdapter(this, channelList));
        
      //廣告
        setAdKey("YOUR_AD_KEY");
        // handleAd receives true only when the activity is recreated from saved state.
        if (savedInstanceState!=null)
        	handleAd(true, false);
        else handleAd(false, false);
        
        FlurryAgent.onPageView();
    }    
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Taps are ignored while channelList is null, and the position is used as an index into
        // channelList.
        if (channelList!=null) {
        	Channel record = channelList.get(position);
            // The comparison ignores case, so "MYTV" also goes to MytvList, which gets an empty
            // bundle.
            if(record.code.equalsIgnoreCase("mytv")){
            	Intent intent = new Intent(this, MytvList.class);
            	Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);            	
                
                Map<String,String> articleParams = new HashMap<String,String>();
                articleParams.put("channel_code", record.code);
                FlurryAgent.onEvent("schedule-list", articleParams);
            }
            
            else{
		        Intent intent = new Intent(this, ScheduleList.class);
		        Bundle bundle = new Bundle();
		        // The channel code is passed as indexKey. Both branches log the same schedule-list
		        // event with that code.
		        bundle.putString("indexKey",record.code);
		        intent.putExtras(bundle);
		        startActivity(intent);	        
		
		        Map<String,String> articleParams = new HashMap<String,String>();
		        articleParams.put("channel_code", record.code);
		        FlurryAgent.onEvent("schedule-list", articleParams);
            }
        }
    }
    
}
