/*
 * Base activity that the app's screens extend, holding the plumbing they share. onCreate and
 * onResume send the user to SplashActivity when VERSION_ID is still 0 and neither restartActivated
 * nor fromSplash is set; otherwise onCreate builds the image loader, placeholder bitmaps, inflater
 * and UI handler, and starts the ways-to-watch download once per process. Data passed from one
 * screen to the next sits in static fields, so it lives as long as the process rather than the
 * activity. Background tasks report back through the setOn... methods, which do nothing here, so a
 * screen overrides those it needs; the navigation buttons, ad tap actions, error dialogs,
 * analytics calls and form spinners are shared helpers.
 */
package com.garleria.ruk.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garleria.ruk.android.AndroidCodeNames;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.coral.CoralAccountLogInOutActivity;
import com.garleria.ruk.android.activity.coral.CoralInformationMainActivity;
import com.garleria.ruk.android.coral.object.CoralUser;
import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.imagecache.ImageLoader;
import com.garleria.ruk.android.object.Article;
import com.garleria.ruk.android.object.BlogEntry;
import com.garleria.ruk.android.object.CoralLoginResponse;
import com.garleria.ruk.android.object.CoralRegisterResponse;
import com.garleria.ruk.android.object.Course;
import com.garleria.ruk.android.object.HomePageHolder;
import com.garleria.ruk.android.object.Meeting;
import com.garleria.ruk.android.object.PlayTechGetBalanceResponse;
import com.garleria.ruk.android.object.PlayTechGetPaymentMethodsResponseData;
import com.garleria.ruk.android.object.PlayTechLoginResponse;
import com.garleria.ruk.android.object.PostCodeLookupResponse;
import com.garleria.ruk.android.object.RUKAdItem;
import com.garleria.ruk.android.object.RUKCheckStreamStatusResponse;
import com.garleria.ruk.android.object.RUKLoginResponse;
import com.garleria.ruk.android.object.RUKStartStreamingContentResponse;
import com.garleria.ruk.android.object.Race;
import com.garleria.ruk.android.object.RaceEntry;
import com.garleria.ruk.android.object.RacingUKAdResponse;
import com.garleria.ruk.android.object.Tip;
import com.garleria.ruk.android.object.WaysToWatchContent;
import com.garleria.ruk.android.object.YouTubeVideo;
import com.garleria.ruk.android.object.openbet.BetDetailsSummary;
import com.garleria.ruk.android.object.openbet.BetItem;
import com.garleria.ruk.android.object.openbet.BetSummary;
import com.garleria.ruk.android.object.openbet.OpenBetReqAccountHistoryResponse;
import com.garleria.ruk.android.task.CheckBettingExclusionZonesTask;
import com.garleria.ruk.android.task.RUKAdsTask;
import com.garleria.ruk.android.task.WaysToWatchTask;
import com.garleria.ruk.android.util.Alerts;
import com.garleria.ruk.android.util.GoogleAnalyticsSessionManager;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

/**
 * Lint suppression for the whole class; several inflate calls below pass a null root, which is
 * what InflateParams warns about.
 */
@SuppressLint({"DefaultLocale", "InflateParams"})
public class RukActivity extends FragmentActivity {

	// Log tag for every Log call in this class; it is static and not final, so reassigning it
	// changes the tag for all subclasses at once.
	public static String TAG = "RukActivity";
	// Filled by getCurrentLocation from the network provider's cached fix and stays null when that
	// provider has none; later fixes go to the listener passed there, not to this field.
	public static Location _currentLocation = null;
	
	// Set by getCurrentLocation; static, so the last activity to call it owns the shared manager
	// and provider name.
	public static LocationManager locationManager;
	public static String provider;
	public static Criteria criteria;
	
	// Created only on onCreate's normal path, so it stays null in an activity whose onCreate
	// redirected to the splash screen.
	public ImageLoader imageLoader; 

	// Obtained in onCreate and used by displayErrorLayout and displayConnectionErrorLayout; like
	// imageLoader it is null after a redirect.
	public LayoutInflater inflater;
	protected ImageButton raceCardButton, resultsButton,
			videoButton, homeButton, moreButton, coralInfoButton;

	// Up to three pull-to-refresh containers; setSwipeRefreshLayout looks each up by id and leaves
	// a field null when the current layout has no such id.
	protected SwipeRefreshLayout swipeLayout;
	protected SwipeRefreshLayout swipeLayout2;
	protected SwipeRefreshLayout swipeLayout3;
	
	// Decoded in onCreate from the loading_* drawables through loadBitmap, once per activity
	// instance.
	Bitmap silkPlaceholderImage, youTubePlaceholderImage,
			thumbnailPlaceholderImage, coursePlaceholderImage;

	// Static values not assigned in this class; VERSION_ID == 0 is what onCreate and onResume
	// treat as a session timeout and answer by starting SplashActivity.
	public static String DEVICE_TYPE = "";
	public static int VERSION_ID = 0;

	public static int SCREEN_WIDTH;

	// Static hand-over state between screens: one activity sets the item or list and the next
	// reads it, so the values survive activity changes but not the loss of the process.
	static List<Course> courseList;
	static int currentRacePosition;
	static int currentRunnersPosition;
	static Article displayArticle;
	static BlogEntry displayBlog;
	static Course displayCourse;
	static Course displayCourseForRace;
	static Meeting displayMeeting;
	static Race displayRace;
	static RaceEntry displayRaceEntry;
	static List<RaceEntry> displayRaceEntryList;
	static boolean displayRaceFromHomePage;
	static HomePageHolder homePageHolder;
	static String meetingCourseId;
	static List<Meeting> meetingList;
	static Date meetingResultDate;
	static List<Article> newsList;
	static RaceEntry raceEntry;
	static List<BlogEntry> tipstersList;
	static List<Tip> todaysNapsList;
	static List<Tip> todaysTipsList;
	static int totalRaces;
	static int totalRunners;
	static WaysToWatchContent waysToWatchContent;
	static String waysToWatchId;
	static List<YouTubeVideo> youTubeVideoList;

