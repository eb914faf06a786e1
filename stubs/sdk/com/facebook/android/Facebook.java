/*
 * Stand-in for the Facebook SDK's session object. There is no sign-in service here: a login or a
 * dialog asked for is cancelled, and no request reaches a server.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {
	private static final String TAG = "Facebook";

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	/**
	 * Unlike the SDK, no expiry is checked here, so any non-empty token counts as valid.
	 */
	public boolean isSessionValid() {
		return accessToken != null && accessToken.length() > 0;
	}

	public void authorize(Activity activity, DialogListener listener) {
		Log.i(TAG, "login asked for " + appId + ": no sign-in service here, cancelled");
		listener.onCancel();
	}

	/**
	 * Empty here, whereas the SDK finishes single sign-on from this result.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Log.i(TAG, "dialog " + action + " asked: no sign-in service here, cancelled");
		listener.onCancel();
	}

	public String request(String graphPath) throws MalformedURLException, IOException {
		throw new IOException("no sign-in service here");
	}

	public void logout(Context context) throws MalformedURLException, IOException {
		accessToken = null;
	}
}
