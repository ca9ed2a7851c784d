/*
 * Base class for the payment screens. It keeps the purchase flow's state in static fields, so each
 * screen reads and writes the same selected product, pre-purchase response, receipt and
 * cancellation flags. It also hooks Google Analytics into the lifecycle: onStart increments and
 * onStop decrements a shared activity count, and onStop dispatches queued tracker hits first.
 * track and trackEvent forward to the tracker and only log a warning if it throws.
 */
package com.garleria.ruk.android.activity.pw;

import android.os.Bundle;
import android.util.Log;

import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.paywizard.object.PrePurchaseResponse;
import com.garleria.ruk.android.paywizard.object.Product;
import com.garleria.ruk.android.paywizard.object.Receipt;
import com.garleria.ruk.android.paywizard.object.ReceiptHolder;
import com.garleria.ruk.android.paywizard.object.StoredReceipt;
import com.garleria.ruk.android.util.GoogleAnalyticsSessionManager;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

public class PwBaseActivity extends RukActivity {
	
	public static String TAG = "PwBaseActivity";
		
	
	/**
	 * Maps a product identifier to its price string. ReinstateActivity fills it in the background,
	 * and PwWebSignupActivity reads it when renewing a cancelled account.
	 */
	public static Map<String, String> productMap;
	static ReceiptHolder validatedReceiptHolder;
	public static Product productSelected;
	public static PrePurchaseResponse prePurchaseResponse;
	static Receipt activeReceipt;
	static StoredReceipt storedReceipt;
	/**
	 * These three flags pick which branch PwWebSignupActivity.postSignupData builds its form data
	 * from.
	 */
	public static boolean reinstateChoosingNewProduct = false;
	public static boolean accountCancelledPending = false;
	public static boolean accountCancelled = false;
    public static boolean sharePersonalDetails;
    public static boolean signupCancelled;
	DateFormat dateFormatFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	DateFormat dateFormatHeading = new SimpleDateFormat("dd MMM yyyy");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
	
	@Override 
	protected void onPause() {
		super.onPause();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalyticsSessionManager.getInstance(getApplication()).incrementActivityCount();		
	}
	
	@Override
	protected void onStop() { 
		super.onStop();
		GoogleAnalyticsTracker.getInstance().dispatch();
		GoogleAnalyticsSessionManager.getInstance().decrementActivityCount();
	}
	
	
	@Override
	public void track(String track) {
		// Any exception from the tracker is caught here, so a failed page view never reaches the
		// calling screen.
		try {
		  GoogleAnalyticsTracker.getInstance().trackPageView(track);
		} catch (Exception e) {
			Log.w(TAG, "Unable to send Google tracking page view: " + e.toString());
		}
	}
	
	@Override
	public void trackEvent(String category, String action, String label, int value) {
		try {
		  GoogleAnalyticsTracker.getInstance().trackEvent(category, action, label, value);

		} catch (Exception e) {
			Log.w(TAG, "Unable to send Google tracking event: " + e.toString());
		}
	}
}
