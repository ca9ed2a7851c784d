/*
 * Stand-in for the Google Analytics for Android library
 * (com.google.android.apps.analytics.GoogleAnalyticsTracker): only the members the app calls,
 * doing nothing visible; no hits are sent.
 */
package com.google.android.apps.analytics;

import android.content.Context;

public class GoogleAnalyticsTracker {

	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void start(String accountId, Context context) {
	}

	public void start(String accountId, int dispatchPeriod, Context context) {
	}

	public void stop() {
	}

	public boolean dispatch() {
		return false;
	}

	public void trackPageView(String pageUrl) {
	}

	public void trackEvent(String category, String action, String label, int value) {
	}
}
