/*
 * Runs one screen for a remote user account: it logs in and out, changes or resets the password,
 * and registers a new account over two form stages, with a postcode address lookup. Button
 * handlers check the input, show the progress bar and start a task object (CoralLoginTask,
 * CoralLogOutTask, CoralRegisterTask or PostCodeLookupTask). The task later calls one of the
 * overridden setOn...Response methods, which hides the bar, reads the result and updates
 * _coralUser, shared preferences and the views. onResume rebuilds the logged-in or logged-out
 * layout from isCoralLoggedIn and preferences, and onPause writes the save-username and
 * save-password choices back. The date-of-birth spinners of the registration and forgot-password
 * forms share the _DOBday, _DOBmonth and _DOByear fields.
 */
package com.garleria.ruk.android.activity.coral;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.adaptor.AddressResultsAdapter;
import com.garleria.ruk.android.coral.object.CoralUser;
import com.garleria.ruk.android.object.CoralLoginResponse;
import com.garleria.ruk.android.object.CoralRegisterResponse;
import com.garleria.ruk.android.object.PlayTechLoginResponse;
import com.garleria.ruk.android.object.PlayTechLoginResponseData;
import com.garleria.ruk.android.object.PostCodeLookupResponse;
import com.garleria.ruk.android.object.PostCodeLookupResponseData;
import com.garleria.ruk.android.object.openbet.BetUser;
import com.garleria.ruk.android.task.CoralLogOutTask;
import com.garleria.ruk.android.task.CoralLoginTask;
import com.garleria.ruk.android.task.CoralRegisterTask;
import com.garleria.ruk.android.task.PostCodeLookupTask;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The lint suppression covers the locale-less toLowerCase call used when a postcode is sent to the
 * lookup.
 */
@SuppressLint("DefaultLocale")
public class CoralAccountLogInOutActivity extends RukActivity implements OnClickListener {

	public static String TAG = "CoralAccountLogInOutActivity";

	/**
	 * Used only to hide the soft keyboard before a postcode lookup starts.
	 */
	InputMethodManager imm;

	/**
	 * Holds the details sent by the last registration request. setOnCoralRegisterResponse copies
	 * name, address, email and codes from it, so doCoralRegistration must have set it before that
	 * callback arrives.
	 */
	BetUser user;

	EditText etUsername;
	EditText etPassword;
	EditText etForgotPasswordUsername;
	EditText etForgotPasswordEmail;
	EditText etUsernameRegistration;
	EditText etPasswordRegistration;
	EditText etConfirmPassword;
	EditText etFirstName;
	EditText etLastName;
	EditText etHouse;
	EditText etStreet;
	EditText etCity;
	EditText etPostcode;
	EditText etMobile;
	EditText etEmail;
	EditText etEmailConfirm;

	ToggleButton toggleSaveUsername;
	ToggleButton toggleSavePassword;

	Button btnLogInout;
	Button btnSignUp;
	Button btnChangePassword;

	TextView tvTitleRight;

	ImageButton imageButtonMarketing;
	ImageButton imageButtonTerms;

	Button btnCancelRegistration;
	Button btnContinueRegistration;
	Button btnBackToStage1;
	Button btnCompleteRegistration;
	Button btnFindByPostcode;

	CoralLoginTask loginTask;
	CoralLogOutTask logOutTask;
	CoralRegisterTask registerTask;
	PostCodeLookupTask postCodeLookup;

	private ProgressBar progressBar;

	Spinner spinnerTitle;
	Spinner spinnerDOBDay;
	Spinner spinnerDOBMonth;
	Spinner spinnerDOBYear;
	Spinner spinnerCountry;
	Spinner spinnerCurrency;
	Spinner spinnerForgotPasswordDOBDay;
	Spinner spinnerForgotPasswordDOBMonth;
	Spinner spinnerForgotPasswordDOBYear;

	TextView tvWarningTitle;
	TextView tvWarningFirstName;
	TextView tvWarningLastName;
	TextView tvWarningDOB;
	TextView tvWarningHouse;
	TextView tvWarningCity;
	TextView tvWarningPostcode;
	TextView tvWarningCountry;
	TextView tvWarningMobile;
	TextView tvWarningEmail;
	TextView tvWarningEmailConfirm;

	TextView tvWarningUsername;
	TextView tvWarningPassword;
	TextView tvWarningConfirmPassword;
	TextView tvWarningCurrency;

	/**
	 * The switching code always sets all three of these containers together, so only one of the
	 * login form, registration stage 1 and registration stage 2 is visible at a time; the
	 * forgot-password area is toggled on its own.
	 */
	View LLLogInOutLForm;
	ScrollView LLRegistrationLForm;
	View LLRegistrationLFormStage2;
	View LLForgotPasswordArea;

	String responseStr;
	String responseData;

	private TextView tvForgotYourPassword;

	/**
	 * Set from the DO_REGISTER intent extra; onResume opens registration stage 1 while this is
	 * true and no user is logged in.
	 */
	private boolean _startToRegister = false;

	/**
	 * A value of 0 means not yet chosen. Month runs 1 to 12 and day starts at 1, both taken from a
	 * spinner position plus one. The registration and forgot-password spinners write to the same
	 * three fields.
	 */
	private int _DOByear = 0;
	private int _DOBmonth = 0;
	private int _DOBday = 0;

	/**
	 * Stays empty until the title spinner reports a selection; stage-1 validation rejects an empty
	 * title.
	 */
	private String _title = "";

	/**
	 * Info rows in the registration form; each one opens an explanatory dialog through onClick.
	 */
	View LL_i_username;
	View LL_i_password;
	View LL_i_confirmPassword;
	View LL_i_currency;
	View LL_i_tandc;
	View LL_i_marketing;

	/**
	 * Flipped by the two image buttons. Registration needs _termsAccepted to be true, and
	 * _marketingAccepted is passed through to the register task.
	 */
	boolean _marketingAccepted = false;
	boolean _termsAccepted = false;

