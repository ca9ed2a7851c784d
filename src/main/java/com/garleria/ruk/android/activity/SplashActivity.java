/*
 * Runs the startup sequence: it reads stored credentials and device details from shared
 * preferences, settles on a device ID, and then starts up to three jobs: a Racing UK login, a
 * Coral login and an ads download. Each job's outcome is handled by its callback. The callback
 * saves or clears tokens in preferences, sets that job's done flag and calls
 * checkLoginStatusToContinue. A job with nothing to do, for lack of credentials or because Coral
 * is disabled, sets its flag at once. Once all three flags are true, HomeActivity opens after a
 * 1.5 second delay and the splash finishes.
 */
package com.garleria.ruk.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bugsense.trace.BugSenseHandler;
import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.coral.object.CoralUser;
import com.garleria.ruk.android.object.CoralLoginResponse;
import com.garleria.ruk.android.object.RUKLoginResponse;
import com.garleria.ruk.android.object.RacingUKAdResponse;
import com.garleria.ruk.android.task.CoralLoginTask;
import com.garleria.ruk.android.task.RUKLoginTask;
import com.garleria.ruk.android.util.Reflect;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SplashActivity extends RukActivity {
	public static String TAG = "SplashActivity";
	
	/**
	 * True only while a Coral login task is running: loginToCoral sets it before starting the
	 * task, and setOnCoralLoginResponse clears it first thing.
	 */
	boolean coralLogin = false;
	boolean urkLogin = false;
	RUKLoginTask rukLoginTask = null;
	CoralLoginTask coralLoginTask = null;
	
	/**
	 * Done flags for the three startup jobs; each is set whether its job succeeded, failed or was
	 * skipped, and checkLoginStatusToContinue waits for all three.
	 */
	private Boolean _loginRUKDone = false;
	private Boolean _loginCoralDone = false;
	private Boolean _rukAdsDone = false;
	
	/**
	 * Read from preferences in onCreate. loginToCoral skips the login if either is empty, and
	 * setOnCoralLoginResponse writes them back on success or blanks the stored copies on failure.
	 */
	String coral_username = "";
	String coral_password = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		
		setContentView(R.layout.activity_splash);
		
		coral_username = sharedPreferences.getString("CORAL_USERNAME", "");
		coral_password = sharedPreferences.getString("CORAL_PASSWORD", "");
		
		//Mark that the app was started from the splash screen.
		fromSplash = true;

		try {
			//Get Device type
			DEVICE_TYPE = android.os.Build.DEVICE;
		}
		catch(Exception e) {
			Log.e(TAG, "Unable to set device type: " + e.toString());
		}//end try
			
		try {
			//Get Version id
			VERSION_ID = android.os.Build.VERSION.SDK_INT;
		}
		catch(Exception e) {
			Log.e(TAG, "Unable to set device version id: " + e.toString());
		}//end try
			
		//Get stored credentials and device id
		strUsername = sharedPreferences.getString("RUK_USERNAME", "");
		strPassword = sharedPreferences.getString("RUK_PASSWORD", "");
		// An empty DEVICE_ID makes the block below derive a new ID, which is then saved so later
		// launches reuse it.
		strDeviceID = sharedPreferences.getString("DEVICE_ID", "");
		
		Gson g = new Gson();
		try {
			// If the stored CORAL_USER text is not valid JSON the user becomes null, and
			// setOnCoralLoginResponse builds a fresh CoralUser on a successful login.
			_coralUser = g.fromJson(sharedPreferences.getString("CORAL_USER", ""), CoralUser.class);
		} catch (JsonSyntaxException e1) {
			_coralUser = null;
			e1.printStackTrace();
		}
		
		//Setup device name.
		try {
			strDeviceName = sharedPreferences.getString("DEVICE_NAME", android.os.Build.MODEL);
		} catch (Exception e) {
			strDeviceName = "";
		}//end try
		Log.i(TAG, "DEVICE_NAME = " + strDeviceName);
	      
		//Setup device id.
		if( (strDeviceID.equals("")) || (strDeviceID == null) ) {
			// With no stored ID, the telephony device ID is used when it is not null; otherwise
			// the model name is trimmed and its spaces become hyphens, so a model "Nexus 5" gives
			// "Nexus-5".
			final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

			if( tm.getDeviceId() != null) {
				strDeviceID = tm.getDeviceId();
			} else {
				strDeviceID = android.os.Build.MODEL.trim();
				strDeviceID = strDeviceID.replace(" ", "-");
			}
		}//end if
      
		//Save Device id
		SaveStringPreferences(sharedPreferences, "DEVICE_ID", strDeviceID);
		Log.i(TAG, "DEVICE_ID = " + strDeviceID);

		Log.v("logruk - login", strDeviceID + " == " + strDeviceName);
		
		//Check to see if we need to login to RUK.
		if(_loginRUKRequired) {
			//Launch RUK Login task.
			loginToRacingUK(strUsername, strPassword, strDeviceID, strDeviceName);
		}
		else {
			//The user doesn't need to log in to RUK.
			_loginRUKDone = true;
		}
		
		//Check to see if we need to login to Coral.
		if (Constants.CORAL_BETTING_ENABLED) {
			//Launch Coral Login task.
			loginToCoral();
		}
		else {
			//The user doesn't need to log in to Coral.
			_loginCoralDone = true;
		}
		
		//Download Racing UK ads.
		downloadRacingUKAds(this);

		// Opens the gate in case every job was already done or skipped by this point, leaving no
		// callback to do it.
		checkLoginStatusToContinue();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		//Flurry analytics
		FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
    }//end onStart
	
	@Override
	public void onStop() {
		super.onStop();
		
		//Flurry analytics
		FlurryAgent.onEndSession(this);
    }//end onStop
	
	@Override
	protected void onResume() {
		super.onResume();
		track("/StartupScreen");
	}//end onResume
	
	private void loginToRacingUK(String strUsername, String strPassword, String strDeviceID, String strDeviceName) {
		// Without both stored credentials the old RUK_TOKEN is blanked and the job counts as done
		// with no network call.
		if (strUsername.equals("") || strPassword.equals("")) {
			SaveStringPreferences(sharedPreferences, "RUK_TOKEN", "");
			_loginRUKDone = true;
			checkLoginStatusToContinue();
		} else {
			this.getProgressDialog(this, this.getString(R.string.dialog_progress_desc), false);

			//Perform RUK Login attempt.
			rukLoginTask = new RUKLoginTask(this, strUsername, strPassword, strDeviceID, strDeviceName);
			rukLoginTask.getTask();
		}
	}//end loginToRacingUK
	
	@Override
    public void setOnRUKLoginResponse(RUKLoginResponse loginResponse) {
        //Set return data
        _RUKLoginResponse = loginResponse;
        // _RUKLoginResponse was assigned above even for a failed or null response. The token is
        // stored only when the response is non-null, _result is true and _accessToken is present;
        // otherwise it is blanked and RUK_ALREADY_LOGGED_IN is set false.
        if ( (loginResponse != null) && (loginResponse._result == true) && (loginResponse._accessToken != null) ) {
			//Set return data
			_RUKLoginResponse = loginResponse;
        	strRUKAuthToken = loginResponse._accessToken;
        	SaveStringPreferences(sharedPreferences, "RUK_TOKEN", strRUKAuthToken);
        	SaveBooleanPreferences(sharedPreferences, "RUK_ALREADY_LOGGED_IN", true);         		
        } else {
        	SaveStringPreferences(sharedPreferences, "RUK_TOKEN", "");
        	SaveBooleanPreferences(sharedPreferences, "RUK_ALREADY_LOGGED_IN", false);
        }
        _loginRUKDone = true;
	   	checkLoginStatusToContinue();
	}//end setOnRUKLoginResponse

	private void loginToCoral() {
		Log.d(TAG, "loginToCoral");
		
		// With either Coral credential empty the CORAL_TOKEN preference is blanked and the job
		// counts as done at once.
		if (coral_username.equals("") || coral_password.equals("")) {
			//No stored Coral credentials
			SaveStringPreferences(sharedPreferences, "CORAL_TOKEN", "");
			_loginCoralDone = true;
			checkLoginStatusToContinue();
		} else {
			coralLogin = true;
			
			//Perform Coral Login attempt.
			coralLoginTask = new CoralLoginTask(this, coral_username, coral_password);
			coralLoginTask.doLogin();
		}
	}//end loginToCoral
	
	@Override
	public void setOnCoralLoginResponse (CoralLoginResponse loginResponse) {
		//Coral login no longer in progress
		coralLogin = false;

		// Success needs a PlayTech session token and an OpenBet response whose _accountFailure is
		// null; if any link in that chain is missing, the else branch runs.
		if ((loginResponse != null) && (loginResponse._playTechLogin != null) && (loginResponse._playTechLogin._data != null) && (loginResponse._playTechLogin._data._sessionToken != null) && (loginResponse._openBetLoginResponse != null) && (loginResponse._openBetLoginResponse._accountFailure == null)) {
			SaveStringPreferences(sharedPreferences, "PLAY_TECH_SESSION_TOKEN", loginResponse._playTechLogin._data._sessionToken);
			SaveBooleanPreferences(sharedPreferences, "CORAL_ALREADY_LOGGED_IN", true);
			
			//Set user's data.
			if (_coralUser == null) {
				// A CoralUser that was not restored from CORAL_USER is created here to hold the
				// session.
				_coralUser = new CoralUser();
			}//end if
			_coralUser._authToken = loginResponse._playTechLogin._data._sessionToken;
			_coralUser._username = coral_username;
			_coralUser._password = coral_password;
			
			SaveStringPreferences(sharedPreferences, "CORAL_USERNAME", coral_username);
			SaveStringPreferences(sharedPreferences, "CORAL_PASSWORD", coral_password);
			
			//Set user's maintained data if present.
			if (loginResponse._playTechUserInfo != null && loginResponse._playTechUserInfo._data != null) {
				if (loginResponse._playTechUserInfo._data._firstName != null) {
					_coralUser._firstName = loginResponse._playTechUserInfo._data._firstName;
				}
				if (loginResponse._playTechUserInfo._data._lastName != null) {
					_coralUser._lastName = loginResponse._playTechUserInfo._data._lastName;
				}
				if (loginResponse._playTechUserInfo._data._email != null) {
					_coralUser._email = loginResponse._playTechUserInfo._data._email;
				}
				if (loginResponse._playTechUserInfo._data._address != null) {
					_coralUser._address = loginResponse._playTechUserInfo._data._address;
				}
				if (loginResponse._playTechUserInfo._data._city != null) {
					_coralUser._city = loginResponse._playTechUserInfo._data._city;
				}
				if (loginResponse._playTechUserInfo._data._cellPhone != null) {
					_coralUser._cellphone = loginResponse._playTechUserInfo._data._cellPhone;
				}
				if (loginResponse._playTechUserInfo._data._zip != null) {
					_coralUser._postcode = loginResponse._playTechUserInfo._data._zip;
				}				
			}
			
			_coralLoginResponse = loginResponse;
			
		} else {
			// Failure also blanks the stored Coral credentials, so on the next launch loginToCoral
			// finds them empty and skips the login.
			_coralUser = null;
			
			SaveStringPreferences(sharedPreferences, "PLAY_TECH_SESSION_TOKEN", "");
			SaveBooleanPreferences(sharedPreferences, "CORAL_ALREADY_LOGGED_IN", false);
			SaveStringPreferences(sharedPreferences, "CORAL_USERNAME", "");
			SaveStringPreferences(sharedPreferences, "CORAL_PASSWORD", "");
		}
		_loginCoralDone = true;
		checkLoginStatusToContinue();
	}//end setOnCoralLoginResponse
	
	@Override
	public void setOnDownloadRacingUKAdsCompleted(RacingUKAdResponse loginResponse) {
		// A null result keeps whatever displayRacingUKAdsData already held. The job is still
		// marked done, so a failed download cannot hold the splash.
		if (loginResponse != null) {
			displayRacingUKAdsData = loginResponse;
		}
		_rukAdsDone = true;
		
		checkLoginStatusToContinue();
	}//end setOnDownloadRacingUKAdsCompleted

	private void checkLoginStatusToContinue() {
		if (_loginCoralDone && _loginRUKDone && _rukAdsDone) {
			// Each call made after all three flags are true posts its own runnable with a 1500 ms
			// delay. The isFinishing check in startHomeActivity stops a later run from opening
			// HomeActivity again.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
						startHomeActivity();
				}
			}, 1500);
			
		}//end if
	}//end checkLoginStatusToContinue
	
	private void startHomeActivity() {
		// Navigation is skipped while either login flag is still set, or once the splash has moved on.
		if (!coralLogin && !urkLogin && !isFinishing()) {
			//Go to Home Activity
			final Intent mainIntent = new Intent(SplashActivity.this, HomeActivity.class);
			// finish() follows startActivity so the splash leaves the back stack, and the fade
			// transition is set after both.
			startActivity(mainIntent);

			//End Splash Activity
			finish();

			//Set animation
			Reflect.overridePendingTransition(SplashActivity.this, R.anim.mainfadein, R.anim.splashfadeout);
		}
	}
}//end SplashActivity
