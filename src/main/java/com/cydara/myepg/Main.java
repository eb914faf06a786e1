/*
 * Acts as the launch screen and gates the app on a server version check. onCreate records
 * analytics, then requestCheckVersion shows a blocking progress dialog and hands this activity to
 * CheckVersionAPIHelper as its callback. onCallback dismisses the dialog and decides the route. It
 * either stores the upgrade details in Root's static version fields and shows a non-cancelable
 * upgrade dialog, or it opens OnAirList and finishes. The pd field is shared by
 * requestCheckVersion, onCallback and onDestroy, and any of them may be the one to see it showing.
 */
package com.cydara.myepg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.cydara.myepg.api_client.CheckVersionAPIHelper;
import com.cydara.myepg.api_client.base.APIHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Main extends Activity implements APIHelper.APICallback {
	private int connectCount = 0;
	/**
	 * Set in requestCheckVersion and dismissed by onCallback or onDestroy, whichever comes first;
	 * the isShowing checks stop the later one from dismissing twice.
	 */
	private ProgressDialog pd = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		startAnalytics();

		Map<String, String> params = new HashMap<String, String>();
		FlurryAgent.onEvent("channel-on-air", params);
		
		// The check runs last in onCreate; the activity leaves this screen only from onCallback or
		// from the upgrade dialog's button.
		requestCheckVersion();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	public void startAnalytics() {
		Root root = ((Root)getApplication());
		root.startAnalytics(this);

		GoogleAnalyticsTracker ganTracker = GoogleAnalyticsTracker.getInstance();
		ganTracker.start("UA-00000000-0", this);
		ganTracker.trackPageView("/app_opened");
	}

	public void requestCheckVersion() {
		Log.v("123", "Main  version_check_url = " + Root.version_check_url);
		// The trailing arguments make the dialog indeterminate and not cancelable, so the user
		// waits until onCallback dismisses it.
		pd = ProgressDialog.show(this, "", "loading...", true, false);

        CheckVersionAPIHelper api = new CheckVersionAPIHelper();
		api.setURL(Root.version_check_url);
		// Passing this as the APICallback is how the response reaches onCallback.
		api.execute(this);
	}
	
	/**
	 * A null result counts as no upgrade and goes straight to OnAirList, as do a missing
	 * need_upgrade key and an answer that is not JSON.
	 */
	public void onCallback(Object obj) {
		if(pd !=null && pd.isShowing()){
			pd.dismiss();
		}
		try {
			if(obj !=null){
				 String result = (String)obj;
				 Log.v("123", "result1 =  " + result);
				 JSONObject object = new JSONObject(result);
				 boolean isNeedUpdate  = object.optBoolean("need_upgrade",false);
				if (isNeedUpdate) {
					// These static fields are the only channel to showUpdateAppDialog, which reads
					// the message and url from Root rather than taking parameters.
					Root.version_name = object.optString("version");
					Root.version_message = object.optString("message");
					Root.version_url = object.optString("url");
					showUpdateAppDialog();
				} else {
					Intent myIntent = new Intent(this, OnAirList.class);
					this.startActivity(myIntent);
					this.finish();
				}
			}else{
				Intent myIntent = new Intent(this, OnAirList.class);
				this.startActivity(myIntent);
				this.finish();
			}
			
		  } catch (JSONException e) {
				e.printStackTrace();
				Intent myIntent = new Intent(this, OnAirList.class);
				this.startActivity(myIntent);
				this.finish();
		  }
	}
	

	public void showUpdateAppDialog() {
		// Because the dialog is not cancelable and has one button, the only way out is opening
		// version_url; Main finishes after starting that view intent.
		Dialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.version_title)).setMessage(Root.version_message).setPositiveButton(getString(R.string.version_positive), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					Log.e("main", "DialogInterface.OnClickListener.onClick(): Go to google play store");
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(Root.version_url));
					startActivity(i);
					Main.this.finish();
				} catch (Exception e) {

				}
			}
		}).setCancelable(false).create();
		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the progress dialog from outliving the activity's window when the
		// activity is destroyed before the check answers.
		if(pd !=null && pd.isShowing()){
			pd.dismiss();
		}
		super.onDestroy();
	}
}
