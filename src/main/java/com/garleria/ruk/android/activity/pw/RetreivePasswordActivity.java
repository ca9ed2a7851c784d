/*
 * Password reminder screen: checks the entered email, then sends it as the strUserEmail form field
 * through PwRequest.passwordRequest on a background task. doRequest first schedules a 40-second
 * timer, which cancels a still-running task and posts RETRY_NETWORK_MESSAGE to _handler. It then
 * starts the task and shows a progress dialog. When the task finishes, onPostExecute cancels the
 * timer, shows sent or not-sent text (or hands the error to processException when there is no
 * reply), and dismisses the dialog.
 */
package com.garleria.ruk.android.activity.pw;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.paywizard.service.PwRequest;
import com.garleria.ruk.android.util.FieldValidator;
import com.garleria.ruk.android.util.RukUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RetreivePasswordActivity extends PwBaseActivity {

	ImageButton backButton;
	ImageButton sendButton;
	EditText emailField;
	TextView actionText;
	String data = "";
	RequestPasswordTask requestPasswordTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_activity_password_request);
		actionText = (TextView)findViewById(R.id.action_text);
		backButton = (ImageButton)findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				finish();
			}
		});
		
		emailField = (EditText)findViewById(R.id.email_input);
		emailField.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				actionText.setText("");
			}
		});
		
		sendButton = (ImageButton)findViewById(R.id.send_button);
		sendButton.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				actionText.setText("");
				if(validateGivenDetails()) {
					data = "strUserEmail=" + Uri.encode(emailField.getText().toString().trim());
					doRequestPassword();
				}
			}
		});
		track("/Paywizard/PasswordReminder");
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    // The soft keyboard is hidden each time the screen comes to the foreground.
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}  
	
	@Override 
	protected void onPause() {
		super.onPause();
		// Any pause, such as opening another app, finishes this activity instead of keeping it for
		// a return.
		finish();
	}
	
    boolean validateGivenDetails() {
    	
    	// The email is trimmed before checking, matching the trimmed value that is later encoded.
    	boolean valid = FieldValidator.isValidEmailAddress(emailField.getText().toString().trim());
    	
    	if(!valid) {
    		Toast.makeText(getBaseContext(), getString(R.string.email_invalid), Toast.LENGTH_SHORT).show();
    		valid = false;
    	}
    
    	return valid;
        
    }
    
    
    private void doRequestPassword() {
    	if (RukUtils.isNetworkAvailable(this)) {
			doRequest();
		} else {
			displayNetworkErrorDialog();
		}
    }
    
	@Override
	public void doRequest() {
		
		// A new timer is made for each request. onPostExecute cancels it once a reply or error
		// arrives.
		networkTimer = new Timer();
	    networkTimer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				try {
					// cancel(true) returns false once the task has completed, so a request that
					// finished within 40 seconds posts no retry message.
					if(requestPasswordTask.cancel(true)) {
						Log.i(TAG , "Cancelled Task and Getting Dialog");
						_handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
						
					}
					
				} catch (Exception e) {
					Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
				} 
				
			}
		}, 40000);
		
	
		requestPasswordTask = new RequestPasswordTask();
		requestPasswordTask.execute();
		
		getProgressDialog(this, getString(R.string.dialog_progress_desc), false);
		
	}
	
	private class RequestPasswordTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String resp = null;

			// The field is cleared first so an exception from an earlier request is not reported
			// for this one.
			returnedException = null;
			try {
				resp = PwRequest.passwordRequest(data);

			} catch (Exception e) {
				returnedException = e;
			}
			return resp;
		}


		@Override
		protected void onPostExecute(String resp) {
			
			try {
				networkTimer.cancel();
			} catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: " + e.toString());
			}

			if (resp!=null ) {
				Log.i(TAG, "RESP " + resp);
				// Only the exact, case-sensitive reply "TRUE" counts as sent. Any other non-null
				// reply, such as "true" or "FALSE", shows the not-sent text.
				if(resp.equals("TRUE")) {
					actionText.setText(getString(R.string.password_sent));
				} else {
					actionText.setText(getString(R.string.password_not_sent));
				}
			
			} else {
				// A null reply means passwordRequest threw, so the exception stored in
				// doInBackground is passed on.
				processException(returnedException, false);
			}

			pd.dismiss();
		}

	}

	
}
