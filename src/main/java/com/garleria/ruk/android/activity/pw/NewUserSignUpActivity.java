/*
 * Collects an email and password for a new account and registers them. The sign-up button
 * validates both fields and builds a URI-encoded form body in data. If the network is up, it runs
 * UserSignUpTask under a 40 s timeout with a progress dialog. Return code 27 saves the credentials
 * on the device, sets storedReceipt and moves on to ChooseProductActivity. Code 6 reports that the
 * details exist and keeps the form open.
 */
package com.garleria.ruk.android.activity.pw;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.paywizard.object.RegistrationReceipt;
import com.garleria.ruk.android.paywizard.object.StoredReceipt;
import com.garleria.ruk.android.paywizard.service.PwRequest;
import com.garleria.ruk.android.paywizard.util.PwUtil;
import com.garleria.ruk.android.util.FieldValidator;
import com.garleria.ruk.android.util.RukUtils;

import java.util.Timer;
import java.util.TimerTask;

public class NewUserSignUpActivity extends PwBaseActivity {

	public static String TAG = "NewUserSignUpActivity";

	// Navigation Components
	ImageButton backButton;
	// Signup Components
	EditText emailField;
	EditText pwdField;
	ImageButton signUpButton;
	LinearLayout emailFrame;
	LinearLayout pwdFrame;
	// Async Task
	UserSignUpTask signUpTask;
	/**
	 * Read by UserSignUpTask on the background thread; rebuilt on every tap that passes
	 * validation.
	 */
	String data = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_activity_new_user_signup);

		// Instantiate Back Button
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		// Instantiate Sign Up Fields
		emailField = (EditText) findViewById(R.id.email_input);
		pwdField = (EditText) findViewById(R.id.pwd_input);
		// Define Sign Up Button
		signUpButton = (ImageButton) findViewById(R.id.signup_button);
		signUpButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Validate fields
				if (validateGivenDetails()) {
					data = "";
					// Values are trimmed and then percent-encoded with Uri.encode, so a space
					// inside the password is sent as %20.
					data = "strUserEmail=" + Uri.encode(emailField.getText().toString().trim());
					data += "&strUserPassword=" + Uri.encode(pwdField.getText().toString().trim());
					// Now do sign up request
					doUserSignUp();
				}
			}
		});
		// Add Frame click listeners
		emailFrame = (LinearLayout) findViewById(R.id.email_text_frame);
		// Tapping anywhere in a field's frame forwards a click to that field's EditText.
		emailFrame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				emailField.performClick();
			}
		});
		pwdFrame = (LinearLayout) findViewById(R.id.pwd_text_frame);
		pwdFrame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				pwdField.performClick();
			}
		});

		track("/Paywizard/SignUpAccount");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume so the soft keyboard stays hidden whenever the screen returns
		// to the foreground.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * The email is checked first, and the password only when the email passes, so at most one
	 * toast appears per tap.
	 */
	boolean validateGivenDetails() {
		boolean result = false;
		// Check Email field
		boolean valid = FieldValidator.isValidEmailAddress(emailField.getText().toString());
		if (!valid) {
			Toast.makeText(getBaseContext(), getString(R.string.email_invalid), Toast.LENGTH_SHORT).show();
		} else {
			// Now check password
			valid = FieldValidator.isValidPassword(pwdField.getText().toString());
			if (!valid) {
				Toast.makeText(getBaseContext(), getString(R.string.pwd_invalid), Toast.LENGTH_SHORT).show();
			} else {
				result = true;
			}
		}
		return result;
	}

	private void doUserSignUp() {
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
		// Timeout guard: after 40 s an unfinished signUpTask is cancelled and a retry message is
		// posted to the inherited handler.
		networkTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				try
	            {
	                if (signUpTask.cancel(true))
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

		signUpTask = new UserSignUpTask();
		signUpTask.execute();
		getProgressDialog(this, getString(R.string.dialog_progress_desc), false);
	}

	// Perform User Sign Up Request in background thread
	private class UserSignUpTask extends AsyncTask<String, Integer, RegistrationReceipt> {

		protected RegistrationReceipt doInBackground(String... messages) {
			RegistrationReceipt rr = null;
			// Cleared so only this request's failure can be reported.
			returnedException = null;
			try {
				rr = PwRequest.registerRequest(data);
			} catch (Exception e) {
				returnedException = e;
			}
			return rr;
		}

		@Override
		protected void onPostExecute(RegistrationReceipt rr) {
			// Cancel Timers etc.
			try {
				// Stops the pending timeout once a result arrives, so it cannot cancel the
				// finished task.
				networkTimer.cancel();
			} catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: " + e.toString());
			}
			if (rr != null) {
				if (rr.getReturnCode() == 27) {
					// SUCCESS, user created. Now proceed to product selection...
					Toast.makeText(getBaseContext(), "User created", Toast.LENGTH_SHORT).show();
					// Perform Persist prop
					PwUtil.saveReceiptString(
							getBaseContext(), 
							emailField.getText().toString().trim(),
							pwdField.getText().toString().trim(), 
							"ANDROID", 
							0);
					// Now register properly as logged in
					// and also set the Stored Receipt
					StoredReceipt sr = new StoredReceipt();
					sr.setEmail(emailField.getText().toString().trim());
					sr.setPassword(pwdField.getText().toString().trim());
					storedReceipt = sr;
					// Now Redirect to Product Selection
					Intent intent = new Intent(NewUserSignUpActivity.this, ChooseProductActivity.class);
					startActivity(intent);
					finish();
				} else if (rr.getReturnCode() == 6) {
					Toast.makeText(getBaseContext(), "User details already exist", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Uses the two-argument processException with false, unlike the other screens'
				// single-argument call.
				processException(returnedException, false);
			}
			pd.dismiss();
		}
	}
}
