/*
 * Base activity that hides the window title, inflates the shared main menu, and turns each of the
 * menu's four items into a Flurry event plus a switch to another screen, finishing this one. It
 * also places a banner ad in the layout's ad_block view. When the caller passes isAdLoaded as
 * false, the landscape and portrait ad specs are first built through AdFactory and stored in
 * Root's static fields; otherwise the stored specs are reused. A listener takes effect only if
 * setAdListener is called before handleAd.
 */
package com.cydara.myepg.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;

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

public class ActivityBase extends Activity {
	protected AdViewListener adListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content view is set, so it comes
		// ahead of super.onCreate and whatever the subclass does next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		super.onCreate(savedInstanceState);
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
	    // This runs only for configuration changes the activity declares it handles itself; it
	    // closes any open options menu when, for example, the orientation changes.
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
			    // Finishing after startActivity makes the chosen screen replace this one, so Back
			    // does not return here.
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
	        	// Ids not listed here go to the framework default, whose result is returned
	        	// unchanged.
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
	
	/**
	 * The ad_block view must exist in the current content view, so this must be called after
	 * setContentView. Each call adds one new ad view at full width and its natural height.
	 */
	protected void handleAd(boolean isAdLoaded, boolean isSplash) {
		LinearLayout adLayout = (LinearLayout) this.findViewById(R.id.ad_block);	
		GoogleAdView adView = new GoogleAdView(this);
		
		if (adListener != null) {
			adView.setAdViewListener(adListener);
		}
		
		if (isAdLoaded) {
			decideAd(adView);
		} else {
			// Each getSpec is read right after its own updateAd call, which pairs the spec with
			// that orientation before the next update.
			AdFactory.updateAd(Configuration.ORIENTATION_LANDSCAPE, this, isSplash);
			Root.spec_horiz = AdFactory.getSpec();
			
			AdFactory.updateAd(Configuration.ORIENTATION_PORTRAIT, this, isSplash);	
			Root.spec_vert = AdFactory.getSpec();
			
			decideAd(adView);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		adLayout.addView(adView, lp);
	}
	
	/**
	 * Any orientation other than landscape, including portrait and undefined, uses the vertical
	 * spec.
	 */
	protected void decideAd(GoogleAdView _adView) {
		Configuration config = getResources().getConfiguration(); 
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			_adView.showAds(Root.spec_horiz);
		} else {
			_adView.showAds(Root.spec_vert);
		}
	}
}
