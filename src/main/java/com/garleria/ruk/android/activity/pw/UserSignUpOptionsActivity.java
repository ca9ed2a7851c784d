/*
 * Signs an existing user in, or sends them on to sign-up, password recovery or product choice.
 * onCreate skips straight to ChooseProductActivity when the inherited static storedReceipt is
 * already set, and otherwise wires up the buttons and fields. The login button validates both
 * fields and builds a form-encoded query in the data field. findPaymentType then checks
 * connectivity, and doRequest starts FindPaymentTypeTask together with a timeout timer and a
 * progress dialog. The task's onPostExecute stops the timer, branches on the returned code and
 * closes the dialog; data, returnedException, networkTimer and pd are shared across these steps.
 */
package com.garleria.ruk.android.activity.pw;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.paywizard.object.PaymentType;
import com.garleria.ruk.android.paywizard.object.StoredReceipt;
import com.garleria.ruk.android.paywizard.service.PwRequest;
import com.garleria.ruk.android.paywizard.util.PwUtil;
import com.garleria.ruk.android.util.FieldValidator;
import com.garleria.ruk.android.util.RukUtils;

import java.util.Timer;
import java.util.TimerTask;

public class UserSignUpOptionsActivity extends PwBaseActivity {

	public static  String TAG = "UserSignUpOptionsActivity";
	
	ImageButton backButton;
	ImageButton loginButton;
	ImageButton signUpButton;
	
	TextView resendLink;
	
	EditText emailField;
	EditText pwdField;
	
	LinearLayout emailFrame;
	LinearLayout pwdFrame;
	
	Button testButton;
	
	FindPaymentTypeTask findPaymentTypeTask;
	
