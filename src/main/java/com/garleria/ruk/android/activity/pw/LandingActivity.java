/*
 * Decides where the subscription flow goes on entry, starting from a receipt saved on the device.
 * If a validation is already marked in PwConstants and a receipt holder is held, it goes straight
 * to ActiveAccountActivity. If only a local receipt exists, it runs a background contract
 * validation. With no receipt it opens UserSignUpOptionsActivity. ValidateContractTask posts the
 * form body in data and routes by return code to the account, reinstate or sign-up screens, or
 * shows a generic error in place. It sets the inherited activeReceipt, storedReceipt,
 * validatedReceiptHolder and the cancellation flags before starting the next screen.
 */
package com.garleria.ruk.android.activity.pw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.paywizard.PwConstants;
import com.garleria.ruk.android.paywizard.object.ReceiptHolder;
import com.garleria.ruk.android.paywizard.object.StoredReceipt;
import com.garleria.ruk.android.paywizard.service.PwRequest;
import com.garleria.ruk.android.paywizard.util.PwUtil;
import com.garleria.ruk.android.util.RukUtils;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class LandingActivity extends PwBaseActivity {

	public static String TAG = "LandingActivity";
	// Nav Components
	ImageButton backButton;
	TextView errorText;
	StoredReceipt sr = null;
	/**
	 * Set by onCreate or by ValidateContractTask, and acted on only at the end of each, so the
	 * sign-up redirect comes last.
	 */
	boolean goToSignUp = false;
	ValidateContractTask validateTask;
	/**
	 * Form body for the validation request. onCreate builds it and ValidateContractTask reads it
	 * on the background thread.
	 */
	String data = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_activity_landing);
		// Locate text view
		errorText = (TextView) findViewById(R.id.error_text);
		errorText.setVisibility(View.GONE);
		// Instantiate Back Button
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		boolean localReceiptFound = false;

		// Attempt to load Receipt from device
		sr = PwUtil.loadReceiptFromDevice(getBaseContext(), sr);
		if (sr != null) {
			Log.w(TAG, "Found local receipt with email: " + sr.getEmail());
			localReceiptFound = true;
		} else {
			Log.w(TAG, "No local receipt found");
		}

		// ****************
		// Can we validate a user
		// properly
		// ****************
		goToSignUp = false;
		if (PwConstants.SUBSCRIPTION_VALIDATED && validatedReceiptHolder != null) {
			Log.w(TAG, "User validation, go to account");
			Intent intent = new Intent(this, ActiveAccountActivity.class);
			startActivity(intent);
			finish();
		} else if (localReceiptFound) {
			// ****************
			// No User Validated but local
			// receipt has been found
			// Now do validate contract request
			// ****************
			activeReceipt = null;
			try {
				// Build the Data String
				if (sr != null) {
					data = "strEmail=" + URLEncoder.encode(sr.getEmail(), "UTF-8");
					data += "&strPassword=" + URLEncoder.encode(sr.getPassword(), "UTF-8");
					data += "&strPlatform=ANDROID";
					// The customer reference is sent only when it is positive. A receipt saved
					// with reference 0, as NewUserSignUpActivity saves it, omits intCSN.
					if (sr.getCustomerRef() > 0) {
						data += "&intCSN=" + sr.getCustomerRef();
					}
				}
				// In this branch SUBSCRIPTION_VALIDATED can be true while validatedReceiptHolder
				// is null. The account screen then opens without a new request.
				if (!PwConstants.SUBSCRIPTION_VALIDATED) {
					// Call Service
					doValidateContract();
				} else {
					Intent intent = new Intent(this, ActiveAccountActivity.class);
					startActivity(intent);
					finish();
				}
			} catch (Exception e) {
				// If building the body throws, no request or redirect happens and the user stays
				// here.
				Log.e(TAG, "Error setting up contract validation: " + e.getMessage());
			}
		} else {
			// Go to Sign Up Options
			goToSignUp = true;
		}
		if(goToSignUp) {
			goToSignUp();
		}

	}

	private void doValidateContract() {
		if (RukUtils.isNetworkAvailable(this)) {
			doRequest();
		} else {
			displayNetworkErrorDialog();
		}
	}

	@Override
	public void doRequest() {
		// Start Task & Dialog
		networkTimer = new Timer();
		// Same 40 s timeout as the other screens: if validateTask is still running it is cancelled
		// and a retry message goes to the inherited handler.
		networkTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				try
	            {
	                if (validateTask.cancel(true))
	                {
	                    Log.i(TAG, "Cancelled Task and Getting Dialog");
	                    _handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
	                }
	            }
	            catch (Exception e)
	            {
	                Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
	            }
			}
		}, 40000L);

		validateTask = new ValidateContractTask();
		validateTask.execute();
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);
	}
	
	void goToSignUp() {
		activeReceipt = null;
		Intent intent = new Intent(this, UserSignUpOptionsActivity.class);
		startActivity(intent);
		finish();
	}

	// Perform Validate Contract Request in background thread
	private class ValidateContractTask extends AsyncTask<String, Integer, ReceiptHolder> {

		protected ReceiptHolder doInBackground(String... messages) {
			ReceiptHolder receiptHolder = null;
			returnedException = null;
			try {
				receiptHolder = PwRequest.validateContractRequest(data);
			} catch (Exception e) {
				returnedException = e;
			}
			return receiptHolder;
		}

		@Override
		protected void onPostExecute(ReceiptHolder receiptHolder) {
			// Cancel Timers etc.
			try {
				networkTimer.cancel();
			} catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: " + e.toString());
			}
			// Both flags are reset before routing, so only this response's code 15 or 16 can set
			// them.
			accountCancelledPending = false;
			accountCancelled = false;
			if (receiptHolder != null) {
				// Check return code
				if (receiptHolder.getReturnCode() == 21) {
					if (receiptHolder.getReceipt() != null) {
						Log.w(TAG, "Got receipt: " + receiptHolder.getReceipt().getProductCode());
						Log.w(TAG, "User permitted to watch live video!");
						// Store Transients...
						activeReceipt = receiptHolder.getReceipt();
						validatedReceiptHolder = receiptHolder;
						storedReceipt = sr;
						// Now mark as validated, don't have to do
						// validation attempts again
						PwConstants.SUBSCRIPTION_VALIDATED = true;
						Intent intent = new Intent(LandingActivity.this, ActiveAccountActivity.class);
						startActivity(intent);
						finish();
					} else {
						Log.e(TAG, "No receipt object found");
						goToSignUp = true;
					}
				} else if (receiptHolder.getReturnCode() == 25
						|| receiptHolder.getReturnCode() == 9) {
					Log.w(TAG, "No receipt found");
					goToSignUp = true;
				} else if (receiptHolder.getReturnCode() == 15) {
					Log.w(TAG, "Contract Cancelled");
					accountCancelled = true;
					storedReceipt = sr;
					validatedReceiptHolder = receiptHolder;
					Intent intent = new Intent(LandingActivity.this, ReinstateActivity.class);
					startActivity(intent);
					finish();
				} else if (receiptHolder.getReturnCode() == 16) {
					Log.w(TAG, "Cancellation Pending");
					accountCancelledPending = true;
					// Store Transients...
					activeReceipt = receiptHolder.getReceipt();
					validatedReceiptHolder = receiptHolder;
					storedReceipt = sr;
					PwConstants.SUBSCRIPTION_VALIDATED = true;
					Intent intent = new Intent(LandingActivity.this, ActiveAccountActivity.class);
					startActivity(intent);
					finish();
				} else {
					// Any other code keeps the user here with the generic error text made visible.
					Log.w(TAG, "Got unchecked return code: " + receiptHolder.getReturnCode());
					errorText.setText(getString(R.string.pw_error_generic));
					errorText.setVisibility(View.VISIBLE);
				}
			} else {
				processException(returnedException);
			}
			pd.dismiss();

			// Move After Progress Dialog Closes
			if (goToSignUp) {
				goToSignUp();
			}
		}
	}

}
