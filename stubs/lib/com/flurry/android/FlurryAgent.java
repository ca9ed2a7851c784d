/*
 * Stand-in for the Flurry analytics library (com.flurry.android.FlurryAgent): only the members the
 * app calls, doing nothing visible; no events leave the device.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId) {
	}
}