	String data = "";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.pw_activity_sign_up_options);
    	
    	// A receipt already held in the static storedReceipt means the user is signed in, so the
    	// views are never wired and this activity closes once it has handed over.
    	if (storedReceipt != null){
    		Log.w(TAG, "Found existing receipt, user registered");
    		
    		Intent i = new Intent(UserSignUpOptionsActivity.this, ChooseProductActivity.class);
    		startActivity(i);
    		finish();
    	}
    	
    	else{
    		
    		storedReceipt = null;
    		
	    	backButton = (ImageButton)findViewById(R.id.back_button);
	    	backButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					finish();
				}
	    	});
	    	
	    	resendLink = (TextView)findViewById(R.id.resend_link);
	    	resendLink.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent i = new Intent(UserSignUpOptionsActivity.this, RetreivePasswordActivity.class);
					startActivity(i);
				}	    		
	    	});
	    	
	    	signUpButton = (ImageButton)findViewById(R.id.signup_button);
	    	signUpButton.setOnClickListener(new OnClickListener(){
	
				@Override
				public void onClick(View v) {
					Intent i = new Intent(UserSignUpOptionsActivity.this, NewUserSignUpActivity.class);
					// Request code 22 is passed so that onActivityResult runs when the sign-up
					// screen returns.
					startActivityForResult(i, 22);
				}
	    	});
	    	
	    	loginButton = (ImageButton)findViewById(R.id.login_button);
	    	loginButton.setOnClickListener(new OnClickListener(){
	
				@Override
				public void onClick(View v) {
					// Nothing is sent unless both fields pass validation; validateGivenDetails
					// shows the failure toast itself.
					if (validateGivenDetails()){
						data = "strEmail=" + Uri.encode(emailField.getText().toString());
	    				data = data + "&strPassword=" + Uri.encode(pwdField.getText().toString());
	    				data = data + "&strPlatform=ANDROID";
						findPaymentType();
					}
					else Log.e(TAG, "Invalid details");
				}
	    	});
	    	
	    	emailField = (EditText)findViewById(R.id.email_input);
	    	pwdField = (EditText)findViewById(R.id.pwd_input);
	    	
	    	emailFrame = (LinearLayout)findViewById(R.id.email_text_frame);
	    	// Taps on the surrounding frame are forwarded to the field, so the whole frame acts as
	    	// the touch target.
	    	emailFrame.setOnClickListener(new OnClickListener(){
		
				@Override
				public void onClick(View v) {
					emailField.performClick();
				}
	    	});
	    	
	    	pwdFrame = (LinearLayout)findViewById(R.id.pwd_text_frame);
	    	pwdFrame.setOnClickListener(new OnClickListener(){
	
				@Override
				public void onClick(View v) {
					pwdField.performClick();
				}
	    	});
    	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The flag is inherited and shared. It is cleared before finishing so a later return to
		// this screen is not also treated as a cancellation.
		if (signupCancelled){
			signupCancelled = false;
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reapplied on every resume so the keyboard is hidden whenever this screen regains focus,
		// including on return from another screen.
		this.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	boolean validateGivenDetails(){
		
		boolean valid = false;
		
		// Email is checked first and the password only when the email passes, so at most one toast
		// is shown and it names the first failing field.
		valid = FieldValidator.isValidEmailAddress(emailField.getText().toString());
		
		if (!valid) Toast.makeText(getBaseContext(), getString(R.string.email_invalid), Toast.LENGTH_SHORT).show();
		else{
			valid = FieldValidator.isValidPassword(pwdField.getText().toString());
			if (!valid) Toast.makeText(getBaseContext(), getString(R.string.pwd_invalid), Toast.LENGTH_SHORT).show();
		}
		
		return valid;
	}
	
	/** SIGN IN WITH EXISTING ACCOUNT **/
	
	private void findPaymentType(){
		// Without a connection the request is never started, and the inherited network error
		// dialog is shown instead.
		if (RukUtils.isNetworkAvailable(UserSignUpOptionsActivity.this)) doRequest(); 
    	else displayNetworkErrorDialog();
	}
	
	/*
	 * Request the payment type; the task is cancelled if it takes longer than 40 seconds
	 */
	@Override
	public void doRequest(){
		
		networkTimer = new Timer();
		// The timer fires after 40000 ms on its own thread. cancel(true) returns true only while
		// the task is still unfinished, so the retry message is posted only for a request that
		// really timed out. It goes through _handler so that no dialog is built on the timer
		// thread.
		networkTimer.schedule(new TimerTask(){
			public void run(){
				try{
					if (findPaymentTypeTask.cancel(true)){
						Log.i(TAG, "Cancelled Task and Getting Dialog");
						_handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
					}	
				}catch (Exception e){
					Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
				}
			}
		}, 40000);
	    
		findPaymentTypeTask = new FindPaymentTypeTask();
		findPaymentTypeTask.execute(new String[0]);
	    // The progress dialog is shown once the task has started and is dismissed at the end of
	    // onPostExecute.
	    getProgressDialog(UserSignUpOptionsActivity.this, getString(R.string.dialog_progress_desc), false);
	}
	
	private class FindPaymentTypeTask extends AsyncTask<String, Integer, PaymentType> {
    	
    	@Override
	    protected PaymentType doInBackground(String... arg0) {
    		
    		PaymentType pt = null;
    		// Cleared first so that an error left by an earlier attempt is not reported for this
    		// one.
    		returnedException = null;
    		
    		try{
    			// Any exception leaves pt null, which onPostExecute treats as the error path.
    			pt = PwRequest.getPaymentTypeRequest(data);
    		} catch (Exception e){
    			returnedException = e;
    		}
    		
    		return pt;
    	}
    	
    	@Override
        protected void  onPostExecute(PaymentType pt){
    		
    		try {
        		// Stops the timeout once a result arrives so the retry message cannot fire after
        		// completion; a failure here is only logged.
        		networkTimer.cancel();
        	}catch (Exception e){
        		Log.e(TAG, "Could not cancel network timer: " + e.toString());
        	}
    		
    		if (pt != null){
    			// Return code 26 stores the credentials through PwUtil and replaces this screen
    			// with LandingActivity.
    			if (pt.getReturnCode() == 26){
    				PwUtil.saveReceiptString(UserSignUpOptionsActivity.this.getBaseContext(),emailField.getText().toString(),pwdField.getText().toString(),"ANDROID",0);
    				
    				Intent i = new Intent(UserSignUpOptionsActivity.this, LandingActivity.class);
					startActivity(i);
					finish();
    			}
    			else if (pt.getReturnCode() == 9){
    				
    				// Return code 9 keeps the trimmed credentials only in the static
    				// storedReceipt. It then opens ChooseProductActivity and leaves this activity
    				// on the back stack.
    				StoredReceipt sr = new StoredReceipt();
				sr.setEmail(emailField.getText().toString().trim());
				sr.setPassword(pwdField.getText().toString().trim());
    				PwBaseActivity.storedReceipt = sr;
    				Intent i = new Intent(UserSignUpOptionsActivity.this, ChooseProductActivity.class);
    				startActivity(i);
    			}
    			else {
    				// Any other code leaves the user on this screen with a not-recognised message.
    				Toast.makeText(getBaseContext(), getString(R.string.login_not_recognised), Toast.LENGTH_SHORT).show();
    			}
    		}
			else{
				 // A null result, whether from an exception or from the request returning null,
				 // goes to processException with the captured exception, which may be null.
				 processException(returnedException, false);
			}
    		// Runs on every branch, after any navigation, to close the dialog opened in doRequest.
    		pd.dismiss();
        }
    }
}
