/*
 * Signs the user in or out of the account service and lets a logged-in user name the device.
 * onResume reads the saved credentials and logged-in flag from shared preferences and switches the
 * layout between a login form and a logout view. The same button then either starts RUKLoginTask
 * or clears the stored session. The task reports back through setOnRUKLoginResponse, which stores
 * the token and device id on success. Logging out nulls the shared static content caches so other
 * screens fetch again. onPause finishes the activity, so leaving the screen closes it.
 */
package com.garleria.ruk.android.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.object.RUKLoginResponse;
import com.garleria.ruk.android.task.RUKLoginTask;
import com.flurry.android.FlurryAgent;

public class RUKAccountActivity extends RukActivity {
	public static String TAG = "RUKAccountActivity";
	
	EditText etUsername;
	EditText etPassword;
	EditText etDeviceName;
	ImageButton btnLogin;
	ToggleButton toggleSaveUsername;
	ToggleButton toggleSavePassword;
	ImageButton btnSignup;
	ImageButton btnSaveDeviceName;
	String activityContent;
	RUKLoginTask rukLoginTask = null;
	/**
	 * Flags loaded from preferences in onResume; the toggle handlers change the save flags, and
	 * they are read only when a login starts.
	 */
	Boolean isSaveUsername = false;
	Boolean isSavePassword = false;
	Boolean alreadyLoggedIn = false;
	private ProgressBar progressBar;
	
