/*
 * Keeps one shared tracker session by counting active screens: the first increment starts
 * GoogleAnalyticsTracker and the decrement back to zero stops it. getInstance(Application) must
 * run before the no-argument getInstance(), which otherwise returns null.
 */
package com.garleria.ruk.android.util;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.garleria.ruk.android.Constants;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class GoogleAnalyticsSessionManager{

    public static String TAG = "GoogleAnalyticsSessionManager";
    
	/**
	 * Number of increments not yet matched by a decrement; never goes below zero.
	 */
	protected int activityCount = 0;
    protected Context context;
    protected String apiKey;
    protected Integer dispatchIntervalSecs;
    
    private static boolean DEBUG = false;
    
    protected static GoogleAnalyticsSessionManager INSTANCE;
    
    protected GoogleAnalyticsSessionManager(String apiKey, int dispatchIntervalSecs, Application context) {
        this.apiKey = apiKey;
        this.dispatchIntervalSecs = dispatchIntervalSecs;
        this.context = context;
        if(DEBUG) 
        Log.w(TAG, "New GoogleAnalyticsSessionManager Session Constructor with Secs: "+dispatchIntervalSecs);
    }

    /**
     * Leaves dispatchIntervalSecs null, which makes incrementActivityCount start the tracker
     * without an interval.
     */
    protected GoogleAnalyticsSessionManager(String apiKey, Application context) {
        this.apiKey = apiKey;
        this.context = context;
        if(DEBUG) 
        Log.w(TAG, "New GoogleAnalyticsSessionManager Session Constructor");
    }

    public void incrementActivityCount(){
        // Only the 0-to-1 transition starts the tracker, so nested activities share one session.
        if(activityCount == 0){
            if (dispatchIntervalSecs == null) {
                GoogleAnalyticsTracker.getInstance().start(apiKey, context);
            } else {
                GoogleAnalyticsTracker.getInstance().start(apiKey, dispatchIntervalSecs, context);
            }
        }
        activityCount++;
        if(DEBUG) 
        Log.w(TAG, "Activity Count incremented to "+activityCount);
    }

    public void decrementActivityCount(){
        // Clamped at zero, so an unmatched decrement calls stop again rather than going negative.
        activityCount = Math.max(activityCount - 1, 0);
        if(activityCount == 0){
            GoogleAnalyticsTracker.getInstance().stop();
        }
        if(DEBUG) 
        Log.w(TAG, "Activity Count decremented to "+activityCount);
    }
    
    public static GoogleAnalyticsSessionManager getInstance(Application application) {
		String TRACKING_ID = "UA-XXXXXXXX-X";
		// The flag selects the id, but the id is used only when INSTANCE is still null, so the
		// first call fixes it.
		if(Constants.CORAL_BETTING_ENABLED) {
			TRACKING_ID = "UA-YYYYYYYY-Y";
		}
    	
		if(INSTANCE == null) {
	    	INSTANCE = new GoogleAnalyticsSessionManager(TRACKING_ID, application);
		}
		
		if(DEBUG) 
		Log.w(TAG, "Returned instance of GoogleAnalyticsSessionManager");
		
		return INSTANCE;
	}
    
	public static GoogleAnalyticsSessionManager getInstance() {
	
		if(DEBUG) 	
		Log.w(TAG, "Returned instance");
		
		return INSTANCE;
	}
	
}
