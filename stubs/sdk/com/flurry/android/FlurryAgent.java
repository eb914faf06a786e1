/*
 * Stand-in for the Flurry analytics SDK: there is no analytics service here, so it only logs what
 * it is told.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		// The api key is ignored here, whereas the Flurry SDK uses it to identify the app.
		Log.i(TAG, "session started for " + context.getPackageName());
	}

	public static void onEvent(String event, Map<String, String> params) {
		Log.i(TAG, "event " + event + " " + params);
	}

	public static void onPageView() {
		Log.i(TAG, "page view");
	}
}
