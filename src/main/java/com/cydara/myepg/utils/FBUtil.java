/*
 * Wraps the Facebook SDK for login, logout, reading the user's name and opening a feed dialog. It
 * keeps the access token in the app preferences under "fb_access_token". The constructor restores
 * the saved token, a completed login dialog saves the new one, and logout saves an empty one.
 * Login through authorize and logout both refresh the adapter of the host activity, which must
 * therefore be a SettingList. callFeed keeps link and image in fields so its login callback can
 * post them after sign-in.
 */
package com.cydara.myepg.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.cydara.myepg.SettingList;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class FBUtil {
	public Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	public Activity activity;
	public Context context;
	
	public FBUtil(Activity activity, Context context){
		this.activity = activity;
		this.context = context;
		facebook.setAccessToken(AppData.getPreferenceByKey(this.context, "fb_access_token"));
	}
	
	public String authorize() {
		facebook.authorize(this.activity, new Facebook.DialogListener() {
	        @Override
	        public void onComplete(Bundle values) {
	        	
				// Both the live session and the stored preference get the new token, so a later
				// FBUtil built from preferences restores it.
				facebook.setAccessToken(values.get("access_token").toString());
				AppData.savePreferenceByKeyAndValue(context, "fb_access_token", values.get( "access_token" ).toString() );
				SettingList settingList = (SettingList)activity;
				settingList.adapter.notifyDataSetChanged();
	        }

	        @Override
	        public void onFacebookError(FacebookError error) {}

	        @Override
	        public void onError(DialogError e) {}

	        @Override
	        public void onCancel() {}
	    });
		// Returns whatever getFacebookUsername reports when this line runs; the dialog's token is
		// applied only inside onComplete.
		return getFacebookUsername();
	}
	
	public String getFacebookUsername() {
		// Stays "" when the session is not valid, and also when the "me" request or its JSON
		// parsing fails, so an empty name means either signed out or failed.
		String username = "";
		if(facebook.isSessionValid()) {
	        try {
	            String jsonUser = facebook.request("me");
	            JSONObject obj = new JSONObject(jsonUser);
	            username = obj.get("name").toString();
	        }
	        catch(Exception e) {
	           
	        }
		}
		else{
			username = "";
			
		}
		return username;
    }
	
	public void logout() {
        try {
			facebook.logout(this.context);
			// Clearing the stored token means the next FBUtil constructor restores an empty token.
			AppData.savePreferenceByKeyAndValue(context, "fb_access_token", "");
			SettingList settingList = (SettingList)activity;
			settingList.adapter.notifyDataSetChanged();
		
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

	public String link;
	public String image;
    public void callFeed(String link, String image){
    	this.link = link;
    	this.image = image;
    	String name =getFacebookUsername();
		// An empty name comes from both a missing session and a failed lookup, so either case
		// sends the user through login before the feed.
		if(name.length() == 0){
			facebook.authorize(activity, new Facebook.DialogListener() {
		        @Override
		        public void onComplete(Bundle values) {
		        	
					facebook.setAccessToken(values.get("access_token").toString());
					AppData.savePreferenceByKeyAndValue(context, "fb_access_token", values.get( "access_token" ).toString() );
					// Reads the fields through the outer instance, not the parameters, so a later
					// callFeed made before login finishes changes what is posted.
					showFeed(FBUtil.this.link, FBUtil.this.image);
		        }

		        @Override
		        public void onFacebookError(FacebookError error) {}

		        @Override
		        public void onError(DialogError e) {}

		        @Override
		        public void onCancel() {}
		    });
		}
		else 
			showFeed(link, image);
    }
    
    public void showFeed(String link, String image){
    	
		// The dialog gets the link and image under the "link" and "picture" keys; its result and
		// any exception are ignored.
		Bundle parameters = new Bundle();
		parameters.putString("link", link);
		parameters.putString("picture", image);
	try{
		facebook.dialog(context, "feed", parameters, new Facebook.DialogListener(){

			@Override
			public void onComplete(Bundle values) {
				
			}

			@Override
			public void onFacebookError(FacebookError e) {
				
			}

			@Override
			public void onError(DialogError e) {
				
			}

			@Override
			public void onCancel() {
				
			}
		});
		}
		catch(Exception e){
			
		}
	}
}
