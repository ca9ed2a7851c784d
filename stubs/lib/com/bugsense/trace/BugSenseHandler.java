/*
 * Stand-in for the BugSense crash-reporting library (com.bugsense.trace.BugSenseHandler): only the
 * member the app calls, doing nothing visible; no reports are sent.
 */
package com.bugsense.trace;

import android.content.Context;

public final class BugSenseHandler {

	private BugSenseHandler() {
	}

	public static void initAndStartSession(Context context, String apiKey) {
	}
}