	// Set by downloadRacingUKAds only when a network is available; it stays null otherwise.
	RUKAdsTask rukAdsTask = null;

	public Boolean _loginRUKRequired = true;

	// Static login results shared by all screens; isCoralLoggedIn reads _coralLoginResponse to
	// decide whether _coralUser may be returned.
	protected static RUKLoginResponse _RUKLoginResponse = null;

	protected static CoralUser _coralUser = null;
	protected static CoralLoginResponse _coralLoginResponse = null;

	// A Boolean object with no initial value, so unboxing it before it is assigned throws
	// NullPointerException.
	protected Boolean hideCloseButton;
	protected String strRUKAuthToken = "";
	protected String strUsername = "";
	protected String strPassword = "";
	protected String strDeviceID = "";
	protected String strDeviceName = "";
	// loadingFrame is where addRUKStreamingErrorView inserts its view, so a subclass must assign
	// it before that call.
	public Exception returnedException = null;
	public View returnedErrorView;
	public LinearLayout contentFrame;
	public LinearLayout loadingFrame;
	public FrameLayout mainFrame;
	// The progress dialog most recently built by getProgressDialog; the handler dismisses it on a
	// retry message and onPause cancels it if showing.
	public ProgressDialog pd;
	// The only message code the UI handler acts on; messages with any other what value are
	// ignored.
	public static final int RETRY_NETWORK_MESSAGE = 91;
	// The current request watchdog; cancelling the progress dialog cancels this timer.
	public Timer networkTimer;

	// Each request gets a new watchdog. The one before it is stopped first, so that it cannot
	// cancel a newer request.
	protected Timer startNetworkTimer() {
		if (networkTimer != null) {
			networkTimer.cancel();
		}
		// A cancelled java.util.Timer cannot schedule again and throws IllegalStateException, so a
		// fresh Timer is needed for each request.
		networkTimer = new Timer();
		return networkTimer;
	}
	// Built by setUIHandler during onCreate with the no-argument Handler constructor, so it is
	// bound to the main thread's looper and work posted from background threads runs on the UI
	// thread.
	public Handler _handler;
	// Defaults used until the currency and country spinners overwrite them on selection.
	protected String _currencyCode = "GBP";
	protected String _country = "United Kingdom";
	protected String _countryCode = "GB";

	// Maps a display country name to its ISO country code; filled by setCountrySpinner and read
	// when a country is selected.
	private Map<String, String> _countryCodes = new HashMap<String, String>();

	// Two density markers; screenDensity starts at the normal value and nothing in this class
	// changes it.
	public static final int SCREEN_TYPE_HIGH_DENSITY = 61;
	public static final int SCREEN_TYPE_NORMAL_DENSITY = 62;

	public static int screenDensity = SCREEN_TYPE_NORMAL_DENSITY;

	// Process-wide caches keyed by strings chosen by their callers; entries stay until the process
	// ends or a caller removes them.
	static Map<String, List<Meeting>> resultsMap = new HashMap<String, List<Meeting>>();
	public static Map<String, Bitmap> appThumbnails = new HashMap<String, Bitmap>();
	static Map<String, Course> displayCourseForRaces = new HashMap<String, Course>();
	static Map<String, Course> displayCourseDates = new HashMap<String, Course>();
	static Map<String, Race> displayeRaceDetails = new HashMap<String, Race>();
	static Map<String, RaceEntry> displayeRaceEntryDetails = new HashMap<String, RaceEntry>();

	protected static RacingUKAdResponse displayRacingUKAdsData = null;

	protected static Map<String, BetDetailsSummary> _displayBetDetailsSummaryMap = new HashMap<String, BetDetailsSummary>();
	protected static BetDetailsSummary _displayBetDetailsSummary = null;
	public static PlayTechGetPaymentMethodsResponseData.PaymentMethodAccount _defaultPaymentMethodAccount = null;

	public static Map<String, WaysToWatchContent> waysToWatchMap;
	// Guard for the one-time ways-to-watch download in onCreate; it is set before the download
	// starts, so a failed or skipped attempt is not repeated while the process lives.
	public static boolean setWaysContent = false;

	// Restart flags shared by every activity. fromSplash starts true, so the first activity
	// created passes the check and clears it; after that, an activity created while VERSION_ID is
	// still 0 redirects and sets restartActivated, and the next check to run clears both flags
	// again.
	public static boolean restartActivated = false;
	public static boolean fromSplash = true;

