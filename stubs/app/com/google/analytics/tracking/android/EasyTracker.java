/*
 * Stand-in for Google Analytics' EasyTracker (an analytics service, not rebuilt here).
 * Just the calls that the activities make; it sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {
	private static EasyTracker instance;

	public static EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
