/*
 * Stand-in for the Flurry analytics SDK, which no package registry here serves. It sends nothing:
 * each call only writes what it gets to the log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void init(Context context, String apiKey) {
		Log.i(TAG, "init " + apiKey);
	}

	public static void onStartSession(Context context) {
		Log.i(TAG, "session start " + context);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session end " + context);
	}

	public static void onPageView() {
		Log.i(TAG, "page view");
	}

	public static void logEvent(String event) {
		Log.i(TAG, "event " + event);
	}
}