    // -1 means the zone is unknown, which checkBettingExclusionZones sets when it has no location;
    // other values arrive through setOnCheckBettingExclusionZonesResult.
    public static int _isBettingAllowed = -1; // none
    public static OpenBetReqAccountHistoryResponse _openBetReqAccountHistoryResponse = null;
    public static OpenBetReqAccountHistoryResponse _openBetGetBetItemsSetteledResponse = null;
    public static OpenBetReqAccountHistoryResponse _openBetGetBetItemsNonSetteledResponse = null;
    public static BetItem displayBetItem = null;
    public static BetSummary displayBetSummaryItem = null;
	// Reassigned to the private "SHARED_PREF" file by every onCreate; it is null until the first
	// onCreate runs, and isRUKLoggedIn depends on it.
	public static SharedPreferences sharedPreferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Done before the restart check, so the preferences are available even on the redirect
		// path.
		sharedPreferences = getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
		// Example: VERSION_ID 0, restartActivated false and fromSplash false start SplashActivity
		// and set restartActivated; this activity is not finished, and none of the setup in the
		// else branch runs for it.
		if ((VERSION_ID == 0 && !restartActivated && !fromSplash)) {
			Log.w(TAG, "Session Timeout starting over from onCreate");
			Intent intent = new Intent(this.getBaseContext(), SplashActivity.class);
			startActivity(intent);
			restartActivated = true;
		} else {
			// Clearing both flags here lets a later onCreate or onResume redirect again if
			// VERSION_ID is still 0.
			restartActivated = false;
			fromSplash = false;
			imageLoader = new ImageLoader(this.getBaseContext());
			silkPlaceholderImage = RukActivity.loadBitmap(getBaseContext(), R.drawable.loading_silk);
			youTubePlaceholderImage = RukActivity.loadBitmap(getBaseContext(), R.drawable.loading_92_128);
			thumbnailPlaceholderImage = RukActivity.loadBitmap(getBaseContext(), R.drawable.loading_60_60);
			coursePlaceholderImage = RukActivity.loadBitmap(getBaseContext(), R.drawable.loading_course);

			// Needed by displayErrorLayout and displayConnectionErrorLayout, which inflate through
			// this field.
			inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			setUIHandler();

			// The static flag makes only the first activity to reach this branch start the
			// download; when no network is available setWaysContent just logs, and because the
			// flag is already set nothing retries it.
			if (!setWaysContent) {
				setWaysContent = true;
				setWaysContent();
			}
		}
	}

	// Must run after setContentView because it uses findViewById; each container present gets a
	// listener that calls refreshScreen, and a missing container is skipped.
	protected void setSwipeRefreshLayout() {
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		if (swipeLayout != null) {
			swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refreshScreen();
				}
			});
			// The four colours the refresh indicator cycles through; the same set is applied to
			// each container.
			swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, 
					android.R.color.holo_green_light, 
					android.R.color.holo_orange_light, 
					android.R.color.holo_red_light);
		}
		swipeLayout2 = (SwipeRefreshLayout) findViewById(R.id.swipe_container2);
		if (swipeLayout2 != null) {
			swipeLayout2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refreshScreen();
				}
			});
			swipeLayout2.setColorSchemeResources(android.R.color.holo_blue_bright, 
					android.R.color.holo_green_light, 
					android.R.color.holo_orange_light, 
					android.R.color.holo_red_light);
		}
		swipeLayout3 = (SwipeRefreshLayout) findViewById(R.id.swipe_container3);
		if (swipeLayout3 != null) {
			swipeLayout3.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refreshScreen();
				}
			});
			swipeLayout3.setColorSchemeResources(android.R.color.holo_blue_bright, 
					android.R.color.holo_green_light, 
					android.R.color.holo_orange_light, 
					android.R.color.holo_red_light);
		}
	}

	// Every startActivity call from this class and its subclasses passes through here and requests
	// the animation_enter / animation_fade_out pair before the activity is launched.
	@Override
	public void startActivity(Intent intent) {
		overridePendingTransition(R.anim.animation_enter,
				R.anim.animation_fade_out);
		super.startActivity(intent);
	}

	// With a network, WaysToWatchTask is created with this activity and setWaysList starts it;
	// without one the fetch is only logged as skipped.
	public void setWaysContent() {

		if (RukUtils.isNetworkAvailable(this)) {
			WaysToWatchTask waysTask = new WaysToWatchTask(this);
			waysTask.setWaysList();
		} else
			Log.w(TAG, "No network to get ways content");
	}

	// Navigation helper shared by the other set...ButtonListener methods: a tap opens the target
	// screen with FLAG_ACTIVITY_CLEAR_TOP, which finishes any activities above an existing
	// instance of that screen in the task, and a tap while already on that screen type does
	// nothing.
	protected void setRaceCardButtonListener(ImageButton raceCardButton,
			final Activity activity) {
		raceCardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// instanceof also matches subclasses, so a screen derived from RaceCardActivity
				// counts as already being there.
				if (!(activity instanceof RaceCardActivity)) {
					Intent i = new Intent(activity, RaceCardActivity.class);
					// Clears History of Activities
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});

	}

	// Same pattern as setRaceCardButtonListener, targeting ResultsActivity.
	protected void setResultButtonListener(ImageButton resultButton,
			final Activity activity) {
		resultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(activity instanceof ResultsActivity)) {
					Intent i = new Intent(activity, ResultsActivity.class);
					// Clears History of Activities
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});

	}

	// Same pattern, targeting VideoActivity.
	protected void setVideoButtonListener(ImageButton videoButton,
			final Activity activity) {
		videoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(activity instanceof VideoActivity)) {
					Intent i = new Intent(activity, VideoActivity.class);
					// Clears History of Activities
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});

	}

	// Same pattern, targeting HomeActivity.
	protected void setHomeButtonListener(ImageButton homeButton,
			final Activity activity) {
		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(activity instanceof HomeActivity)) {
					Intent i = new Intent(activity, HomeActivity.class);
					// Clears History of Activities
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});

	}

	// Same pattern, targeting MoreActivity.
	protected void setMoreButtonListener(ImageButton moreButton,
			final Activity activity) {
		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(activity instanceof MoreActivity)) {
					Intent i = new Intent(activity, MoreActivity.class);
					// Clears History of Activities
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});

	}
	
	// Same pattern, targeting CoralInformationMainActivity; the parameter named raceCardButton is
	// whichever button should open that screen.
	protected void setCoralInfoButtonListener(ImageButton raceCardButton,
			final Activity activity) {
		raceCardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(activity instanceof CoralInformationMainActivity)) {
					Intent i = new Intent(activity, CoralInformationMainActivity.class);
					// Clears History of Activities
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			}
		});

	}

	// Empty here; a screen overrides it when it has views to reset.
	protected void resetViews() {
	}

	@SuppressLint("HandlerLeak")
	private void setUIHandler() {
		_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// pd must already exist from getProgressDialog, or dismiss throws
				// NullPointerException inside the handler before the retry dialog from Alerts is
				// shown.
				case RETRY_NETWORK_MESSAGE:
					pd.dismiss();

					AlertDialog.Builder alert = Alerts.getRetryRequestDialog(RukActivity.this);
					alert.show();

					break;

				default:

				}
			}
		};
	}

	// Empty here; a screen overrides it with its own network request.
	public void doRequest() {
	}

	// Shortcut that passes finish = true to Alerts.getErrorDialog.
	public void processException(Exception e) {
		processException(e, true);
	}

	// Each branch builds the same Alerts.getErrorDialog(this, finish), so the exception type does
	// not change what the user sees; a non-null exception also has its stack trace printed, and
	// any failure while building or showing the dialog is logged and swallowed.
	public void processException(Exception e, boolean finish) {

		try {

			if (e != null) {
				if (e instanceof MalformedXMLException) {

					AlertDialog.Builder alert = Alerts.getErrorDialog(this, finish);
					alert.show();
				} else if (e instanceof GeneralIOException) {
					AlertDialog.Builder alert = Alerts.getErrorDialog(this, finish);

					alert.show();

				} else {
					AlertDialog.Builder alert = Alerts.getErrorDialog(this, finish);
					alert.show();
				}
				e.printStackTrace();
			} else {
				AlertDialog.Builder alert = Alerts.getErrorDialog(this, finish);
				alert.show();
			}
		} catch (Exception ex) {
			Log.e(TAG, "Error creating error alert: " + ex.toString());
		}
	}

	// Inflates with a null root, so the root layout params from the XML are not applied, then adds
	// the view to the given frame and returns it so the caller can wire or remove it.
	View displayErrorLayout(FrameLayout layout) {
		View view = inflater.inflate(R.layout.error_general_display,
				null);
		layout.addView(view);

		return view;
	}

	// Same as displayErrorLayout but with the connection error layout.
	View displayConnectionErrorLayout(FrameLayout layout) {
		View view = inflater.inflate(R.layout.error_connect_display,
				null);
		layout.addView(view);

		return view;
	}

	// Shows the no-network dialog built by Alerts.
	public void displayNetworkErrorDialog() {
		AlertDialog.Builder alert = Alerts.getNoNetworkDialog(this);
		alert.show();
	}

	// Fills an empty table cell: null or "" becomes "-", while a string of spaces is returned
	// unchanged because nothing trims it.
	public static String getTableCellDisplay(String in) {

		return (in == null || in.equals("")) ? "-" : in;
	}

	// cancel, unlike dismiss, fires the OnCancelListener set in getProgressDialog, so pausing also
	// cancels the network timer and, for a dialog built with finish true, finishes the activity.
	@Override
	protected void onPause() {
		super.onPause();

		// Any exception from cancel is ignored so that onPause always completes.
		if (pd != null && pd.isShowing()) {
			try {
				pd.cancel();
			} catch (Exception e) {
			}
		}

	}

	// Only asks the runtime to collect garbage; the runtime may not act on it.
	public void clearUp() {
		System.gc();
	}

	// Static so it can run without an instance: the drawable is looked up from the context's
	// resources and converted by RukUtils.loadBitmap.
	public static Bitmap loadBitmap(Context context, int resourceId) {
		return RukUtils.loadBitmap(context.getResources().getDrawable(resourceId));
	}

	// Replaces pd and shows the new dialog at once; on cancel the network timer is stopped, a null
	// or failing timer being caught and logged, and the activity finishes only when finish is
	// true.
	protected ProgressDialog getProgressDialog(Activity activity, String description, final boolean finish) {
		pd = new ProgressDialog(activity);

		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				try {
					networkTimer.cancel();
				} catch (Exception e) {
					Log.e(TAG, "Could not cancel network timer: " + e.toString());
				}
				if (finish) {
					finish();
				}
			}
		});
		pd.setMessage(description);
		pd.show();

		return pd;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same test as in onCreate. After onCreate has redirected, restartActivated is true, so
		// this goes to the else branch and clears both flags.
		if ((VERSION_ID == 0 && !restartActivated && !fromSplash)) {
			Log.w(TAG, "Session Timeout starting over from onResume");
			Intent intent = new Intent(this.getBaseContext(), SplashActivity.class);
			startActivity(intent);
			restartActivated = true;
		} else {
			restartActivated = false;
			fromSplash = false;
		}
	}

	// Each onStart increments and each onStop decrements the analytics session manager's activity
	// count; onStop also dispatches queued Google Analytics hits before decrementing.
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

	// Sends the same path as a Flurry event and a Google Analytics page view; both calls share one
	// try, so if Flurry throws, the page view is skipped and only a warning is logged.
	public void track(String path) {
		try {
			FlurryAgent.logEvent(path);
			GoogleAnalyticsTracker.getInstance().trackPageView(path);
		} catch (Exception e) {
			Log.w(TAG, "Unable to send Google tracking page view: "
					+ e.toString());
		}
	}
	
	// Passes category, action, label and value straight to the Google Analytics tracker; a failure
	// is logged and not rethrown.
	public void trackEvent(String s1, String s2, String s3, int level) {
		try {
			GoogleAnalyticsTracker.getInstance().trackEvent(s1, s2, s3, level);
		} catch (Exception e) {
			Log.w(TAG, "Unable to send Google tracking event: "
					+ e.toString());
		}
	}

	// Empty here; a screen overrides it to handle a login result.
	public void onLoginToCoralServiceResultReceived(final CoralLoginResponse response) {

	}

	// Returns _coralUser only when the response, its _playTechLogin, its _data and the _username
	// are all non-null; an empty username still counts, and callers such as the ad handlers treat
	// a null result as logged out, which also happens when _coralUser itself is null.
	public CoralUser isCoralLoggedIn() {
		if (_coralLoginResponse != null) {
			if (_coralLoginResponse._playTechLogin != null) {
				if (_coralLoginResponse._playTechLogin._data != null) {
					if (_coralLoginResponse._playTechLogin._data._username != null) {
						return _coralUser;
					}
				}
			}
		}
		return null;
	}

	// True when "RUK_TOKEN" holds a non-empty string; a missing key falls back to "" and reads as
	// logged out, and the call throws NullPointerException if no onCreate has set
	// sharedPreferences yet.
	public boolean isRUKLoggedIn() {
		return !(sharedPreferences.getString("RUK_TOKEN", "").equals(""));
	}
	
	// Writes to whichever preferences object is passed in, not necessarily the static one; commit
	// writes synchronously and its success result is dropped.
	public void SaveStringPreferences(SharedPreferences sharedPreferences, final String key, final String value)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    // Same as SaveStringPreferences for a Boolean; a null value throws NullPointerException when
    // unboxed for putBoolean.
    public void SaveBooleanPreferences(SharedPreferences sharedPreferences, final String key, final Boolean value)
    {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
	
	// Empty callbacks for login results; a screen overrides them.
	public void setOnRUKLoginResponse(RUKLoginResponse response) {
		
	}
	
	public void setOnCoralLoginResponse(CoralLoginResponse loginResponse) {
		
	}
	
	// Maps a numeric status code to display text, for example 8 to "Device limit reached" and 51
	// to "Authentication failure"; codes with no case, such as 12 to 25, 30 or any negative,
	// return "Unknown response".
	public String getRUKErrorString(int errorCode) {
		String errorString = "";
		
		switch(errorCode) {
		case 0: errorString = "Validated";
			break;
		case 1: errorString = "No repsonse";
			break;
		case 2: errorString ="Bad validation";
			break;
		case 3: errorString ="Wrong user";
			break;
		case 4: errorString ="Unknown subscription";
			break;
		case 5: errorString ="Receipt expired";
			break;
		case 6: errorString ="User alraedy exists";
			break;
		case 7: errorString ="User unknown";
			break;
		case 8: errorString ="Device limit reached";
			break;
		case 9: errorString ="No receipt found";
			break;
		case 10: errorString ="Receipt superceded";
			break;
		case 11: errorString ="Bad device details";
			break;
		case 26: errorString ="Previous payment found";
			break;
		case 27: errorString ="Completed succesfully";
			break;
		case 28: errorString ="PW Multiple accounts found";
			break;
		case 29: errorString ="PW Reinstate";
			break;
		case 31: errorString ="PW receipt already completed";
			break;
		case 50: errorString ="Authenticated succesfully";
			break;
		case 51: errorString ="Authentication failure";
			break;
		default: errorString ="Unknown response";
			break;
		}
		
		return errorString;
	}
	
	// The dialog cannot be cancelled with back, so the user must press a button; the positive
	// button opens the sign-in page and the negative one only closes the dialog, which AlertDialog
	// buttons do by themselves.
	protected void showRUKVideoStreamingErrorMessage(
			final RukActivity activity, final String strTitle,
			final String strMessage, final String strPosButton,
			final String strNegButton) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(strTitle);
		builder.setMessage(strMessage);
		builder.setCancelable(false);
		builder.setPositiveButton(strPosButton,
				getRUKVideoStreamingErrorPositiveButtonListener(activity));
		builder.setNegativeButton(strNegButton,
				getRUKVideoStreamingErrorNegativeButtonListener());
		AlertDialog alert = builder.create();
		alert.show();
	}

	private DialogInterface.OnClickListener getRUKVideoStreamingErrorPositiveButtonListener(
			final RukActivity activity) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Opens the sign-in page in whatever app handles ACTION_VIEW for it, then requests
				// the mainfadein / splashfadeout pair after the overridden startActivity has set
				// its own.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://sso.horsetv.example/sso/login"));
				startActivity(browserIntent);
				overridePendingTransition(R.anim.mainfadein,
						R.anim.splashfadeout);
			}

		};
	}

	// Does nothing; the dialog still closes because AlertDialog dismisses itself after any button
	// press.
	private DialogInterface.OnClickListener getRUKVideoStreamingErrorNegativeButtonListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		};
	}

	// Empty streaming callbacks; a screen overrides them.
	public void setOnRUKCheckStreamStatusResponse(
			RUKCheckStreamStatusResponse response) {

	}

	public void setOnRUKStartStreamingContentResponse(
			RUKStartStreamingContentResponse response) {

	}

	// Fills loadingFrame with the given layout and shows it, then wires btnUpgradeAccount and
	// btnLoginAccount, found through the activity's view tree; if loadingFrame is null the error
	// is printed, and if a button id is absent the NullPointerException is silently caught and
	// that button is left unwired.
	public void addRUKStreamingErrorView(final RukActivity activity, int layout) {
		LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null root, which is why explicit MATCH_PARENT params are given to
		// addView.
		View v = layoutInflater.inflate(layout, null);
		try {
			loadingFrame.addView(v, 0, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			loadingFrame.setVisibility(View.VISIBLE);
		} catch (Exception e2) {

			e2.printStackTrace();
		}

		try {
			findViewById(R.id.btnUpgradeAccount)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent browserIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://sso.horsetv.example/sso/login"));
							startActivity(browserIntent);
							// Hides the error overlay once the browser has been asked to open the
							// page.
							loadingFrame.setVisibility(View.GONE);

						}
					});
		} catch (Exception e1) {
		}
		
		try {
			findViewById(R.id.btnLoginAccount)
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The login button opens RUKAccountActivity and, unlike the upgrade button,
					// leaves the overlay visible.
					Intent i = new Intent(activity, RUKAccountActivity.class);
					startActivity(i);
				}
			});
		} catch (Exception e1) {
		}
	}

	// A null location records -1 at once; otherwise the coordinates go to
	// CheckBettingExclusionZonesTask along with this activity, and _isBettingAllowed keeps its
	// previous value until setOnCheckBettingExclusionZonesResult is called.
	public void checkBettingExclusionZones(final Location location) {
		if (location == null){
			setOnCheckBettingExclusionZonesResult(-1); //Zone Unknown
		}else{
			Log.i(TAG, "checkBettingExclusionZones = " + location.toString());
			CheckBettingExclusionZonesTask checkBettingExclusionZonesTask = new CheckBettingExclusionZonesTask(this, location.getLatitude(), location.getLongitude());
			checkBettingExclusionZonesTask.getTask();
		}
	}

	// Stores the result in the static field, so every screen sees the latest value.
	public void setOnCheckBettingExclusionZonesResult(final int result){
		_isBettingAllowed = result;
		Log.i(TAG, "setOnCheckBettingExclusionZonesResult = " + result);
	}

	// Not cancellable with back; Continue opens the system location settings, and Cancel has a
	// null listener, so it only closes the dialog.
	public void showEnableGPSMessage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.enable_network_location_services_title));
		builder.setMessage(getString(R.string.enable_network_location_services_text));
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.CONTINUE_BUTTON), getEnableGPSButtonListener());
		builder.setNegativeButton(getString(R.string.CANCEL_BUTTON), null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	private DialogInterface.OnClickListener getEnableGPSButtonListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);

			}
		};
	};

	// Uses the network provider only; the cached fix may be null, updates are requested every 400
	// ms or 1 m, the argument must implement LocationListener or the cast throws
	// ClassCastException, and without location permission the platform throws SecurityException.
	public void getCurrentLocation(Context activity) {
		Log.i(TAG, "getCurrentLocation");
		// Get the location manager
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		provider = LocationManager.NETWORK_PROVIDER;
		_currentLocation = locationManager.getLastKnownLocation(provider);
		locationManager.requestLocationUpdates(provider, 400, 1, (LocationListener) activity);
	}

	// Builds the list from every available locale, keeping each non-empty display name once and
	// mapping it to the first locale's ISO code; names follow the device language, are sorted, and
	// then "United Kingdom" with code GB is put first.
	protected void setCountrySpinner(Spinner spinner) {
		Locale[] locales = Locale.getAvailableLocales();
		final ArrayList<String> countries = new ArrayList<String>();
		for (Locale locale : locales) {
			String country = locale.getDisplayCountry();
			// Skips language-only locales, for example "en" with no country, whose display country
			// is empty.
			if (country.trim().length()>0 && !countries.contains(country)) {
				countries.add(country);
				_countryCodes.put(country, locale.getCountry());
			}
		}
		Collections.sort(countries);

		// Inserted after sorting so it stays at position 0 and is the initial selection.
		countries.add(0, "United Kingdom");
		_countryCodes.put("United Kingdom", "GB");

		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countries);
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(dataAdapter1);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Selection sets _country and looks up its code; the first child is the
					// selected view shown in the closed spinner, and any exception, such as that
					// child not being a TextView, is swallowed.
					_country = countries.get(position);

					_countryCode = _countryCodes.get(_country);

					((TextView) parent.getChildAt(0)).setTextSize(12); 

				} catch (Exception e) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	// Two fixed currencies with GBP at position 0 as the initial selection; choosing one sets
	// _currencyCode and shrinks the shown text the same way as the country spinner.
	@SuppressLint("NewApi")
	protected void setCurrencySpinner(Spinner spinner) {
		final ArrayList<String> currencies = new ArrayList<String>();
		currencies.add("GBP");
		currencies.add("EUR");

		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, currencies);
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter1);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					_currencyCode = currencies.get(position);

					((TextView) parent.getChildAt(0)).setTextSize(12); 

				} catch (Exception e) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	// Custom dialog without a title bar, sized to full width and wrapped height; the close button
	// calls the activity's positive-response hook first and then dismisses the dialog.
	protected void displayCoralDialog(final RukActivity activity,
			String strTitle, String strMessage) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.coral_dialog);
		android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
		// The window attributes are copied before show and applied after it, so the width and
		// height set here are the last ones given to the window.
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;

		TextView title = (TextView) dialog.findViewById(R.id.coral_dialog_title);
		TextView text = (TextView) dialog.findViewById(R.id.coral_dialog_text);
		title.setText(strTitle);
		text.setText(strMessage);

		Button dialogButtonClose = (Button) dialog.findViewById(R.id.dialogButtonClose);

		// Read from the default shared preferences, a different file from the static "SHARED_PREF"
		// one; the value is logged and, when it equals the code compared below, the close button
		// text becomes Accept.
		final String EcodeString = PreferenceManager.getDefaultSharedPreferences(this).getString("ecode", null);

		Log.v("coral ecode ",String.valueOf(EcodeString));

		if("4027".equals(EcodeString)){
			dialogButtonClose.setText("Accept");
		}
	

		// if button is clicked, close the custom dialog
		dialogButtonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onCoralDialogPositiveResponseButtonSelected();
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.getWindow().setAttributes(lp);
	}

	protected void onCoralDialogNegativeResponseButtonSelected() {

	}

	// Called by displayCoralDialog's close button before it dismisses; empty here.
	protected void onCoralDialogPositiveResponseButtonSelected() {

	}

	// These setOn... methods are callbacks with empty bodies; a screen overrides the ones whose
	// results it handles, and calls to the others do nothing.
	public void setOnCoralGetPaymentMethodsResponse() {

	}

	public void setOnCoralLogOutResponse(PlayTechLoginResponse response) {

	}

	public void setOnCoralGetBalanceResponse(PlayTechGetBalanceResponse response) {

	}

	public void setOnCoralTopUpResponse(CoralLoginResponse response) {

	}

	public void setOnCoralBetResponse(CoralLoginResponse response) {

	}

	public void setOnCoralValidateBetResponse(CoralLoginResponse response) {

	}

	public void setOnCoralGetBetHistoryResponse(CoralLoginResponse response,
			boolean moreHostory) {

	}

	public void setOnCoralTopUpAndPlaceBetResponse(CoralLoginResponse response) {

	}

	public void setOnCoralRegisterResponse(CoralRegisterResponse response) {

	}

	public void setOnCoralChangePasswordResponse(CoralLoginResponse response) {

	}

	public void setOnCoralResetPasswordResponse(CoralLoginResponse response) {

	}

	public void setOnCoralAddPaymentMethodResponse(CoralLoginResponse response) {

	}

	public void setOnCoralUpdatePaymentMethodResponse(CoralLoginResponse response) {

	}

	public void setOnCoralWithdrawResponse(CoralLoginResponse response) {

	}

	// Overrides of setOnDownloadRacingUKAdsCompleted must accept null, because the offline path
	// passes it straight in; the call then runs synchronously, before downloadRacingUKAds returns.
	protected void downloadRacingUKAds(final RukActivity activity) {
		if (RukUtils.isNetworkAvailable(activity)) {
			rukAdsTask = new RUKAdsTask(activity);
			rukAdsTask.doDownload();
		} else {
			// Without a network no task is started; the step completes with no new ads.
			activity.setOnDownloadRacingUKAdsCompleted(null);
		}
	}

	public void setOnDownloadRacingUKAdsCompleted(final RacingUKAdResponse response) {

	}

	// Returns false for status "closed", before a set start time or after a set end time, and true
	// otherwise; a missing, empty or unparseable bound does not restrict, so an item whose start
	// is one hour ahead is rejected while one whose start cannot be parsed is accepted.
	@SuppressLint("SimpleDateFormat")
	protected boolean checkRUKAdItem(RUKAdItem item) {
		boolean validAd = false;

		if (item.status != null && item.status.equals("closed"))
			return validAd;

		// Times are parsed in the device's time zone; SimpleDateFormat is lenient by default, so
		// an out-of-range field rolls over rather than failing to parse.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar calNow = Calendar.getInstance();
		Log.i(TAG, "calNow = " + calNow.getTime().toString());

		if (item.start_date != null && !item.start_date.equals("")) {
			// start date is set
			String strStart = item.start_date;
			try {
				Date dtStart = format.parse(strStart);
				Log.i(TAG, "dtStart = " + dtStart.toString());
				// A strict comparison, so an ad is already valid at its exact start minute and
				// still valid at its exact end minute.
				if (calNow.getTime().getTime() < dtStart.getTime())
					// before start date - ad is not valid
					return validAd;
			} catch (ParseException pe) {
				pe.printStackTrace();
			}
		}
		if (item.end_date != null && !item.end_date.equals("")) {
			// end date is set
			String strEnd = item.end_date;
			try {
				Date dtEnd = format.parse(strEnd);
				Log.i(TAG, "dtEnd = " + dtEnd.toString());
				if (calNow.getTime().getTime() > dtEnd.getTime())
					// beyond end date - ad is not valid
					return validAd;
			} catch (ParseException pe) {
				pe.printStackTrace();
			}
		}

		validAd = true;
		return validAd;
	}

	// Race card ads are handled exactly like full-page ads.
	public void actOnRaceCardAdItem(final RukActivity activity, RUKAdItem item) {
		actOnFullPageAdItem(activity, item);
	}

	// Records "/AD_TAPPED_" plus the id when there is one, then uses the first tap action for the
	// current login state: text containing "offer", in any case, opens registration, otherwise
	// text containing "context" opens the race card when race_id is non-empty, and anything else
	// does nothing; "offer" is tested first, so an action containing both words goes to
	// registration.
	public void actOnFullPageAdItem(final RukActivity activity, RUKAdItem item) {
		
		if (item.id != null && !item.id.equals("")) {
			track("/AD_TAPPED_"+item.id);
		}
		if (isCoralLoggedIn() == null) {
			if (item.tapaction_1_logout != null) {
				if (item.tapaction_1_logout.toLowerCase().contains("offer")) {
					startCoralRegistrationPage(activity);
				}else if (item.tapaction_1_logout.toLowerCase().contains("context")) {
					if (item.race_id != null && !item.race_id.equals("")) {
						openRaceCardPage(activity, item.race_id);
					}
				}
			}
		} else {
			if (item.tapaction_1_login != null) {
				if (item.tapaction_1_login.toLowerCase().contains("offer")) {
					startCoralRegistrationPage(activity);
				}else if (item.tapaction_1_login.toLowerCase().contains("context")) {
					if (item.race_id != null && !item.race_id.equals("")) {
						openRaceCardPage(activity, item.race_id);
					}
				}
			}
		}
	}

	// Position 0, 1 or 2 picks tap action 1, 2 or 3 for the current login state, for example
	// position 1 while logged out uses tapaction_2_logout; any other position or a null action
	// does nothing beyond tracking.
	public void actOnCarouselAdItem(final RukActivity activity, RUKAdItem item, final int position) {

		Log.i(TAG, "actOnCarouselAdItem");

		if (item.id != null && !item.id.equals("")) {
			track("/AD_TAPPED_"+item.id);
		}
		String tapAction = null;
		if (isCoralLoggedIn() == null) {
			Log.i(TAG, "Logged Out");
			switch(position) {
			case 0: if (item.tapaction_1_logout != null)
				tapAction = item.tapaction_1_logout;
			break;
			case 1: if (item.tapaction_2_logout != null)
				tapAction = item.tapaction_2_logout;
			break;
			case 2: if (item.tapaction_3_logout != null)
				tapAction = item.tapaction_3_logout;
			break;
			default: tapAction = null;
			break;
			}
		} else {
			Log.i(TAG, "Logged In");
			switch(position) {
			case 0: if (item.tapaction_1_login != null)
				tapAction = item.tapaction_1_login;
			break;
			case 1: if (item.tapaction_2_login != null)
				tapAction = item.tapaction_2_login;
			break;
			case 2: if (item.tapaction_3_login != null)
				tapAction = item.tapaction_3_login;
			break;
			default: tapAction = null;
			break;
			}
		}
		if (tapAction != null) {
			Log.i(TAG, "actOnCarouselAdItem: "+tapAction);
			Log.i(TAG, "position: "+position);
			runTapAction(activity, item, tapAction);
		}
	}

	// Same keyword order as actOnFullPageAdItem: "offer" wins over "context", and the match
	// ignores case.
	private void runTapAction(final RukActivity activity, RUKAdItem item, String tapAction) {
		if (tapAction != null && tapAction.toLowerCase().contains("offer")) {
			startCoralRegistrationPage(activity);
		}else if (tapAction != null && tapAction.toLowerCase().contains("context")) {
			if (item.race_id != null && !item.race_id.equals("")) {
				openRaceCardPage(activity, item.race_id);
			}
		}
	}

	// setFlags replaces any flags rather than adding to them; the activity argument only supplies
	// the context for the Intent.
	private void openRaceCardPage(final RukActivity activity, String raceId) {
		// Send the race_id to the race card screen.
		Intent i = new Intent(activity, DisplayRaceForecastActivity.class);
		i.putExtra("RACE_ID", raceId);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

	// The DO_REGISTER extra set to true is passed to CoralAccountLogInOutActivity along with
	// CLEAR_TOP.
	private void startCoralRegistrationPage(final RukActivity activity) {
		Intent i = new Intent(activity, CoralAccountLogInOutActivity.class);
		i.putExtra("DO_REGISTER", true);
		// Clears History of Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	public void setOnCoralResetTemporaryPasswordResponse(
			CoralLoginResponse response) {

	}

	public void setOnCoralRegisterPaymentMethodAccountResponse(
			CoralLoginResponse response) {

	}

	public void setOnPostcodeLookupResponse(PostCodeLookupResponse response) {

	}

	// Called by each swipe container wired in setSwipeRefreshLayout; it is empty here, so a pull
	// only triggers a refresh in screens that override it.
	protected void refreshScreen() {

	}

	public void setOnCoralGetBetDetailsResponse(CoralLoginResponse response,String betID) {

	}
	
	// Gathers the packages of all ACTION_MAIN activities, with no category filter, then queries
	// the apps that can view a web URL and returns the first of those, in query order, whose
	// package is in that set; no match or any exception gives "unknown".
	public String getDeviceBrowser() {
		

	    try{

	    ArrayList<String> allLaunchers = new ArrayList<String>();
	    final Intent allApps = new Intent(Intent.ACTION_MAIN);
	    List<ResolveInfo> allAppList = getPackageManager().queryIntentActivities(allApps, 0);
	    for(int i=0; i<allAppList.size(); i++){
	    // We add each app to our allLaunchers list
	    allLaunchers.add(allAppList.get(i).activityInfo.packageName);
	    }

	    Intent myApps = new Intent(Intent.ACTION_VIEW);
	    myApps.setData(Uri.parse("http://www.google.com"));
	    List<ResolveInfo> myAppList = getPackageManager().queryIntentActivities(myApps, 0); // gets a list of all apps that can open http ie browser apps
	    for(int i=0; i<myAppList.size(); i++){
	    if(allLaunchers.contains(myAppList.get(i).activityInfo.packageName)) {
	    // We look through the list of apps that can open http links
	    // and return the first one that is also on the phone
	    Log.e("match",""+  myAppList.get(i).activityInfo.packageName);
	    return myAppList.get(i).activityInfo.packageName;
	    }
	    }
	    }catch(Exception e){
	    // Return "unknown" if there is an exception
	    }

	    return "unknown";
		}

	// Returns the codename from AndroidCodeNames when it has one, otherwise the SDK level as a
	// number string such as "19"; on an exception it stays "UNKNOWN" in upper case, unlike the
	// lower-case fallback of getOSVersion and getDeviceBrowser.
	public String getOSName() {
	    String apiName = "UNKNOWN";
	    try {
	        AndroidCodeNames osName = AndroidCodeNames.getCodename();
	        if(osName == null) {
	            apiName = Integer.toString(android.os.Build.VERSION.SDK_INT);
	        }
	        else {
	            apiName = osName.toString();
	        }

	    } catch(Exception e) {
	        e.printStackTrace();
	    }
	    return apiName;
	}
	// Returns the platform's user-visible release string, or "unknown" if reading it throws.
	public String getOSVersion() {
	    String osVersion = "unknown";
	    try {
	        osVersion = android.os.Build.VERSION.RELEASE;
	    } catch (Exception e) {
	        e.printStackTrace(); 
	    }
	    return osVersion;
	}

}