	/**
	 * Loaded from preferences in onResume and updated by the toggles; alreadyLoggedIn decides
	 * whether the login button logs in or logs out.
	 */
	Boolean isSaveUsername = false;
	Boolean isSavePassword = false;
	Boolean alreadyLoggedIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_coral_account_account);
		setSwipeRefreshLayout();

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// check if we have a bundle indicating we need to start registration straight away
		try {
			// getExtras returns null when the intent carries no extras; the resulting
			// NullPointerException lands in the catch, which treats it as no request to register.
			_startToRegister = getIntent().getExtras().getBoolean("DO_REGISTER");
		} catch (Exception e) {
			_startToRegister = false;
		}

		// Both consent flags start false on each creation; the image buttons only change their
		// picture when tapped.
		_marketingAccepted = false;
		_termsAccepted = false;

		coralInfoButton = (ImageButton) findViewById(R.id.coral_info_button);
		setCoralInfoButtonListener(coralInfoButton, this);

		LLLogInOutLForm = findViewById(R.id.LLLogInOutLForm);
		LLLogInOutLForm.setVisibility(View.VISIBLE);

		LLRegistrationLForm = (ScrollView) findViewById(R.id.LLRegistrationLForm);
		LLRegistrationLFormStage2 = findViewById(R.id.LLRegistrationLFormStage2);

		// Both registration stages start hidden; initiateRegistrationFields reveals stage 1.
		LLRegistrationLForm.setVisibility(View.GONE);
		LLRegistrationLFormStage2.setVisibility(View.GONE);

		LLForgotPasswordArea = findViewById(R.id.LLForgotPasswordArea);
		LLForgotPasswordArea.setVisibility(View.GONE);

		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);

		tvTitleRight = (TextView) findViewById(R.id.tvTitleRight);

		etUsername = (EditText) findViewById(R.id.etUsername);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etUsernameRegistration = (EditText) findViewById(R.id.etUsernameRegistration);
		etPasswordRegistration = (EditText) findViewById(R.id.etPasswordRegistration);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);

		toggleSaveUsername = (ToggleButton) findViewById(R.id.toggleSaveUsername);
		toggleSavePassword = (ToggleButton) findViewById(R.id.toggleSavePassword);

		btnLogInout = (Button) findViewById(R.id.btnLogin);
		btnSignUp = (Button) findViewById(R.id.btnSignUp);
		btnChangePassword = (Button) findViewById(R.id.btnChangePassword);

		// The bar stays hidden until a task starts and is hidden again by the matching response
		// callback.
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);

		imageButtonMarketing = (ImageButton) findViewById(R.id.imageButtonMarketing);
		imageButtonTerms = (ImageButton) findViewById(R.id.imageButtonTerms);

		tvForgotYourPassword = (TextView) findViewById(R.id.tvForgotYourPassword);

		spinnerTitle = (Spinner) findViewById(R.id.spinnerTitle);
		spinnerDOBDay = (Spinner) findViewById(R.id.spinnerDOBDay);
		spinnerDOBMonth = (Spinner) findViewById(R.id.spinnerDOBMonth);
		spinnerDOBYear = (Spinner) findViewById(R.id.spinnerDOBYear);
		spinnerCountry = (Spinner) findViewById(R.id.spinnerCountry);
		spinnerCurrency = (Spinner) findViewById(R.id.spinnerCurrency);

		etForgotPasswordUsername = (EditText) findViewById(R.id.etForgotPasswordUsername);
		etForgotPasswordEmail = (EditText) findViewById(R.id.etForgotPasswordEmail);

		spinnerForgotPasswordDOBDay = (Spinner) findViewById(R.id.spinnerForgotPasswordDOBDay);
		spinnerForgotPasswordDOBMonth = (Spinner) findViewById(R.id.spinnerForgotPasswordDOBMonth);
		spinnerForgotPasswordDOBYear = (Spinner) findViewById(R.id.spinnerForgotPasswordDOBYear);

		LL_i_username = findViewById(R.id.LL_i_username);
		LL_i_password = findViewById(R.id.LL_i_password);
		LL_i_confirmPassword = findViewById(R.id.LL_i_confirmPassword);
		LL_i_currency = findViewById(R.id.LL_i_currency);
		LL_i_tandc = findViewById(R.id.LL_i_tandc);
		LL_i_marketing = findViewById(R.id.LL_i_marketing);

		// The info rows and registration buttons go to this activity's onClick, which tells them
		// apart by view id.
		LL_i_username.setOnClickListener(this);
		LL_i_password.setOnClickListener(this);
		LL_i_confirmPassword.setOnClickListener(this);
		LL_i_currency.setOnClickListener(this);
		LL_i_tandc.setOnClickListener(this);
		LL_i_marketing.setOnClickListener(this);

		tvWarningTitle = (TextView) findViewById(R.id.tvWarningTitle);
		tvWarningFirstName = (TextView) findViewById(R.id.tvWarningFirstName);
		tvWarningLastName = (TextView) findViewById(R.id.tvWarningLastName);
		tvWarningDOB = (TextView) findViewById(R.id.tvWarningDOB);
		tvWarningHouse = (TextView) findViewById(R.id.tvWarningHouse);
		tvWarningCity = (TextView) findViewById(R.id.tvWarningCity);
		tvWarningPostcode = (TextView) findViewById(R.id.tvWarningPostcode);
		tvWarningCountry = (TextView) findViewById(R.id.tvWarningCountry);
		tvWarningMobile = (TextView) findViewById(R.id.tvWarningMobile);
		tvWarningEmail = (TextView) findViewById(R.id.tvWarningEmail);
		tvWarningEmailConfirm = (TextView) findViewById(R.id.tvWarningEmailConfirm);

		tvWarningUsername = (TextView) findViewById(R.id.tvWarningUsername);
		tvWarningPassword = (TextView) findViewById(R.id.tvWarningPassword);
		tvWarningConfirmPassword = (TextView) findViewById(R.id.tvWarningConfirmPassword);
		tvWarningCurrency = (TextView) findViewById(R.id.tvWarningCurrency);

		// All warnings start hidden; each validation pass hides its own group again before it
		// shows the first failure.
		tvWarningTitle.setVisibility(View.GONE);
		tvWarningFirstName.setVisibility(View.GONE);
		tvWarningLastName.setVisibility(View.GONE);
		tvWarningDOB.setVisibility(View.GONE);
		tvWarningHouse.setVisibility(View.GONE);
		tvWarningCity.setVisibility(View.GONE);
		tvWarningPostcode.setVisibility(View.GONE);
		tvWarningCountry.setVisibility(View.GONE);
		tvWarningMobile.setVisibility(View.GONE);
		tvWarningEmail.setVisibility(View.GONE);
		tvWarningEmailConfirm.setVisibility(View.GONE);

		tvWarningUsername.setVisibility(View.GONE);
		tvWarningPassword.setVisibility(View.GONE);
		tvWarningConfirmPassword.setVisibility(View.GONE);
		tvWarningCurrency.setVisibility(View.GONE);

		etFirstName = (EditText) findViewById(R.id.etFirstName);
		etLastName = (EditText) findViewById(R.id.etLastName);
		etHouse = (EditText) findViewById(R.id.etHouse);
		etStreet = (EditText) findViewById(R.id.etStreet);
		etCity = (EditText) findViewById(R.id.etCity);
		etPostcode = (EditText) findViewById(R.id.etPostcode);
		etMobile = (EditText) findViewById(R.id.etMobile);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etEmailConfirm = (EditText) findViewById(R.id.etEmailConfirm);
		btnFindByPostcode = (Button) findViewById(R.id.btnFindByPostcode);

		btnCancelRegistration = (Button) findViewById(R.id.btnCancelRegistration);
		btnContinueRegistration = (Button) findViewById(R.id.btnContinueRegistration);
		btnBackToStage1 = (Button) findViewById(R.id.btnBackToStage1);
		btnCompleteRegistration = (Button) findViewById(R.id.btnCompleteRegistration);

		btnCancelRegistration.setOnClickListener(this);
		btnContinueRegistration.setOnClickListener(this);
		btnBackToStage1.setOnClickListener(this);
		btnCompleteRegistration.setOnClickListener(this);

		// Done on the confirm-email keyboard scrolls stage 1 to its bottom; returning false leaves
		// the default editor action to run as well.
		etEmailConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					scrollDown();
				}
				return false;
			}
		});

		// The keyboard's search action runs the same lookup as the find button below.
		etPostcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {

					runAddressSearch();
				}
				return false;
			}
		});

		btnFindByPostcode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				runAddressSearch();
			}
		});

		// TYPE_NULL keeps focus on this field from opening a keyboard; the first touch switches it
		// to plain text input, and returning false lets the touch carry on as normal.
		etUsername.setInputType(InputType.TYPE_NULL);
		etUsername.setOnTouchListener(new OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				etUsername.setInputType(InputType.TYPE_CLASS_TEXT);
				return false;
			}
		});

		// The button works as a toggle, and alreadyLoggedIn (set in onResume) picks the branch.
		btnLogInout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!alreadyLoggedIn) {
					// Both fields must be non-blank after trimming, and the trimmed values are
					// what get stored and sent.
					if (etUsername.getText() != null && !etUsername.getText().toString().trim().equals("")
							&& etPassword.getText() != null && !etPassword.getText().toString().trim().equals("")) {

						// start login to Coral service
						strUsername = etUsername.getText().toString().trim();
						strPassword = etPassword.getText().toString().trim();

						loginToCoralService(strUsername, strPassword);
					} else {
						Toast.makeText(getApplicationContext(), "Please fill in your Login credentials.",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					logOutToCoralService();
				}
			}
		});

		btnSignUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches to stage 1 and rebuilds the title, date, country and currency spinners
				// each time it is tapped.
				initiateRegistrationFields();
			}
		});

		// The forgot-password spinners are filled once here, and filled again when the area is
		// closed with its back button.
		initiateForgotPasswordFields();

		tvForgotYourPassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// This link only shows or hides the area; entered values stay, and only the back
				// button clears them.
				if (LLForgotPasswordArea.getVisibility() == View.GONE) {
					LLForgotPasswordArea.setVisibility(View.VISIBLE);

				} else {
					LLForgotPasswordArea.setVisibility(View.GONE);
				}
			}
		});

		findViewById(R.id.btnBackForgotPassword).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LLForgotPasswordArea.setVisibility(View.GONE);
				initiateForgotPasswordFields();
			}
		});

		findViewById(R.id.btnCompleteForgotPassword).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				checkForgotPasswordEntries();
			}
		});

		imageButtonMarketing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the flag and swaps the image so the two always agree.
				_marketingAccepted = _marketingAccepted ? false : true;
				if (_marketingAccepted) {
					imageButtonMarketing.setImageResource(R.drawable.item_coral_selected);
				} else {
					imageButtonMarketing.setImageResource(R.drawable.item_coral_not_selected);
				}
			}
		});

		imageButtonTerms.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				_termsAccepted = _termsAccepted ? false : true;
				if (_termsAccepted) {
					imageButtonTerms.setImageResource(R.drawable.item_coral_selected);
				} else {
					imageButtonTerms.setImageResource(R.drawable.item_coral_not_selected);
				}
			}
		});

		btnChangePassword.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The change-password fields are looked up on every click; findViewById returns
				// null when a view is absent, which the null checks cover.
				EditText etOldPassword = (EditText) findViewById(R.id.etOldPassword);
				EditText etNewPassword = (EditText) findViewById(R.id.etNewPassword);
				EditText etConfirmNewPassword = (EditText) findViewById(R.id.etConfirmNewPassword);

				if (etOldPassword != null && etNewPassword != null && etOldPassword.getText() != null) {

					String oldPassword = etOldPassword.getText().toString().trim();

					// The current password is checked locally against the one held in _coralUser
					// before any request is made. onResume shows this area only when _coralUser is
					// non-null.
					if (!oldPassword.equals(_coralUser._password)) {
						Toast.makeText(getApplicationContext(), "Please re-enter your current password",
								Toast.LENGTH_SHORT).show();
						;
					} else {
						if (etNewPassword.getText() != null && etConfirmNewPassword != null) {
							String newPassword = etNewPassword.getText().toString().trim();
							String newConfirmPassword = etConfirmNewPassword.getText().toString().trim();

							// If either new-password field is blank, nothing is shown and no
							// request is sent.
							if (newPassword != null && newConfirmPassword != null
									&& !newPassword.equals("") && !newConfirmPassword.equals("")) {

								if (newPassword.equals(newConfirmPassword)) {
									// This path needs at least 6 characters; it does not apply the
									// registration length limit or character set from
									// checkPassword.
									if (newPassword.length() < 6) {
										Toast.makeText(getApplicationContext(),
												"Please enter your new password (at least 6 characters)",
												Toast.LENGTH_SHORT).show();
										;
									} else {
										doChangePassword(oldPassword, newPassword);
									}
								} else {
									Toast.makeText(getApplicationContext(), "Passwords do not match",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
			}
		});

		track("/CoralAccountAccount");
	}

	/*
	 * Scroll the registration form to the bottom after a short delay.
	 */
	private void scrollDown() {
		// The 200 ms wait runs on a background thread so the UI thread is not blocked; the scroll
		// itself is posted back to the UI thread because views may only be touched there.
		Thread scrollThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(200);
					CoralAccountLogInOutActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((ScrollView) findViewById(R.id.LLRegistrationLForm)).fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		scrollThread.start();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics sessions are opened in onStart and closed in onStop, so each visible period of
		// the screen is one session.
		FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	private void logOutToCoralService() {
		// The bar stays visible until setOnCoralLogOutResponse hides it.
		progressBar.setVisibility(View.VISIBLE);
		logOutTask = new CoralLogOutTask(this);
		logOutTask.getTask();
	}

	@Override
	public void setOnCoralLogOutResponse(PlayTechLoginResponse response) {

		progressBar.setVisibility(View.INVISIBLE);

		// String.contains passes when _ID occurs within this text, so either 31014 or 31015 shows
		// the toast.
		if (response != null && "31014|31015".contains(response._ID)) {
			Toast.makeText(getApplicationContext(), "Logged out", Toast.LENGTH_SHORT).show();
		}

		// set coral user to null
		_coralUser = null;
		// The local session is cleared and the screen closed whatever the response, including
		// null; only the toast depends on the result.
		SaveStringPreferences(sharedPreferences, "CORAL_USER", "");
		SaveStringPreferences(sharedPreferences, "PLAY_TECH_SESSION_TOKEN", "");
		SaveBooleanPreferences(sharedPreferences, "CORAL_ALREADY_LOGGED_IN", false);

		finish();
	}

	public void loginToCoralService(String strUsername, String strPassword) {
		this.strUsername = strUsername; this.strPassword = strPassword; // read by setOnCoralLoginResponse

		// The save choices and credentials are written before the request is sent, so they are
		// kept even when the login then fails.
		if (isSaveUsername) {
			SaveStringPreferences(sharedPreferences, "CORAL_USERNAME", strUsername);
			SaveBooleanPreferences(sharedPreferences, "CORAL_SAVE_USERNAME", true);
		} else {
			SaveStringPreferences(sharedPreferences, "CORAL_USERNAME", "");
			SaveBooleanPreferences(sharedPreferences, "CORAL_SAVE_USERNAME", false);
		}

		if (isSavePassword) {
			SaveStringPreferences(sharedPreferences, "CORAL_PASSWORD", strPassword);
			SaveBooleanPreferences(sharedPreferences, "CORAL_SAVE_PASSWORD", true);
		} else {
			SaveStringPreferences(sharedPreferences, "CORAL_PASSWORD", "");
			SaveBooleanPreferences(sharedPreferences, "CORAL_SAVE_PASSWORD", false);
		}

		progressBar.setVisibility(View.VISIBLE);
		loginTask = new CoralLoginTask(this, strUsername, strPassword);
		loginTask.doLogin();
	}

	@Override
	public void setOnCoralLoginResponse(CoralLoginResponse response) {
		// Several task callbacks below hide the bar first, so a failed request never leaves it
		// spinning.
		progressBar.setVisibility(View.GONE);

		Log.v("respomse v ", String.valueOf(response));

		// A reset-password flag wins over everything else: the dialog asks for a temporary and a
		// new password, and no other part of the response is read.
		if (response != null && response._resetPassword) {
			showResetPasswordMessage(response._username);
		} else {
			// Checks run in a fixed order: the login error code, then the temporary-token error
			// code, then the account-failure field, and finally a session token, which means
			// success. If the login block or its data is missing, the generic server error is
			// shown.
			if (response != null && response._playTechLogin != null && response._playTechLogin._data != null) {
				if (response._playTechLogin._data._errorCode != null) {
					// Code 23 shows the frozen-account text, 105 and 2 show invalid credentials,
					// and any other code shows the generic failure.
					if (response._playTechLogin._data._errorCode.equals("23")) {
						showErrorResponseMessage(
								"Log in error",
								"Your account has been frozen. Please contact Customer Support for further information.");
					} else if (response._playTechLogin._data._errorCode.equals("105")) {
						showErrorResponseMessage("Log in error", "Invalid username and password combination.");
					} else if (response._playTechLogin._data._errorCode.equals("2")) {
						showErrorResponseMessage("Log in error", "Invalid username and password combination.");
					} else {
						showErrorResponseMessage("Log in error",
								"Log in failed, Please contact Customer Support for further information.");
					}
				} else if (response._playTechTempAuthToken != null && response._playTechTempAuthToken._data != null
						&& response._playTechTempAuthToken._data._errorCode != null) {
					// Code 159 shows the locked-account text, 100 shows invalid credentials, and
					// other codes show the generic failure.
					if (response._playTechTempAuthToken._data._errorCode.equals("159")) {
						showErrorResponseMessage(
								"Log in error",
								"Your account has been locked. To unlock it, please contact Customer Support for further information.");
					} else if (response._playTechTempAuthToken._data._errorCode.equals("100")) {
						showErrorResponseMessage("Log in error", "Invalid username and password combination.");
					} else {
						showErrorResponseMessage("Log in error",
								"Log in failed, Please contact Customer Support for further information.");
					}
				} else {
					if (response._openBetLoginResponse != null) {
						if (response._openBetLoginResponse._accountFailure != null) {
							showErrorResponseMessage("Log in error",
									"Log in failed, Please contact Customer Support for further information.");
						} else {
							// Success needs a session token; without one the user is cleared and a
							// server error is shown.
							if (response._playTechLogin._data != null && response._playTechLogin._data._sessionToken != null) {
								track("/EVENT_CORAL_LOGGED_IN");

								// The token and the logged-in flag are persisted before finish, so
								// the login state outlives this activity.
								SaveStringPreferences(sharedPreferences, "PLAY_TECH_SESSION_TOKEN",
										response._playTechLogin._data._sessionToken);
								SaveBooleanPreferences(sharedPreferences, "CORAL_ALREADY_LOGGED_IN", true);

								Toast.makeText(getApplicationContext(), "Logged In succesfully", Toast.LENGTH_SHORT).show();

								// An existing user object is reused, so any field the response
								// does not supply keeps its earlier value.
								if (_coralUser == null) {
									_coralUser = new CoralUser();
								}

								_coralUser._authToken = response._playTechLogin._data._sessionToken;
								_coralUser._username = strUsername;
								_coralUser._password = strPassword;
								_coralLoginResponse = response;

								// Only non-null profile fields are copied, so a missing field
								// never overwrites a known value with null.
								if (response._playTechUserInfo != null && response._playTechUserInfo._data != null) {
									if (response._playTechUserInfo._data._firstName != null) {
										_coralUser._firstName = response._playTechUserInfo._data._firstName;
									}
									if (response._playTechUserInfo._data._lastName != null) {
										_coralUser._lastName = response._playTechUserInfo._data._lastName;
									}
									if (response._playTechUserInfo._data._email != null) {
										_coralUser._email = response._playTechUserInfo._data._email;
									}
									if (response._playTechUserInfo._data._address != null) {
										_coralUser._address = response._playTechUserInfo._data._address;
									}
									if (response._playTechUserInfo._data._city != null) {
										_coralUser._city = response._playTechUserInfo._data._city;
									}
									if (response._playTechUserInfo._data._cellPhone != null) {
										_coralUser._cellphone = response._playTechUserInfo._data._cellPhone;
									}
									if (response._playTechUserInfo._data._zip != null) {
										_coralUser._postcode = response._playTechUserInfo._data._zip;
									}
								}

								// The user is stored in CORAL_USER as its toString form, and then
								// the screen closes.
								SaveStringPreferences(sharedPreferences, "CORAL_USER", _coralUser.toString());

								finish();

							} else {
								_coralUser = null;
								showErrorResponseMessage("Log in error",
										"Failed to Log in, server error, Please contact Customer Support for further information");
							}
						}
					} else {
						_coralUser = null;
						showErrorResponseMessage("Log in error",
								"Failed to Log in, server error, Please contact Customer Support for further information");
					}
				}
			} else {
				_coralUser = null;
				showErrorResponseMessage("Log in error",
						"Failed to Log in, server error, Please contact Customer Support for further information");
			}
		}
	}

	/**
	 * Saves the toggle state at once; loginToCoralService later writes or blanks the stored
	 * username according to the same flag.
	 */
	public void onToggleClickSaveUsername(View view) {
		isSaveUsername = ((ToggleButton) view).isChecked();
		SaveBooleanPreferences(sharedPreferences, "CORAL_SAVE_USERNAME", isSaveUsername);
		Log.d(TAG, "onToggleClickSaveUsername " + isSaveUsername.toString());
	}

	public void onToggleClickSavePassword(View view) {
		isSavePassword = ((ToggleButton) view).isChecked();
		SaveBooleanPreferences(sharedPreferences, "CORAL_SAVE_PASSWORD", isSavePassword);
		Log.d(TAG, "onToggleClickSavePassword " + isSavePassword.toString());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A null result here drives the logged-out layout below.
		_coralUser = isCoralLoggedIn();

		// Prefills the login fields from preferences; with the defaults, an unsaved value gives an
		// empty field.
		strUsername = sharedPreferences.getString("CORAL_USERNAME", "");
		strPassword = sharedPreferences.getString("CORAL_PASSWORD", "");

		etUsername.setText(strUsername);
		etPassword.setText(strPassword);

		isSaveUsername = sharedPreferences.getBoolean("CORAL_SAVE_USERNAME", false);
		isSavePassword = sharedPreferences.getBoolean("CORAL_SAVE_PASSWORD", false);
		alreadyLoggedIn = sharedPreferences.getBoolean("CORAL_ALREADY_LOGGED_IN", false);

		toggleSaveUsername.setChecked(isSaveUsername);
		toggleSavePassword.setChecked(isSavePassword);

		// When saving is off, the stored value is blanked just after it was copied into the field,
		// so it stays visible for this visit only.
		if (!isSaveUsername) {
			SaveStringPreferences(sharedPreferences, "CORAL_USERNAME", "");
		}
		SaveBooleanPreferences(sharedPreferences, "CORAL_SAVE_PASSWORD", isSavePassword);
		if (!isSavePassword) {
			SaveStringPreferences(sharedPreferences, "CORAL_PASSWORD", "");
		}

		// set active fields depending if user is already logged in or not
		if (_coralUser == null) {
			alreadyLoggedIn = false;
			tvForgotYourPassword.setVisibility(View.VISIBLE);
			findViewById(R.id.LLDontHaveAccoutArea).setVisibility(View.VISIBLE);
			findViewById(R.id.LLLoginCredentials).setVisibility(View.VISIBLE);
			findViewById(R.id.tvLoginTitle).setVisibility(View.VISIBLE);
			findViewById(R.id.tvLogoutTitle).setVisibility(View.GONE);
			tvTitleRight.setText("Logged out");
			btnLogInout.setText("LOG IN");
			findViewById(R.id.LLChangePasswordDetailsArea).setVisibility(View.GONE);

			// Nothing here resets _startToRegister, so each resume while logged out opens stage 1
			// again.
			if (_startToRegister) {
				initiateRegistrationFields();
			}
		} else {
			alreadyLoggedIn = true;
			tvForgotYourPassword.setVisibility(View.GONE);
			findViewById(R.id.LLDontHaveAccoutArea).setVisibility(View.GONE);
			findViewById(R.id.LLLoginCredentials).setVisibility(View.GONE);
			findViewById(R.id.tvLoginTitle).setVisibility(View.GONE);
			findViewById(R.id.tvLogoutTitle).setVisibility(View.VISIBLE);
			tvTitleRight.setText(getString(R.string.coral_login_status) + " " + _coralUser._username);
			btnLogInout.setText("LOG OUT");

			findViewById(R.id.LLChangePasswordDetailsArea).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		// Writes the save choices and blanks stored credentials when saving is off, then calls
		// clearUp before the superclass pause.
		SaveBooleanPreferences(sharedPreferences, "CORAL_SAVE_USERNAME", isSaveUsername);
		if (!isSaveUsername) {
			SaveStringPreferences(sharedPreferences, "CORAL_USERNAME", "");
		}
		SaveBooleanPreferences(sharedPreferences, "CORAL_SAVE_PASSWORD", isSavePassword);
		if (!isSavePassword) {
			SaveStringPreferences(sharedPreferences, "CORAL_PASSWORD", "");
		}
		clearUp();
		super.onPause();
	}

	private void showErrorResponseMessage(String strTitle, String strMessage) {
		displayCoralDialog(this, strTitle, strMessage);
	}

	private void showResetPasswordMessage(final String username) {

		// The dialog needs a temporary password plus a new password typed twice; the layout width
		// is copied from the window attributes and widened to match the parent.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.coral_reset_password_dialog);

		LayoutParams lp = new LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.WRAP_CONTENT;

		final EditText etTempPassword = (EditText) dialog.findViewById(R.id.etTempPassword);
		final EditText etNewPassword = (EditText) dialog.findViewById(R.id.etNewPassword);
		final EditText etConfirmNewPassword = (EditText) dialog.findViewById(R.id.etConfirmNewPassword);

		dialog.findViewById(R.id.dialogButtonClose).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.dialogButtonReset).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// All three fields must be non-blank after trimming and the two new entries must
				// match; otherwise the same toast shows and the dialog stays open.
				if (etTempPassword != null && etTempPassword.getText() != null && !etTempPassword.getText().toString().trim().equals("")
						&& etNewPassword != null && etNewPassword.getText() != null && !etNewPassword.getText().toString().trim().equals("")
						&& etConfirmNewPassword != null && etConfirmNewPassword.getText() != null
						&& !etConfirmNewPassword.getText().toString().trim().equals("")) {

					if (etNewPassword.getText().toString().trim().equals(etConfirmNewPassword.getText().toString().trim())) {
						// The temporary password is passed as the old password of the reset
						// request.
						onCoralDialogResetPasswordButtonSelected(username, etTempPassword.getText().toString().trim(),
								etNewPassword.getText().toString().trim());
						dialog.dismiss();
					} else {
						Toast.makeText(getApplicationContext(), "Please check your entry", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Please check your entry", Toast.LENGTH_SHORT).show();
				}
			}
		});

		dialog.show();
		// The attributes are applied after show so the full width takes effect on the displayed
		// window.
		dialog.getWindow().setAttributes(lp);
	}

	private void onCoralDialogResetPasswordButtonSelected(String username, String oldPassword, String newPassword) {
		doResetPassword(username, true, oldPassword, newPassword);
	}

	private void doResetPassword(String username, Boolean resetPassword, String oldPassword, String newPassword) {
		progressBar.setVisibility(View.VISIBLE);
		// No credentials are given to this task; the username and both passwords travel in the
		// reset call.
		loginTask = new CoralLoginTask(this);
		loginTask.doResetTemporaryPassword(username, oldPassword, newPassword);

	}

	@Override
	public void setOnCoralResetTemporaryPasswordResponse(CoralLoginResponse response) {
		progressBar.setVisibility(View.GONE);
		// response is dereferenced without a null check, so the task must deliver a non-null
		// object. When both credentials are non-blank, a normal login runs with them, and nothing
		// happens otherwise.
		if (response._username != null && !response._username.equals("") && response._password != null
				&& !response._password.equals("")) {
			loginToCoralService(response._username, response._password);
		}
	}

	// --------- forgot password section ------

	/*
	 * Initialise the forgot password fields.
	 */
	private void initiateForgotPasswordFields() {

		// Clears the text fields and rebuilds the three spinners, which also resets the shared
		// _DOBmonth to 1 and _DOByear to the newest year.
		etForgotPasswordUsername.setText("");
		etForgotPasswordEmail.setText("");

		setDaySpinner(spinnerForgotPasswordDOBDay);
		setMonthSpinner(spinnerForgotPasswordDOBMonth);
		setYearSpinner(spinnerForgotPasswordDOBYear);
	}

	/*
	 * Initialise the registration fields.
	 */
	private void initiateRegistrationFields() {

		// show first part of registration
		LLRegistrationLForm.setVisibility(View.VISIBLE);
		LLRegistrationLFormStage2.setVisibility(View.GONE);
		LLLogInOutLForm.setVisibility(View.GONE);

		// set fields
		setTitleSpinner();
		// The day spinner is built before the month and year spinners reset _DOBmonth and
		// _DOByear, so its length follows the values that were current at that moment: 31 days on
		// first use, when both are still 0.
		setDaySpinner(spinnerDOBDay);
		setMonthSpinner(spinnerDOBMonth);
		setYearSpinner(spinnerDOBYear);
		setCountrySpinner(spinnerCountry);
		setCurrencySpinner(spinnerCurrency);
	}

	/*
	 * Set title spinner.
	 */
	private void setTitleSpinner() {

		final List<String> list = new ArrayList<String>();
		// _title takes the chosen entry of this list in the listener below.
		list.add("Mr");
		list.add("Mrs");
		list.add("Ms");
		list.add("Miss");

		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
				list);
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerTitle.setAdapter(dataAdapter1);

		spinnerTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					((TextView) parent.getChildAt(0)).setTextSize(12);
					// The text size is set before _title is assigned, so an exception there, such
					// as a child that is not a TextView, leaves _title unchanged; the empty catch
					// swallows it.
					_title = list.get(position);
				} catch (Exception e) {
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/*
	 * Set day spinner.
	 */
	private void setDaySpinner(final Spinner spinner) {

		final List<String> list = new ArrayList<String>();
		// The length follows the shared month and year; for example, month 4 gives entries 1 to
		// 30.
		int daysInMonth = getDayeInMonth(_DOBmonth, _DOByear);
		for (int i = 1; i <= daysInMonth; i++) {
			list.add(Integer.toString(i));
		}

		// Keeps the setSelection index at 0 or above.
		if (_DOBday < 1) {
			_DOBday = 1;
		}

		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
				list);
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter1);
		// The month and year listeners reset _DOBday to 1 when it exceeds the new month's length,
		// which keeps this index inside the list.
		spinner.setSelection(_DOBday - 1);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Position 0 stores day 1.
					_DOBday = position + 1;
					((TextView) parent.getChildAt(0)).setTextSize(12);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/*
	 * get num of days depending on the month and year
	 */
	private int getDayeInMonth(int month, int year) {
		// Month 2 gives 28 or 29 depending on isLeapYear, months 4, 6, 9 and 11 give 30, and every
		// other value, including 0, gives 31.
		return (!isLeapYear(year) && month == 2) ? 28 : (isLeapYear(year) && month == 2) ? 29 : (month == 4
				|| month == 6 || month == 9 || month == 11) ? 30 : 31;
	}

	/*
	 * Set month spinner.
	 */
	private void setMonthSpinner(final Spinner spinner) {

		final List<String> list = new ArrayList<String>();
		for (int i = 1; i <= 12; i++) {
			list.add(Integer.toString(i));
		}

		// Matches the spinner's first entry, which is selected when the adapter is set.
		_DOBmonth = 1;

		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
				list);
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter1);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					_DOBmonth = position + 1;
					((TextView) parent.getChildAt(0)).setTextSize(12);

					// For example, day 31 followed by a switch to month 4 resets the day to 1
					// before the day list is rebuilt with 30 entries.
					if (_DOBday > getDayeInMonth(_DOBmonth, _DOByear)) {
						_DOBday = 1;
					}

					// The ids tell which form this spinner belongs to, so only that form's day
					// spinner is rebuilt.
					if (spinner.getId() == spinnerDOBMonth.getId()) {
						setDaySpinner(spinnerDOBDay);
					} else {
						setDaySpinner(spinnerForgotPasswordDOBDay);
					}
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/*
	 * Set year spinner.
	 */
	private void setYearSpinner(final Spinner spinner) {

		final List<String> list = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 100; i++) {
			// Lists 100 years, newest first: for a current year Y the entries run from Y-18 down
			// to Y-117.
			list.add(Integer.toString(c.get(Calendar.YEAR) - 18 - (i)));
		}

		// The default is the newest year, which matches the first entry selected by the adapter.
		_DOByear = Integer.parseInt(list.get(0));

		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
				list);
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter1);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					// The year is parsed back from the list text at the selected position, and
					// then the day is reset if it no longer fits, as in the month listener.
					_DOByear = Integer.parseInt(list.get(position));
					((TextView) parent.getChildAt(0)).setTextSize(12);

					if (_DOBday > getDayeInMonth(_DOBmonth, _DOByear)) {
						_DOBday = 1;
					}

					if (spinner.getId() == spinnerDOBYear.getId()) {
						setDaySpinner(spinnerDOBDay);
					} else {
						setDaySpinner(spinnerForgotPasswordDOBDay);
					}

				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	public static boolean isLeapYear(int year) {

		// A calendar for the current moment gets its YEAR field replaced; a year whose maximum
		// DAY_OF_YEAR is 366 returns true.
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.set(java.util.Calendar.YEAR, year);
		return cal.getActualMaximum(java.util.Calendar.DAY_OF_YEAR) > 365;
	}

	@Override
	public void onClick(View v) {

		// Dispatches by view id: the info rows show dialogs, and the registration buttons switch
		// stages or run validation.
		if (v.getId() == R.id.LL_i_username) {
			displayCoralDialog(this, getString(R.string.registration_warning_title_username),
					getString(R.string.registration_warning_text_username));
		} else if (v.getId() == R.id.LL_i_password) {
			displayCoralDialog(this, getString(R.string.registration_warning_title_password),
					getString(R.string.registration_warning_text_password));
		} else if (v.getId() == R.id.LL_i_confirmPassword) {
			displayCoralDialog(this, getString(R.string.registration_warning_title_password_confirm),
					getString(R.string.registration_warning_text_password_confirm));
		} else if (v.getId() == R.id.LL_i_currency) {
			displayCoralDialog(this, getString(R.string.registration_warning_title_currency),
					getString(R.string.registration_warning_text_currency));
		} else if (v.getId() == R.id.LL_i_tandc) {
			displayCoralDialog(this, getString(R.string.registration_warning_title_t_and_c),
					getString(R.string.registration_warning_text_t_and_c));
		} else if (v.getId() == R.id.LL_i_marketing) {
			displayCoralDialog(this, getString(R.string.registration_warning_title_marketing),
					getString(R.string.registration_warning_text_marketing));
		} else if (v.getId() == R.id.btnCancelRegistration) {
			// Cancelling returns to the login form but keeps whatever was typed into the
			// registration fields.
			LLRegistrationLForm.setVisibility(View.GONE);
			LLRegistrationLFormStage2.setVisibility(View.GONE);
			LLLogInOutLForm.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else if (v.getId() == R.id.btnContinueRegistration) {

			tvWarningTitle.setVisibility(View.GONE);
			tvWarningFirstName.setVisibility(View.GONE);
			tvWarningLastName.setVisibility(View.GONE);
			tvWarningDOB.setVisibility(View.GONE);
			tvWarningHouse.setVisibility(View.GONE);
			tvWarningCity.setVisibility(View.GONE);
			tvWarningPostcode.setVisibility(View.GONE);
			tvWarningCountry.setVisibility(View.GONE);
			tvWarningMobile.setVisibility(View.GONE);
			tvWarningEmail.setVisibility(View.GONE);
			tvWarningEmailConfirm.setVisibility(View.GONE);

			// Checks run in order and only the first failure shows its warning; for example, a
			// blank first name together with a bad postcode shows only the first-name warning.
			if (_title == null || _title.equals("")) {
				tvWarningTitle.setVisibility(View.VISIBLE);
			} else if (etFirstName.getText() == null || etFirstName.getText().toString().trim().length() < 2) {
				tvWarningFirstName.setVisibility(View.VISIBLE);
			} else if (etLastName.getText() == null || etLastName.getText().toString().trim().length() < 2) {
				tvWarningLastName.setVisibility(View.VISIBLE);
			} else if (_DOBday == 0) {
				tvWarningDOB.setVisibility(View.VISIBLE);
			} else if (_DOBmonth == 0) {
				tvWarningDOB.setVisibility(View.VISIBLE);
			} else if (_DOByear == 0) {
				tvWarningDOB.setVisibility(View.VISIBLE);
			} else if (etHouse.getText() == null || etHouse.getText().toString().trim().equals("")) {
				tvWarningHouse.setVisibility(View.VISIBLE);
			} else if (etCity.getText() == null || etCity.getText().toString().trim().equals("")) {
				tvWarningCity.setVisibility(View.VISIBLE);
			} else if (etPostcode.getText() == null || etPostcode.getText().toString().trim().equals("")
					|| !isValidPostcode(etPostcode.getText().toString().trim())) {
				tvWarningPostcode.setVisibility(View.VISIBLE);
			} else if (_country.equals("")) {
				tvWarningCountry.setVisibility(View.VISIBLE);
			} else if (etMobile.getText() == null || etMobile.getText().toString().trim().length() < 6) {
				tvWarningMobile.setVisibility(View.VISIBLE);
			} else if (!checkMobile(etMobile.getText().toString().trim())) {
				tvWarningMobile.setVisibility(View.VISIBLE);
			} else if (etEmail.getText() == null || etEmail.getText().toString().trim().equals("")) {
				tvWarningEmail.setVisibility(View.VISIBLE);
			} else if (!checkEmail(etEmail.getText().toString().trim())) {
				tvWarningEmail.setVisibility(View.VISIBLE);
			} else if (etEmailConfirm.getText() == null || etEmailConfirm.getText().toString().trim().equals("")) {
				tvWarningEmailConfirm.setVisibility(View.VISIBLE);
			} else if (!checkEmail(etEmailConfirm.getText().toString().trim())) {
				tvWarningEmailConfirm.setVisibility(View.VISIBLE);
			} else if (!etEmail.getText().toString().trim().equals(etEmailConfirm.getText().toString().trim())) {
				tvWarningEmailConfirm.setVisibility(View.VISIBLE);
			} else {
				showRegistrationStage2Form();
			}
		} else if (v.getId() == R.id.btnBackToStage1) {
			showRegistrationStage1Form();
		} else if (v.getId() == R.id.btnCompleteRegistration) {

			tvWarningUsername.setVisibility(View.GONE);
			tvWarningPassword.setVisibility(View.GONE);
			tvWarningConfirmPassword.setVisibility(View.GONE);
			tvWarningCurrency.setVisibility(View.GONE);

			// Stage 2 uses the same first-failure rule: username, password, confirmation,
			// currency, then terms.
			if (etUsernameRegistration.getText() == null || etUsernameRegistration.getText().toString().trim().equals("")) {
				tvWarningUsername.setVisibility(View.VISIBLE);
			} else if (etPasswordRegistration.getText() == null
					|| !checkPassword(etPasswordRegistration.getText().toString().trim())) {
				tvWarningPassword.setVisibility(View.VISIBLE);
			} else if (etConfirmPassword.getText() == null || etConfirmPassword.getText().toString().trim().equals("")) {
				tvWarningConfirmPassword.setVisibility(View.VISIBLE);
			} else if (!etPasswordRegistration.getText().toString().trim()
					.equals(etConfirmPassword.getText().toString().trim())) {
				tvWarningConfirmPassword.setVisibility(View.VISIBLE);
			} else if (_currencyCode == null || _currencyCode.equals("")) {
				tvWarningCurrency.setVisibility(View.VISIBLE);
			} else if (!checkTermsAccepted()) {
				displayCoralDialog(this, getString(R.string.registration_warning_title_t_and_c),
						getString(R.string.registration_warning_text_t_and_c));
			} else {
				doCoralRegistration(checkMarketingAccepted());
			}
		}
	}

	/*
	 * Check password.
	 */
	private boolean checkPassword(String strPassword) {

		boolean valid = false;

		try {
			// Length must be 6 to 10; for example, "abc123" passes, while "abc 123" fails on the
			// space and "abc12" fails on length.
			if (strPassword != null && strPassword.length() >= 6 && strPassword.length() <= 10) {

				valid = true;

				// Each character is tested against the allowed set one at a time, and the first
				// character outside it ends the loop with valid false.
				for (int i = 0; i < strPassword.length(); i++) {
					String strChar = strPassword.substring(i, i + 1);

					if (!"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-!*()_+".contains(strChar)) {
						valid = false;
						Log.e(TAG, "checkPassword char failed");
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return valid;
	}

	/*
	 * Check terms and conditions accepted
	 */
	private boolean checkTermsAccepted() {
		return _termsAccepted;
	}

	/*
	 * check I accept to marketing comunications
	 */
	private boolean checkMarketingAccepted() {
		return _marketingAccepted;
	}

	/*
	 * Show Stage1 reg form
	 */
	private void showRegistrationStage1Form() {
		LLRegistrationLForm.setVisibility(View.VISIBLE);
		LLRegistrationLFormStage2.setVisibility(View.GONE);
		LLLogInOutLForm.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	/*
	 * Show Stage2 reg form.
	 */
	private void showRegistrationStage2Form() {
		LLRegistrationLForm.setVisibility(View.GONE);
		LLRegistrationLFormStage2.setVisibility(View.VISIBLE);
		LLLogInOutLForm.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	/*
	 * check email.
	 */
	private boolean checkEmail(String email) {

		// One or more word characters, dots or hyphens, then @, then one or more labels each
		// ending in a dot, then 2 to 4 letters in any case; a final label of five letters fails.
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}

	/*
	 * Check postcode is valid.
	 */
	private boolean isValidPostcode(String postcode) {
		boolean valid = false;

		try {
			// Spaces are removed before matching, so "AB12 3CD" is tested as "AB123CD".
			CharSequence inputStr = postcode.replace(" ", "");

			// The first pattern takes 1-2 letters, 1-2 digits, a digit and 2 letters (AB123CD);
			// the second inserts one letter before the last digit (AB1C2DE).
			String expression1 = "^[A-Z]{1,2}[0-9]{1,2}[0-9][A-Z]{2}$";
			String expression2 = "^[A-Z]{1,2}[0-9]{1,2}[A-Z]{1}[0-9][A-Z]{2}$";

			Pattern pattern1 = Pattern.compile(expression1, Pattern.CASE_INSENSITIVE);
			Matcher matcher1 = pattern1.matcher(inputStr);

			Pattern pattern2 = Pattern.compile(expression2, Pattern.CASE_INSENSITIVE);
			Matcher matcher2 = pattern2.matcher(inputStr);

			if (matcher1.matches() || matcher2.matches()) {
				valid = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valid;
	}

	/*
	 * Mobile check, accepts any number.
	 */
	private boolean checkMobile(String mobile) {
		return true;
	}

	/*
	 * Do Coral registration.
	 */
	@SuppressWarnings("deprecation")
	private void doCoralRegistration(boolean isMarketing) {

		progressBar.setVisibility(View.VISIBLE);

		// A new BetUser is built from the trimmed form values and kept in the user field for the
		// response callback.
		user = new BetUser();
		user._userName = etUsernameRegistration.getText().toString().trim();
		user._password = etPasswordRegistration.getText().toString().trim();

		// House and street are joined with one space and trimmed, so house "12" with a blank
		// street gives "12".
		String strStreet = " ";
		if (etStreet.getText() != null) {
			strStreet += etStreet.getText().toString().trim();
		}
		user._address = (etHouse.getText().toString().trim() + strStreet).trim();
		user._firstname = etFirstName.getText().toString().trim();
		user._lastname = etLastName.getText().toString().trim();
		user._email = etEmail.getText().toString().trim();
		user._city = etCity.getText().toString().trim();
		user._postcode = etPostcode.getText().toString().trim();
		user._country = _country;
		user._countryCode = _countryCode;
		user._currencyCode = _currencyCode;
		// The birthdate is built as year-MM-DD with zero padding; month 3 and day 7 give Y-03-07.
		user._birthdate = String.valueOf(_DOByear) + "-";
		user._cellphone = etMobile.getText().toString().trim();

		if (_DOBmonth < 10) {
			user._birthdate += "0" + String.valueOf(_DOBmonth) + "-";
		} else {
			user._birthdate += String.valueOf(_DOBmonth) + "-";
		}

		if (_DOBday < 10) {
			user._birthdate += "0" + String.valueOf(_DOBday);
		} else {
			user._birthdate += String.valueOf(_DOBday);
		}

		// The marketing choice goes with the request rather than inside the user object.
		registerTask = new CoralRegisterTask(this, user);
		registerTask.doRegister(isMarketing);
	}

	@Override
	public void setOnCoralRegisterResponse(CoralRegisterResponse response) {

		progressBar.setVisibility(View.GONE);
		if (response != null) {
			Log.d(TAG, "setOnCoralRegisterResponse " + response.toString());

			// Success needs both credentials in the response. If both are missing and there is no
			// error message, only the progress bar changes.
			if (response._userName != null && response._password != null) {

				if (_coralUser == null) {
					_coralUser = new CoralUser();
				}
				_coralUser._email = user._email;
				_coralUser._firstName = user._firstname;
				_coralUser._lastName = user._lastname;
				_coralUser._username = response._userName;
				_coralUser._password = response._password;
				_coralUser._address = user._address;
				_coralUser._city = user._city;
				_coralUser._postcode = user._postcode;
				_coralUser._country = user._country;
				_coralUser._countryCode = user._countryCode;
				_coralUser._currencyCode = user._currencyCode;
				_coralUser._cellphone = user._cellphone;

				SaveStringPreferences(sharedPreferences, "CORAL_USER", _coralUser.toString());
				String strError = "Account created succesfully";

				Toast.makeText(getApplicationContext(), strError, Toast.LENGTH_SHORT).show();

				// After registration, the login flag and both save choices are forced on and both
				// credentials are stored.
				SaveBooleanPreferences(sharedPreferences, "CORAL_ALREADY_LOGGED_IN", true);
				SaveStringPreferences(sharedPreferences, "CORAL_USERNAME", _coralUser._username);
				SaveBooleanPreferences(sharedPreferences, "CORAL_SAVE_USERNAME", true);
				SaveStringPreferences(sharedPreferences, "CORAL_PASSWORD", _coralUser._password);
				SaveBooleanPreferences(sharedPreferences, "CORAL_SAVE_PASSWORD", true);

				// A minimal login response is built that holds only the username inside its login
				// data.
				_coralLoginResponse = new CoralLoginResponse();
				_coralLoginResponse._playTechLogin = new PlayTechLoginResponse();
				_coralLoginResponse._playTechLogin._data = new PlayTechLoginResponseData();
				_coralLoginResponse._playTechLogin._data._username = _coralUser._username;

				startAccountPaymentMethodsActivity();
			} else if (response._errorMessage != null) {

				String strError = response._errorMessage;
				// The user is cleared so that a failed registration leaves no half-built session.
				_coralUser = null;
				displayCoralDialog(this, "Registration", strError);
			}
		}
	}

	private void startAccountPaymentMethodsActivity() {
		Intent i = new Intent(this, CoralAccountPaymentMethodsActivity.class);
		// REORDER_TO_FRONT brings an existing instance of the payment-methods screen forward
		// instead of stacking a new one, and finish removes this screen.
		i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
		finish();
	}

	/*
	 * Change the password.
	 */
	private void doChangePassword(String oldPassword, String newPassword) {
		progressBar.setVisibility(View.VISIBLE);
		// The task gets the stored credentials as well as the old and new passwords; _coralUser
		// must be non-null here.
		loginTask = new CoralLoginTask(this, _coralUser._username, _coralUser._password);
		loginTask.doChangePassword(oldPassword, newPassword);
	}

	@Override
	public void setOnCoralChangePasswordResponse(CoralLoginResponse response) {

		progressBar.setVisibility(View.GONE);

		// The contains test passes when _ID occurs within the text 31029.
		if (response != null && response._playTechChangePassword != null
				&& "31029".contains(response._playTechChangePassword._ID)) {
			// The new password is written to preferences whatever the save choice; onPause blanks
			// it again when saving is off.
			SaveStringPreferences(sharedPreferences, "CORAL_PASSWORD", response._password);
			_coralUser._password = response._password;
			Toast.makeText(getApplicationContext(), "Your Password was updated succesfully", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			displayCoralDialog(this, "Password update", "Failed to update your password");
		}
	}

	private void checkForgotPasswordEntries() {
		try {
			String strUsername = etForgotPasswordUsername.getText().toString().trim();
			String strEmail = etForgotPasswordEmail.getText().toString().trim();

			// Day and month come from the spinner positions plus one, not from the shared _DOB
			// fields.
			int dobDay = spinnerForgotPasswordDOBDay.getSelectedItemPosition() + 1;
			int dobMonth = spinnerForgotPasswordDOBMonth.getSelectedItemPosition() + 1;
			String strDOBY = spinnerForgotPasswordDOBYear.getSelectedItem().toString();

			String strDOBD;
			// Zero padding turns day 5 and month 3 into "05" and "03", giving Y-03-05.
			if (dobDay < 10) {
				strDOBD = "0" + Integer.toString(dobDay);
			} else {
				strDOBD = Integer.toString(dobDay);
			}

			String strDOBM;
			if (dobMonth < 10) {
				strDOBM = "0" + Integer.toString(dobMonth);
			} else {
				strDOBM = Integer.toString(dobMonth);
			}

			String strDOB = strDOBY + "-" + strDOBM + "-" + strDOBD;

			// Only username and email are required; the date always has a value from the spinners.
			if (!strUsername.equals("") && !strEmail.equals("")) {
				doResetPassword(strUsername, strEmail, strDOB);
			} else {
				Toast.makeText(getApplicationContext(), "Please fill in your details", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Please check your details", Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * Reset the password.
	 */
	private void doResetPassword(String username, String email, String dob) {
		progressBar.setVisibility(View.VISIBLE);
		loginTask = new CoralLoginTask(this);
		loginTask.doResetPassword(username, email, dob);
	}

	@Override
	public void setOnCoralResetPasswordResponse(CoralLoginResponse response) {
		progressBar.setVisibility(View.GONE);
		// The contains test passes for 31059. Otherwise a non-blank server error message is shown,
		// or else a fixed failure text.
		if (response != null && response._playTechResetPassword != null
				&& "31059".contains(response._playTechResetPassword._ID)) {
			LLForgotPasswordArea.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(),
					"Your Password reset request was accepted, please check your email for further instructions",
					Toast.LENGTH_SHORT).show();
		} else if (response != null && response._playTechResetPassword != null
				&& response._playTechResetPassword._data != null && response._playTechResetPassword._data._errorMessage != null
				&& !response._playTechResetPassword._data._errorMessage.equals("")) {
			displayCoralDialog(this, "Password reset error", response._playTechResetPassword._data._errorMessage);
		} else {
			displayCoralDialog(this, "Password reset error", "Failed to reset your password");
		}
	}

	// ------------- address update

	/*
	 * Address lookup using the postcode entered.
	 */
	private void runAddressSearch() {

		// The same postcode check as stage 1 runs here, and a failure only shows the warning.
		if (etPostcode.getText() == null || etPostcode.getText().toString().trim().equals("")
				|| !isValidPostcode(etPostcode.getText().toString().trim())) {
			tvWarningPostcode.setVisibility(View.VISIBLE);
		} else {

			// The keyboard is hidden before the lookup so the results dialog is not covered.
			imm.hideSoftInputFromWindow(etPostcode.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

			progressBar.setVisibility(View.VISIBLE);

			postCodeLookup = new PostCodeLookupTask(this);
			// The request uses the lower-cased postcode with spaces removed, so "AB12 3CD" is sent
			// as "ab123cd".
			postCodeLookup.doRequest(etPostcode.getText().toString().toLowerCase().replace(" ", "").trim());
		}
	}

	@Override
	public void setOnPostcodeLookupResponse(PostCodeLookupResponse response) {

		progressBar.setVisibility(View.GONE);

		// A null response, null data or an empty list all show the no-results text in the postcode
		// warning; that text stays set for later warnings.
		if (response == null || response._data == null || response._data.size() <= 0) {
			tvWarningPostcode.setText("No results found for this postcode");
			tvWarningPostcode.setVisibility(View.VISIBLE);
		} else {
			// Only the first entry is checked for an error. Its description, followed by its
			// resolution when present, replaces the default error text.
			if (response._data.get(0) != null && response._data.get(0)._Error != null && !response._data.get(0)._Error.equals("")) {

				String strError = "Error on Postcode lookup results";

				if (response._data.get(0)._Description != null && !response._data.get(0)._Description.equals("")) {
					strError = response._data.get(0)._Description;
					if (response._data.get(0)._Resolution != null && !response._data.get(0)._Resolution.equals("")) {
						strError += ", " + response._data.get(0)._Resolution;
					}
				}
				tvWarningPostcode.setText(strError);
				tvWarningPostcode.setVisibility(View.VISIBLE);
			} else {
				showPostcodeLookupResultsDialog(response._data);
			}
		}
	}

	/*
	 * Show PostCode lookup results list.
	 */
	private void showPostcodeLookupResultsDialog(final ArrayList<PostCodeLookupResponseData> items) {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.postcode_lookup_results_dialog);
		dialog.setTitle("Search results");

		ListView listView = (ListView) dialog.findViewById(R.id.listViewPostCodeLookupResults);

		// The adapter shows the same list that the click handler indexes, so a row index maps
		// straight to an address entry.
		AddressResultsAdapter adapter = new AddressResultsAdapter(this, R.layout.list_row_address_lookup_result, items);

		listView.setAdapter(adapter);

		// Any earlier postcode warning is hidden once results are shown.
		tvWarningPostcode.setVisibility(View.GONE);

		OnItemClickListener listListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, final View arg1, int index, long arg3) {

				// Tapping a row fills the postcode, house, street and city fields, then closes the
				// dialog.
				PostCodeLookupResponseData addressData = items.get(index);

				if (addressData != null) {
					if (addressData._Postcode != null && !addressData._Postcode.equals("")) {
						etPostcode.setText(addressData._Postcode);
					}
					// The building name is used for the house field when present; otherwise the
					// building number is used.
					if (addressData._BuildingName != null && !addressData._BuildingName.equals("")) {
						etHouse.setText(addressData._BuildingName);
					} else if (addressData._BuildingNumber != null && !addressData._BuildingNumber.equals("")) {
						etHouse.setText(addressData._BuildingNumber);
					}

					// Line1 is used first, a primary street replaces it, and a street type is
					// appended; for example, "High" with type "Street" gives "High Street".
					String strStreet = "";
					if (addressData._Line1 != null && !addressData._Line1.equals("")) {
						strStreet = addressData._Line1;
					}
					if (addressData._PrimaryStreet != null && !addressData._PrimaryStreet.equals("")) {
						strStreet = addressData._PrimaryStreet;
					}
					if (addressData._PrimaryStreetType != null && !addressData._PrimaryStreetType.equals("")) {
						strStreet += " " + addressData._PrimaryStreetType;
					}
					etStreet.setText(strStreet);
					if (addressData._PostTown != null && !addressData._PostTown.equals("")) {
						etCity.setText(addressData._PostTown);
					}
				}

				// The dialog closes even when the tapped entry is null and no field was filled.
				dialog.dismiss();
			}
		};

		listView.setOnItemClickListener(listListener);

		dialog.show();
	}
}