	TextView tvLoginTitle;
	TextView tvLogoutTitle;
	TextView tvCreateAccount;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_ruk_account);
    	setSwipeRefreshLayout();
    	
    	// init the buttons.
    	raceCardButton = ((ImageButton) findViewById(R.id.race_card_button));
    	setRaceCardButtonListener(raceCardButton, this);
        resultsButton = ((ImageButton) findViewById(R.id.results_button));
        setResultButtonListener(resultsButton, this);
        videoButton = ((ImageButton) findViewById(R.id.video_button));
        setVideoButtonListener(videoButton, this);
        homeButton = ((ImageButton) findViewById(R.id.home_button));
        setHomeButtonListener(homeButton, this);
        moreButton = ((ImageButton) findViewById(R.id.more_button));
        setMoreButtonListener(moreButton, this);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);
        tvLoginTitle = (TextView) findViewById(R.id.tvLoginTitle);
        tvLogoutTitle = (TextView) findViewById(R.id.tvLogoutTitle);
        tvCreateAccount = (TextView) findViewById(R.id.tvCreateAccount);
        
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        toggleSaveUsername = (ToggleButton) findViewById(R.id.toggleSaveUsername);
        toggleSavePassword = (ToggleButton) findViewById(R.id.toggleSavePassword);
        btnLogin = (ImageButton) findViewById(R.id.btnLogin);
        btnSignup = (ImageButton) findViewById(R.id.btnSignup);
        btnSaveDeviceName = (ImageButton) findViewById(R.id.btnSaveDeviceName);
        etDeviceName = (EditText) findViewById(R.id.etDeviceName);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // 8 is the value of View.GONE; the bar stays hidden until a login request starts.
        progressBar.setVisibility(8);
        
        strDeviceName = sharedPreferences.getString("DEVICE_NAME", "");
        // a device id has not been set yet, so derive one from the phone or the model
        Log.v("logruk", "-|- " + strDeviceID);
        // With no stored id, the telephony device id is used when present. Otherwise the model
        // name is used, trimmed and with spaces turned into hyphens, so "Pixel 4 XL" becomes
        // "Pixel-4-XL". The id stays in memory only until a login succeeds.
        if (strDeviceID == null || strDeviceID.equals("")) {
        	TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm.getDeviceId() != null) {
            	strDeviceID = tm.getDeviceId();
            } else {
            	strDeviceID = android.os.Build.MODEL.trim();
            	strDeviceID = strDeviceID.replace(" ", "-");
            }	
        }
        
        // The model-name default applies only when the key is absent, since getString returns a
        // stored empty string unchanged. A stored non-string value makes getString throw, which
        // falls back to an empty name.
        if (strDeviceName.equals("")) {
        	try {
        		strDeviceName = sharedPreferences.getString("DEVICE_NAME", android.os.Build.MODEL);
        	} catch (Exception e) {
        		strDeviceName = "";        		
        	}
        }
        
        etDeviceName.setText(strDeviceName);
        // Input type 0 (TYPE_NULL) keeps the keyboard closed when the screen appears. The first
        // touch switches to 1 (TYPE_CLASS_TEXT), and returning false lets the touch carry on to
        // normal focus handling.
        etUsername.setInputType(0);
        etUsername.setOnTouchListener(new OnTouchListener() {
        	@Override
        	public boolean onTouch(View v, MotionEvent event) {
        		etUsername.setInputType(1);
    			return false;
        	}
        	
        });
    	findViewById(R.id.btnLogin).setOnClickListener(new OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			// alreadyLoggedIn comes from onResume, so the button logs in or out according to
    			// the state stored when the screen was last resumed.
    			if (!alreadyLoggedIn) {
    				// Both fields must be non-blank after trimming, and the trimmed values are the
    				// ones sent and saved.
    				if ((etUsername.getText() != null && !etUsername.getText().toString().trim().equals("")) &&
    					(etPassword.getText() != null && !etPassword.getText().toString().trim().equals(""))) {
    					strUsername = etUsername.getText().toString().trim();
    					strPassword = etPassword.getText().toString().trim();
    					loginToRUKService(strUsername, strPassword);
    				} else {
    					Toast.makeText(getApplicationContext(), "Please fill in your Login credentials.", Toast.LENGTH_SHORT).show();
    				}
    			} else {
    				// Logout blanks the stored credentials and token and clears the logged-in
    				// flag. The cached lists are then nulled so screens such as the news list
    				// fetch again.
    				SaveStringPreferences(sharedPreferences, "RUK_USERNAME", "");
    				SaveStringPreferences(sharedPreferences, "RUK_PASSWORD", "");
    				SaveStringPreferences(sharedPreferences, "RUK_TOKEN", "");
    				SaveBooleanPreferences(sharedPreferences, "RUK_ALREADY_LOGGED_IN", false);    				
    				Toast.makeText(getApplicationContext(), "Logged out", Toast.LENGTH_SHORT).show();
    				// clear the content as this will force an update.
    	    		RukActivity.newsList = null; 
    	    		RukActivity.tipstersList = null;
    	    		RukActivity.todaysTipsList = null;
    	    		RukActivity.todaysNapsList = null;
    	    		RukActivity.homePageHolder = null;
    				finish();
    			}
    		}
    		
    	});
    	findViewById(R.id.btnSignup).setOnClickListener(new OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://sso.turf-stream.example/sso/login"));
    			startActivity(browserIntent);
    		}
    		
    	});
    	findViewById(R.id.btnSaveDeviceName).setOnClickListener(new OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			// Only the preference is written; strDeviceName keeps its old value until onCreate
    			// runs again.
    			SaveStringPreferences(sharedPreferences, "DEVICE_NAME", etDeviceName.getText().toString().trim());
    			Toast.makeText(getApplicationContext(), "Device name saved", Toast.LENGTH_SHORT).show();
    		}
    		
    	});
    	track("/RUKAccountLogin");
    }
    
	@Override
	public void onStart() {
		super.onStart();		
		FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
    
    /**
     * The toggle handlers only set flags; nothing is written until loginToRUKService runs.
     */
    public void onToggleClickSaveUsername(View view) {
        boolean on = ((ToggleButton) view).isChecked();
        isSaveUsername = on;
    }
    
    public void onToggleClickSavePassword(View view) {
        boolean on = ((ToggleButton) view).isChecked();
        isSavePassword = on;
    }
    
    private void loginToRUKService(String strUsername, String strPassword) {
    	// Choices and credentials are written before the request, so they persist even if the
    	// login fails. An unchecked toggle blanks any value saved earlier.
    	if (isSaveUsername) {
    		SaveStringPreferences(sharedPreferences, "RUK_USERNAME", strUsername);
    		SaveBooleanPreferences(sharedPreferences, "RUK_SAVE_USERNAME", true);
    	} else {
    		SaveStringPreferences(sharedPreferences, "RUK_USERNAME", "");
    		SaveBooleanPreferences(sharedPreferences, "RUK_SAVE_USERNAME", false);
    	}
    	if (isSavePassword) {
    		SaveStringPreferences(sharedPreferences, "RUK_PASSWORD", strPassword);
    		SaveBooleanPreferences(sharedPreferences, "RUK_SAVE_PASSWORD", true);
    	} else {
    		SaveStringPreferences(sharedPreferences, "RUK_PASSWORD", "");
    		SaveBooleanPreferences(sharedPreferences, "RUK_SAVE_PASSWORD", false);
    	}
    	progressBar.setVisibility(View.VISIBLE);
    	// The result arrives in setOnRUKLoginResponse, which hides the progress bar again.
    	rukLoginTask = new RUKLoginTask(this, strUsername, strPassword, strDeviceID, strDeviceName);
    	rukLoginTask.getTask();
    }
    
    @Override
    public void setOnRUKLoginResponse(RUKLoginResponse response) {
    	progressBar.setVisibility(8);
    	_RUKLoginResponse = response;
    	if (response != null) {
    		// Success needs both a true result flag and a non-null token. The device id is saved
    		// with the token so later requests send the same pair. Otherwise the first server
    		// error is shown, or getRUKErrorString(99) when the response has no errors or is null.
    		if (response._result && response._accessToken != null) {
        		track("/EVENT_RUK_LOGGED_IN");
        		SaveStringPreferences(sharedPreferences, "DEVICE_ID", strDeviceID); // only set the device id on successful login
        		SaveStringPreferences(sharedPreferences, "RUK_TOKEN", response._accessToken);
        		SaveBooleanPreferences(sharedPreferences, "RUK_ALREADY_LOGGED_IN", true);
        		Toast.makeText(getApplicationContext(), "Logged In succesfully", Toast.LENGTH_SHORT).show();
        		finish();
        	} else if (response._errors != null && response._errors.length > 0) {
        		Toast.makeText(getApplicationContext(), response._errors[0], Toast.LENGTH_SHORT).show();
        	} else {
        		Toast.makeText(getApplicationContext(), getRUKErrorString(99), Toast.LENGTH_SHORT).show();
        	}
    	} else {
    		Toast.makeText(getApplicationContext(), getRUKErrorString(99), Toast.LENGTH_SHORT).show();
    	}
    }
    
    @Override
    protected void onResume() {
		super.onResume();
		// Fields are refilled from preferences on each resume; after a logout, or with saving
		// turned off, they come back empty.
		strUsername = sharedPreferences.getString("RUK_USERNAME", "");
		strPassword = sharedPreferences.getString("RUK_PASSWORD", "");
		etUsername.setText(strUsername);
		etPassword.setText(strPassword);
		isSaveUsername = sharedPreferences.getBoolean("RUK_SAVE_USERNAME", false);
		isSavePassword = sharedPreferences.getBoolean("RUK_SAVE_PASSWORD", false);
		alreadyLoggedIn = sharedPreferences.getBoolean("RUK_ALREADY_LOGGED_IN", false);
		((ToggleButton) findViewById(R.id.toggleSaveUsername)).setChecked(isSaveUsername);
		((ToggleButton) findViewById(R.id.toggleSavePassword)).setChecked(isSavePassword);
		// check if already logged in.
		if (alreadyLoggedIn) {
			// Logged in: the credential and save rows are hidden, the device-name row is shown,
			// and the signup button becomes an upgrade button. The else branch restores the login
			// layout.
			btnLogin.setImageResource(R.drawable.btn_selector_logout_grey);
			tvLoginTitle.setVisibility(View.GONE);
			tvLogoutTitle.setText(getString(R.string.ruk_anywhere_logout_title));
			findViewById(R.id.LLSaveCredentials).setVisibility(View.GONE);
			findViewById(R.id.LLLoginCredentials).setVisibility(View.GONE);
			findViewById(R.id.LLDeviceName).setVisibility(View.VISIBLE);
			findViewById(R.id.LLDivider).setVisibility(View.GONE);
			tvCreateAccount.setText(getString(R.string.ruk_anywhere_upgrade_acount));
			btnSignup.setImageResource(R.drawable.btn_selector_ruk_upgrade_account);
			findViewById(R.id.LLLoginArea).setBackgroundColor(getResources().getColor(R.color.grey));
		} else {
			btnLogin.setImageResource(R.drawable.btn_selector_login_grey);
			tvLoginTitle.setVisibility(View.VISIBLE);
			tvLoginTitle.setText(getString(R.string.ruk_anywhere_login_title));
			tvLogoutTitle.setText("");
			findViewById(R.id.LLSaveCredentials).setVisibility(View.VISIBLE);
			findViewById(R.id.LLLoginCredentials).setVisibility(View.VISIBLE);
			findViewById(R.id.LLDeviceName).setVisibility(View.GONE);
			findViewById(R.id.LLDivider).setVisibility(View.VISIBLE);
			tvCreateAccount.setText(getString(R.string.ruk_anywhere_create_acount));
			btnSignup.setImageResource(R.drawable.btn_selector_ruk_create_account);
			findViewById(R.id.LLLoginArea).setBackgroundColor(getResources().getColor(R.color.white));
		}
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing here keeps the screen out of the back stack, so reopening it runs onCreate and
		// onResume again.
		clearUp();
		finish();
	}
}
