/*
 * Shows the error from a failed bet placement: onCreate rebuilds an OpenBetPlaceBetResponse from a
 * JSON string extra and writes its toString() into tvResult, and closes the screen when nothing
 * could be rebuilt. onStart and onStop open and close a Flurry analytics session for the time the
 * screen is visible.
 */
package com.garleria.ruk.android.activity.coral;

import android.os.Bundle;
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.openbet.OpenBetPlaceBetResponse;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

public class CoralPlaceBetErrorActivity extends RukActivity {

	public static String TAG = "CoralPlaceBetErrorActivity";
	
	OpenBetPlaceBetResponse _response = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup controls 
		setContentView(R.layout.activity_coral_betslip_error);
		
		// Layout the container
		setSwipeRefreshLayout();	
		
		// Get data passed in
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				Gson gson = new Gson();
				// If the extra is absent, Gson is handed null and returns null, so _response stays
				// null and the check below closes the screen.
				_response = gson.fromJson(extras.getString("OpenBetPlaceBetResponse"), OpenBetPlaceBetResponse.class);							
			} catch (Exception e) {
				finish();
			}
		}
		
		// This check covers both a missing Bundle and a failed parse. The return is needed because
		// finish() does not stop onCreate, and _response.toString() below would throw on null.
		if (_response == null) {
			finish();
			return;
		}
				
		// Show placement error
		TextView tvResponse = (TextView) findViewById(R.id.tvResult);
		tvResponse.setText(_response.toString());
		
		// Analytics Tracking
		track("/CoralBetSlipbetSlipID");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Initialize Flurry Session
		FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
	}

	@Override
	public void onStop() {
		super.onStop();
		// End Flurry Session
		FlurryAgent.onEndSession(this);
	}
	
		
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();	
		clearUp();
	}

}
