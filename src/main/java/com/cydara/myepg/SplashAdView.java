/*
 * Shows the splash_ad layout and hands the ad setup to the base activity: it sets an ad key and a
 * listener, then calls handleAd with a first argument that tells whether the activity is being
 * recreated. Any saved bundle makes the next onCreate take the recreated branch, because
 * onSaveInstanceState always writes into it. The listener only logs, except that a finished fetch
 * also calls showCloseButton, which itself only logs.
 */
package com.cydara.myepg;

import android.os.Bundle;
import android.util.Log;

import com.google.ads.AdViewListener;
import com.cydara.myepg.base.ActivityBase;

public class SplashAdView extends ActivityBase {
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The stored flag is never read in this class; onCreate only tests whether the bundle
        // exists at all.
        outState.putBoolean("isAdLoaded",  true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.splash_ad);
        
        AdViewListener ad_listener = new AdViewListener() {
            @Override
            public void onStartFetchAd() {
                Log.i("onStartFetchAd", "Ad started fetching");
            }

            @Override
            public void onFinishFetchAd() {
                showCloseButton();
                Log.i("onFinishFetchAd", "Finish fetching ad");
            }

            @Override
            public void onClickAd() {
                Log.i("onClickAd", "Ad was just clicked");
            }

            @Override
            public void onAdFetchFailure() {
                Log.i("adFetchFailure", "Ad did not load successfully");
            }
        };
        setAdKey("AD_KEY_PLACEHOLDER");
        setAdListener(ad_listener);

        // Any non-null bundle counts as a recreation, whatever keys it holds.
        if (savedInstanceState != null) {
            handleAd(true, true);
        } else {
            handleAd(false, true);
        }
        
    }

    private void showCloseButton() {
        
        Log.e("CHECK", "show button close");
        
    }
    
}
