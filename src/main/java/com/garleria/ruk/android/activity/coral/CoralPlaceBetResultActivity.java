/*
 * Shows a receipt for a placed bet. onCreate rebuilds the placement response, race entry and bet
 * slip from JSON string extras and binds the receipt TextViews. onResume then fills those views,
 * each in its own try block, so one missing value leaves only that view unset. The stake string is
 * reformatted in place on the response object, so every later use of it shows the two-decimal
 * form.
 */
package com.garleria.ruk.android.activity.coral;

import android.os.Bundle;
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.RaceEntry;
import com.garleria.ruk.android.object.openbet.BetSlip;
import com.garleria.ruk.android.object.openbet.OpenBetPlaceBetResponse;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.text.DecimalFormat;

public class CoralPlaceBetResultActivity extends RukActivity {

	public static String TAG = "CoralPlaceBetResultActivity";
	
	OpenBetPlaceBetResponse _response = null;
	RaceEntry _raceEntry = null;
	BetSlip _betSlip = null;
	
	String _raceDetails = "";
	
	// Controls
	TextView tvTitleRight;
	TextView tvReceiptEstimatedReturns;
	TextView tvReceiptTotalStake;
	TextView tvReceiptStakeType;
	TextView tvReceiptBetPlacedDateTime;
	TextView tvReceiptHorseAndOdds;
	TextView tvReceiptRaceDetails;
	TextView tvReceiptDetails;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup controls 
		setContentView(R.layout.activity_coral_betslip_result);
		
		// Layout the container
		setSwipeRefreshLayout();		
		
		// Get data passed in
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				_raceDetails = extras.getString("RaceDetails");
				
				Gson gson1 = new Gson();
				_response = gson1.fromJson(extras.getString("OpenBetPlaceBetResponse"), OpenBetPlaceBetResponse.class);
				
				Gson gson2 = new Gson();
				_raceEntry = gson2.fromJson(extras.getString("RaceEntry"), RaceEntry.class);
				
				Gson gson3 = new Gson();
				_betSlip = gson3.fromJson(extras.getString("BetSlip"), BetSlip.class);
			} catch (Exception e) {}
		}
		
		// Unlike the error screen, there is no return here. finish() does not stop onCreate, so
		// the rest of it still runs, but none of that code reads _response.
		if (_response == null) finish();
	
		// Get references to the controls
		tvTitleRight = (TextView) findViewById(R.id.tvTitleRight);
		tvReceiptBetPlacedDateTime = (TextView) findViewById(R.id.tvReceiptBetPlacedDateTime);
		tvReceiptStakeType = (TextView) findViewById(R.id.tvReceiptStakeType); 
		tvReceiptHorseAndOdds = (TextView) findViewById(R.id.tvReceiptHorseAndOdds); 
		tvReceiptRaceDetails = (TextView) findViewById(R.id.tvReceiptRaceDetails); 
		tvReceiptTotalStake = (TextView) findViewById(R.id.tvReceiptTotalStake); 
		tvReceiptEstimatedReturns = (TextView) findViewById(R.id.tvReceiptEstimatedReturns); 
		tvReceiptDetails = (TextView) findViewById(R.id.tvReceiptDetails); 
			
		// Set header text
		tvTitleRight.setText("Bet Receipt");
		
	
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
		
		// The pattern groups thousands and always keeps two decimals, e.g. 1234.5 becomes 1,234.50
		// and 5 becomes 5.00.
		DecimalFormat df = new DecimalFormat("##,##0.00");
		
		// Set bet date/time
		try {
			tvReceiptBetPlacedDateTime.setText(_response._placement._date);
		} catch (Exception e) {}
		
		// Format my stake
		try {
			// _totalStake is overwritten with its formatted form, so "10" becomes "10.00" for the
			// views below. onResume runs again after each pause and parses the stored value again.
			// From 1,000 upward the grouping comma makes Float.parseFloat throw, and the catch
			// keeps the already formatted text.
			_response._placement._totalStake = df.format(Float.parseFloat(_response._placement._totalStake));
		} catch (NumberFormatException e) {}
		
		// Set my stake
		try {
			tvReceiptTotalStake.setText("£" + _response._placement._totalStake);
		} catch (Exception e) {}

		// Set the bet type info
		try {
			// Leg type W shows e.g. £10.00 WIN and E shows £10.00 Each Way; any other value leaves
			// the view as the layout set it.
			if (_betSlip._legType.equals("W")) {
				tvReceiptStakeType.setText("£" + _response._placement._totalStake + " WIN");
			} else if (_betSlip._legType.equals("E")) {
				tvReceiptStakeType.setText("£" + _response._placement._totalStake + " Each Way");
			}
		} catch (Exception e) {}
		
		// Set the bet reference
		try {
			tvReceiptDetails.setText("Bet Ref: " + _response._placement._receipt);			
		} catch (Exception e) {}
		
		// Set race details
		try {
			tvReceiptRaceDetails.setText(_raceDetails);			
		} catch (Exception e) {}

		// Set returns		
		try {
			// Returns of zero or less show N/A rather than £0.00.
			if (_betSlip._estimatedReturns > 0) { 
				tvReceiptEstimatedReturns.setText("£" + df.format(_betSlip._estimatedReturns));
			} else {
				tvReceiptEstimatedReturns.setText("N/A");
			}
		} catch (Exception e) {}

		// Set contender details
		try {
			// The price defaults to the slip's fraction, e.g. 5 and 2 give 5/2; price type S
			// replaces it with SP.
			String price = _betSlip._priceNum + "/" + _betSlip._priceDen;
			if (_betSlip._priceType.equals("S")) {
				price = "SP";
			}
			tvReceiptHorseAndOdds.setText(_raceEntry.horse.name +  " @ " + price);			
		} catch (Exception e) {}	
		
	}
	

	@Override
	protected void onPause() {
		super.onPause();	
		clearUp();
	}

}
