/*
 * Stand-in for the Google Analytics tracker: there is no analytics service here, so it only logs
 * what it is told.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static GoogleAnalyticsTracker instance;

	public static GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public void start(String accountId, Context context) {
		Log.i(TAG, "started for " + accountId);
	}

	public void trackPageView(String page) {
		Log.i(TAG, "page view " + page);
	}
}
