/*
 * Drives the home screen: it builds one scrolling list from a downloaded home-page holder, shows
 * full-screen and rotating adverts, and routes taps on list rows to race, news, tip, video-stream
 * or bet-slip screens. onResume either reuses the shared homePageHolder or calls loadHomeFromXML,
 * which checks the network and runs GetHomePageTask under a 40-second timer. onPostExecute stores
 * the result, calls loadHomePage and may prompt for an app update. Advert data arrives through
 * setOnDownloadRacingUKAdsCompleted into displayAds, and the sliding-tabs fragment reports the
 * current advert page back through OnPageCounterUpdated. When betting is enabled, location fixes
 * feed an exclusion-zone check whose result gates openBetSlipActivity.
 */
package com.garleria.ruk.android.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.coral.CoralAccountLogInOutActivity;
import com.garleria.ruk.android.activity.coral.CoralBetSlipActivity;
import com.garleria.ruk.android.adaptor.HomeBetOffersListAdapter;
import com.garleria.ruk.android.adaptor.HomeMeetingListAdapter;
import com.garleria.ruk.android.adaptor.HomeNewsListAdapter;
import com.garleria.ruk.android.adaptor.HomeResultsListAdapter;
import com.garleria.ruk.android.adaptor.HomeTipstersListAdapter;
import com.garleria.ruk.android.adaptor.HomeVideoListAdapter;
import com.garleria.ruk.android.fragment.SlidingTabsBasicFragment;
import com.garleria.ruk.android.object.Article;
import com.garleria.ruk.android.object.BetOffersOutcome;
import com.garleria.ruk.android.object.BetOffersTopOutcome;
import com.garleria.ruk.android.object.BetOffersType;
import com.garleria.ruk.android.object.BlogEntry;
import com.garleria.ruk.android.object.CoralOdds;
import com.garleria.ruk.android.object.HomePageHolder;
import com.garleria.ruk.android.object.Horse;
import com.garleria.ruk.android.object.Meeting;
import com.garleria.ruk.android.object.RUKAdItem;
import com.garleria.ruk.android.object.RUKStartStreamingContentResponse;
import com.garleria.ruk.android.object.RaceEntry;
import com.garleria.ruk.android.object.RacingUKAdResponse;
import com.garleria.ruk.android.object.Video;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.task.RUKStartStreamingContentTask;
import com.garleria.ruk.android.util.ImageLoader;
import com.garleria.ruk.android.util.RukUtils;
import com.commonsware.cwac.merge.MergeAdapter;
import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.TimerTask;

/**
 * Fields such as sharedPreferences, networkTimer, pd, inflater, homePageHolder, swipeLayout and
 * returnedException are not declared in this class, so they come from RukActivity or its
 * ancestors. The class also receives location updates and advert page changes from its fragment.
 */
@SuppressLint({ "DefaultLocale", "InflateParams", "SimpleDateFormat" })
public class HomeActivity extends RukActivity implements LocationListener, SlidingTabsBasicFragment.OnPageCounterListener {
	public static String TAG = "HomeActivity";
	// Static, so it survives across instances of this activity. Once any load has shown the list,
	// a later offline refresh only shows the network dialog and does not replace the frame with
	// the connection-error layout.
	private static boolean homeLoaded = false;
	View LLAdArea;
	View LLFullScreenAdArea;
	SlidingTabsBasicFragment fragment;
	HomePageHolder holder = null;
	GetHomePageTask homePageTask = null;
	// Set by displayAds to the first layover advert. The full-screen image click passes it on.
	RUKAdItem _adFullPageItem = null;
	RUKAdItem _adRotatingItem = null;
	// Page index last reported by the fragment through OnPageCounterUpdated. It is sent along with
	// the advert when the ad area is tapped.
	int _adRotatingItemIndex = 0;
	ImageButton refreshButton;
	ImageView imageFullScreen;
	private ImageLoader imageLoader;
	ListView homeList;
	HomeBetOffersListAdapter betOffersAdapter;
	HomeMeetingListAdapter meetingAdapter;
	HomeResultsListAdapter resultsAdapter;
	HomeNewsListAdapter newsAdapter;
	HomeTipstersListAdapter tipstersAdapter;
	HomeVideoListAdapter videoAdapter;
	RUKStartStreamingContentTask startStreamingContentTask;
	// Rebuilt on every loadHomePage. The row click listener resolves positions through it, so
	// positions run across the separators and every section in order.
	private MergeAdapter adapter = null;
	
	

	@Override
	@SuppressLint("UseValueOf")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any findViewById call below, or those lookups find nothing.
		setContentView(R.layout.activity_home);
		
		setSwipeRefreshLayout();
		
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		
		// The fragment is assigned here, before the ad display step below, because displayAds
		// calls fragment.setData.
		fragment = new SlidingTabsBasicFragment();
		fragment.setActivityContext(HomeActivity.this);
        t.replace(R.id.content_fragment, fragment);
        t.commit();

        // On every creation the stored ecode is cleared and POF is reset to the string false.
        SharedPreferences prepare = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editors = prepare.edit();
		editors.putString("ecode", "");
		editors.putString("POF", "false");
		editors.commit();
		
		// Both advert areas start hidden; displayAds shows them only when a usable image exists
		// for the current login state.
		LLFullScreenAdArea = findViewById(R.id.LLFullScreenAdArea);
		LLFullScreenAdArea.setVisibility(View.GONE);
		LLAdArea = findViewById(R.id.LLAdArea);
		LLAdArea.setVisibility(View.GONE);
		imageFullScreen = (ImageView) findViewById(R.id.imageFullScreen);

		imageLoader = new ImageLoader(getBaseContext());
		imageLoader.clearCache();

		// Advert data is cached in displayRacingUKAdsData. When it is already present, it is shown
		// at once through the same callback the download uses; otherwise a download is started for
		// this activity.
		if (displayRacingUKAdsData == null) {
			downloadRacingUKAds(HomeActivity.this);
		} else {
			setOnDownloadRacingUKAdsCompleted(displayRacingUKAdsData);
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Reads densityDpi by reflection on API levels above 3 and ignores any failure. A density
		// of 240 sets screenDensity to 61; any other value, a reflection failure or an older API
		// sets 62.
		if (new Integer(Build.VERSION.SDK).intValue() > 3) {
			try {
				Class<?> cDisplayMetrics = Class.forName("android.util.DisplayMetrics");
				Field fid = cDisplayMetrics.getField("densityDpi");
				this.screenDensity = (Integer) fid.get(dm);
				if (this.screenDensity == 240) {
					this.screenDensity = 61;
				} else {
					this.screenDensity = 62;
				}
			} catch (Throwable ignore) {
				this.screenDensity = 62;
			}
		} else {
			this.screenDensity = 62;
		}

		this.SCREEN_WIDTH = dm.widthPixels;

		// Each bottom navigation button is wired through a listener helper that is not declared in
		// this class.
		this.raceCardButton = (ImageButton) this.findViewById(R.id.race_card_button);
		this.setRaceCardButtonListener(raceCardButton, this);

		this.resultsButton = (ImageButton) this.findViewById(R.id.results_button);
		this.setResultButtonListener(this.resultsButton, this);

		this.videoButton = (ImageButton) this.findViewById(R.id.video_button);
		this.setVideoButtonListener(this.videoButton, this);

		this.homeButton = (ImageButton) this.findViewById(R.id.home_button);
		this.setHomeButtonListener(this.homeButton, this);

		this.moreButton = (ImageButton) this.findViewById(R.id.more_button);
		this.setMoreButtonListener(this.moreButton, this);

		this.homeList = (ListView) this.findViewById(R.id.home_list);

		this.mainFrame = (FrameLayout) this.findViewById(R.id.main_frame);
		this.contentFrame = (LinearLayout) this.findViewById(R.id.content_frame);
		this.loadingFrame = (LinearLayout) this.findViewById(R.id.loading_frame);

		// Tapping the overlay around the image only dismisses it; tapping the image itself also
		// acts on the advert.
		LLFullScreenAdArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LLFullScreenAdArea.setVisibility(View.GONE);
			}
		});

		imageFullScreen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LLFullScreenAdArea.setVisibility(View.GONE);
				if (_adFullPageItem != null) {
					actOnFullPageAdItem(HomeActivity.this, _adFullPageItem);
				}
			}
		});

		// Taps act only once a rotating item has been set, and they pass the page index the
		// fragment last reported.
		LLAdArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "HomeActivity onClick _adRotatingItemIndex = " + _adRotatingItemIndex);
				if (_adRotatingItem != null) {
					actOnCarouselAdItem(HomeActivity.this, _adRotatingItem, _adRotatingItemIndex);
				}
			}
		});

		// A manual refresh goes through the same network check as the initial load.
		refreshButton = (ImageButton) findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadHomeFromXML();
			}
		});

		// Location is requested at startup only when betting is enabled, so that onLocationChanged
		// can run the exclusion-zone check before any bet tap.
		if (Constants.CORAL_BETTING_ENABLED) {

			Log.i(TAG, "getCurrentLocation");
			getCurrentLocation(this);
		}
		
		// The flag defaults to true when absent and is then stored as false, so the
		// first-activation event is tracked once per install of the preferences.
		Boolean isFirstActivation = sharedPreferences.getBoolean("isFirstActivation", true);

		if (isFirstActivation) {
			
			track("/FirstActivation");
		    
			SaveBooleanPreferences(sharedPreferences, "isFirstActivation", false);
			
		}
	    
		// Tracked on every creation of this screen, including the first activation.
		track("/Homepage");
		
	}
	
	@Override
	protected void refreshScreen() {
		// Called by the base class to reload; it takes the same network-checked path as the
		// refresh button.
		loadHomeFromXML();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Start the Flurry session fo this screen.
		FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop the Flurry session fo this screen.
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onBackPressed() {
		// Back first closes a visible full-screen advert and leaves the screen only when none is
		// showing.
		if (LLFullScreenAdArea.getVisibility() == View.VISIBLE) {
			LLFullScreenAdArea.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Entry point for loading XML
	 */
	private void loadHomeFromXML() {
		// When offline, the network dialog always appears. The main frame is swapped for the
		// connection-error view only if the list has never loaded, so a list already on screen
		// stays visible.
		if (RukUtils.isNetworkAvailable(this)) {
			doRequest();
		} else {
			displayNetworkErrorDialog();
			if (!homeLoaded)
				this.returnedErrorView = displayConnectionErrorLayout(mainFrame);
		}
	}

	/**
	 * home page task
	 */
	@Override
	public void doRequest() {
		resetViews();
		// Kill the ProgressDialog if it takes over 40 seconds to process, else
		// it will just sit there annoying the user!
		startNetworkTimer();
		// After 40000 ms the timer tries to cancel the task. The retry message is posted only if
		// cancel returns true, which means the task had not yet finished. A cancelled AsyncTask
		// skips onPostExecute, so the retry message is then the only follow-up. A completed load
		// cancels this timer in onPostExecute.
		networkTimer.schedule(new TimerTask() {
			public void run() {
				try {
					if (homePageTask.cancel(true)) {
						Log.i(TAG, "Cancelled Task and Getting Dialog");
						_handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
					}
				} catch (Exception ex) {
					Log.e(TAG, "Could not kill Task or ProgressDialog: " + ex.toString());
				}
			}
		}, 40000L);
		// The field is assigned before execute and before the timer can fire, so the scheduled
		// cancel targets this run's task.
		homePageTask = new GetHomePageTask();
		homePageTask.execute();
		getProgressDialog(this, getString(R.string.dialog_progress_desc), false);
	}

	/**
	 * Prompts the user to update the app
	 */
	public void launchAppUpdateFromWeb(String updateMessage, final String updateURL) {

		// The dialog ignores back presses and outside touches, so only its button closes it. With
		// betting enabled, the button opens updateURL in a browser and finishes this activity.
		// Otherwise it opens AdActivity with the URL as the UPDATE_URL extra. Any launch failure
		// is swallowed, and the dialog is still dismissed.
		final Dialog dialog = new Dialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.release_update_dialog);

		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(updateMessage);

		Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
		// The button label follows the same flag that picks the action in the click handler.
		if (Constants.CORAL_BETTING_ENABLED) {
			dialogButtonOK.setText(getString(R.string.UPDATE_BUTTON));
		} else {
			dialogButtonOK.setText(getString(R.string.MORE_BUTTON));
		}
		dialogButtonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					if (!Constants.CORAL_BETTING_ENABLED) {
						Intent i = new Intent(HomeActivity.this, AdActivity.class);
						i.putExtra("UPDATE_URL", updateURL);
						HomeActivity.this.startActivity(i);
					} else {
						Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(updateURL));
						HomeActivity.this.startActivity(browserIntent);
						HomeActivity.this.finish();
					}
				} catch (Exception e) {
					// Do Nothing unless you want to show a message
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Loads the home page
	 */
	private void loadHomePage() {
		// Does nothing while holder is null. Sections are appended in a fixed order: one per
		// bet-offer type (betting only), then meetings, then news articles, then tipsters. Each
		// section is added only when its list is non-empty, and its header only when its title is
		// non-null.
		if (holder != null) {
			adapter = new MergeAdapter();
			if (Constants.CORAL_BETTING_ENABLED && holder.betOffersList != null && holder.betOffersList.size() > 0) {
				for (BetOffersType type : holder.betOffersList) {
					// A new adapter is made for each offer type with that type's top outcomes, so
					// the field keeps only the last one. Bet-offer headers use the green colour
					// resource.
					betOffersAdapter = new HomeBetOffersListAdapter(this, R.layout.list_row_bet_offer_home, type._topOutcomes);
					adapter.addView(getSeperator(type._name, R.color.light_coral_green));
					adapter.addAdapter(betOffersAdapter);
				}
			}
			if (holder.getMeetingList() != null && holder.getMeetingList().size() > 0) {
				meetingAdapter = new HomeMeetingListAdapter(this, R.layout.list_row_meetings_home, holder.getMeetingList());
				if (holder.getMeetingTitle() != null)
					adapter.addView(getSeperator(holder.getMeetingTitle()));
				adapter.addAdapter(meetingAdapter);
			}
			if (holder.getArticleList() != null && holder.getArticleList().size() > 0) {
				newsAdapter = new HomeNewsListAdapter(this, R.layout.list_row_news_home, holder.getArticleList());
				if (holder.getNewsTitle() != null)
					adapter.addView(getSeperator(holder.getNewsTitle()));
				adapter.addAdapter(newsAdapter);
			}
			if (holder.getTipstersList() != null && holder.getTipstersList().size() > 0) {
				tipstersAdapter = new HomeTipstersListAdapter(this, R.layout.list_row_tipsters_home, holder.getTipstersList());
				if (holder.getTipstersTitle() != null)
					adapter.addView(getSeperator(holder.getTipstersTitle()));
				adapter.addAdapter(tipstersAdapter);
			}

			homeList.setAdapter(adapter);

			homeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// arg2 is a position in the merged list. Dispatch goes by the runtime type of
					// that row's item, and an item of any other type is ignored.
					Object o = adapter.getItem(arg2);
					if (o instanceof BetOffersTopOutcome) {
						try {
							BetOffersTopOutcome b = (BetOffersTopOutcome) o;
							if (b != null && b._outcome != null) {
								// Only a top outcome that carries an outcome reaches the bet slip;
								// any exception thrown there is printed and the tap ends.
								openBetSlipActivity(b._outcome);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (o instanceof Meeting) {
						// The same Meeting type is used for upcoming meetings and for results, so
						// list membership decides the screen. A meeting from the meeting list
						// opens the forecast screen with displayRaceFromHomePage set, while one
						// from the result list opens the race screen. Both show the meeting's
						// first race.
						Meeting m = (Meeting) o;
						if (holder.getMeetingList().contains(m)) {
							displayRace = m.getRaceList().get(0);
							displayRaceFromHomePage = true;
							Intent i = new Intent(HomeActivity.this, DisplayRaceForecastActivity.class);
							startActivity(i);
						} else if (holder.getResultList().contains(m)) {
							displayRace = m.getRaceList().get(0);
							Intent i = new Intent(HomeActivity.this, DisplayRaceActivity.class);
							startActivity(i);
						}
					} else if (o instanceof Article) {
						// The item is stored in displayArticle before launching. restriced is
						// compared trimmed and case-insensitively: Upgrade shows the upgrade error
						// view, and LoggedOut shows the login error view. Any other value,
						// including null, opens the article.
						displayArticle = (Article) o;
						if (o != null && displayArticle.restriced != null && displayArticle.restriced.toString().trim().toLowerCase().equals("Upgrade".trim().toLowerCase())) {
							addRUKStreamingErrorView(HomeActivity.this, R.layout.ruk_error_upgrade_screen);
						} else if (o != null && displayArticle.restriced != null && displayArticle.restriced.toString().trim().toLowerCase().equals("LoggedOut".trim().toLowerCase())) {
							addRUKStreamingErrorView(HomeActivity.this, R.layout.ruk_error_login_screen);
						} else {
							Intent i = new Intent(HomeActivity.this, DisplayNewsActivity.class);
							startActivity(i);
						}
					} else if (o instanceof BlogEntry) {
						// Same restriction rules as articles, but it stores displayBlog and opens
						// the tip screen.
						displayBlog = (BlogEntry) o;
						if (o != null && displayBlog.restriced != null && displayBlog.restriced.toString().trim().toLowerCase().equals("Upgrade".trim().toLowerCase())) {
							addRUKStreamingErrorView(HomeActivity.this, R.layout.ruk_error_upgrade_screen);
						} else if (o != null && displayBlog.restriced != null && displayBlog.restriced.toString().trim().toLowerCase().equals("LoggedOut".trim().toLowerCase())) {
							addRUKStreamingErrorView(HomeActivity.this, R.layout.ruk_error_login_screen);
						} else {
							Intent i = new Intent(HomeActivity.this, DisplayTipActivity.class);
							startActivity(i);
						}
					} else if (o instanceof Video) {
						Video v = (Video) o;
						// Restriction checks match the article case. An unrestricted video streams
						// only when a non-empty auth token is held.
						if (v != null && v.restriced != null && v.restriced.toString().trim().toLowerCase().equals("Upgrade".trim().toLowerCase())) {
							addRUKStreamingErrorView(HomeActivity.this, R.layout.ruk_error_upgrade_screen);
						} else if (v != null && v.restriced != null && v.restriced.toString().trim().toLowerCase().equals("LoggedOut".trim().toLowerCase())) {
							addRUKStreamingErrorView(HomeActivity.this, R.layout.ruk_error_login_screen);
						} else {
							// If we have details so we'll try to stream the content
							if (!strRUKAuthToken.equals("")) {
								startStreamingContent();
							} else {
								// If not break through to the login page!
								Intent i = new Intent(HomeActivity.this, RUKAccountActivity.class);
								startActivity(i);
							}
						}
					}
				}
			});

			// Hides the loading frame and marks the page as loaded, which changes how a later
			// offline refresh behaves in loadHomeFromXML.
			loadingFrame.setVisibility(View.GONE);
			homeLoaded = true;
			clearUp();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The token and device ID are re-read on every resume, so a login made on another screen
		// is picked up before the next video tap. A holder cached in homePageHolder is redisplayed
		// without a request; the page is fetched only when none exists.
		strRUKAuthToken = sharedPreferences.getString("RUK_TOKEN", "");
		strDeviceID = sharedPreferences.getString("DEVICE_ID", "");
		if (homePageHolder != null) {
			holder = homePageHolder;
			// Already loaded with data, just display it!
			loadHomePage();
		} else {
			// Load the home page
			loadHomeFromXML();
		}
	}

	/**
	 * Request video stream on network
	 */
	private void startStreamingContent() {
		// When offline, only the network dialog is shown and no streaming request starts.
		if (RukUtils.isNetworkAvailable(HomeActivity.this)) {
			doStartStreamingContent();
		} else {
			displayNetworkErrorDialog();
		}
	}

	private void doStartStreamingContent() {
		// Starts the streaming request with the current token and device ID. The response handler
		// below always calls pd.dismiss().
		startStreamingContentTask = new RUKStartStreamingContentTask(HomeActivity.this, strRUKAuthToken, strDeviceID);
		startStreamingContentTask.getTask();
		getProgressDialog(HomeActivity.this, getString(R.string.dialog_progress_desc), true);
	}

	@Override
	public void setOnRUKStartStreamingContentResponse(RUKStartStreamingContentResponse response) {
		// A null response shows a short toast built from error code 99. On failure, the error text
		// is matched trimmed and case-insensitively: an invalid access token clears the stored
		// logged-in flag and opens the account screen, and platform not available shows the
		// upgrade view. Both device ID errors show the same not-registered message, and any other
		// non-empty error opens the account screen. A null or empty error does nothing more, and
		// the dialog is dismissed in every case.
		if (response != null) {
			Log.d(TAG, "setOnRUKCheckStreamStatusResponse: " + response.toString());
			if (response._result) {
				Intent i = new Intent(HomeActivity.this, RUKLiveVideActivity.class);
				startActivity(i);
			} else {
				if (response._errors != null && !response._errors.toString().equals("")) {
					if (response._errors.toString().trim().toLowerCase().equals("access token invalid".trim().toLowerCase())) {
						SaveBooleanPreferences(sharedPreferences, "RUK_ALREADY_LOGGED_IN", false);
						startRUKAccountActivity();
					} else if (response._errors.toString().trim().toLowerCase().equals("platform not available".trim().toLowerCase())) {
						addRUKStreamingErrorView(this, R.layout.ruk_error_upgrade_screen);
					} else if (response._errors.toString().trim().toLowerCase().equals("Invalid Device ID".trim().toLowerCase())) {
						showRUKVideoStreamingErrorMessage(this, getString(R.string.ruk_device_not_registered_title), getString(R.string.ruk_device_not_registered_msg), getString(R.string.ruk_device_not_registered_pos_button), getString(R.string.ruk_device_not_registered_neg_button));
					} else if (response._errors.toString().trim().toLowerCase().equals("Device ID does not match supplied Platform".trim().toLowerCase())) {
						showRUKVideoStreamingErrorMessage(this, getString(R.string.ruk_device_not_registered_title), getString(R.string.ruk_device_not_registered_msg), getString(R.string.ruk_device_not_registered_pos_button), getString(R.string.ruk_device_not_registered_neg_button));
					} else {
						startRUKAccountActivity();
					}
				}
			}
		} else {
			Toast.makeText(getApplicationContext(), getRUKErrorString(99), Toast.LENGTH_SHORT).show();
		}
		pd.dismiss();
	}

	private void startRUKAccountActivity() {
		// If not break through to the login page!
		Intent i = new Intent(HomeActivity.this, RUKAccountActivity.class);
		startActivity(i);
	}

	private class GetHomePageTask extends AsyncTask<String, Integer, HomePageHolder> {

		@Override
		protected HomePageHolder doInBackground(String... arg0) {
			// The holder is kept per task and returned, and onPostExecute sets the activity field
			// holder from its parameter. With betting enabled, a null home
			// response is swapped for an empty holder so bet offers can still show. If the offers
			// request throws, returnedException is set but holder stays non-null, so the page
			// still loads.
			HomePageHolder result = null;
			// Cleared at the start of each run, so onPostExecute reports only this run's failure.
			returnedException = null;
			try {
				result = RukUrlRequest.getHomePageRequest(strRUKAuthToken);
				if (Constants.CORAL_BETTING_ENABLED) {
					if (result == null) {
						// If the holder is null then create and entry
						result = new HomePageHolder();
					}
					result.betOffersList = RukUrlRequest.getHomePageBetOffersRequest();
				}
			} catch (Exception e) {
				returnedException = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(HomePageHolder aHolder) {
			// Runs on the UI thread. The swipe spinner and the 40-second timer are stopped first,
			// so neither outlives a completed load.
			swipeLayout.setRefreshing(false);
			try {
				networkTimer.cancel();
			} catch (Exception ex) {
				Log.e(TAG, "Could not cancel network timer: " + ex.toString());
			}
			holder = aHolder;
			// A null holder means the home request threw, or returned nothing while betting was
			// disabled. The exception is processed and the content is replaced by the error
			// layout.
			if (holder == null) {
				processException(returnedException, false);
				loadingFrame.setVisibility(View.GONE);
				contentFrame.setVisibility(View.GONE);
				returnedErrorView = displayErrorLayout(mainFrame);
			} else {
				// Cached in homePageHolder so that onResume can redisplay the page without
				// fetching it again.
				homePageHolder = holder;
				loadHomePage();
				// The update prompt reads the betting or standard app details according to the
				// flag. Details count only when latestRelease is non-negative and both message and
				// URL are non-empty. The prompt also needs DO_NOT_UPDATE unset, latestRelease
				// above 0 and the installed versionCode below it. For example, latestRelease 12
				// with versionCode 10 prompts, while versionCode 12 does not.
				Boolean doNotShow = sharedPreferences.getBoolean("DO_NOT_UPDATE", false);
				int latestRelease = 0;
				String updateMessage = null;
				String updateURL = null;
				if (Constants.CORAL_BETTING_ENABLED) {
					if (holder._bettingAppDetails != null && holder._bettingAppDetails._latestRelease >= 0 && holder._bettingAppDetails._updateMessage != null && holder._bettingAppDetails._updateURL != null && !holder._bettingAppDetails._updateMessage.equals("") && !holder._bettingAppDetails._updateURL.equals("")) {
						latestRelease = holder._bettingAppDetails._latestRelease;
						updateMessage = holder._bettingAppDetails._updateMessage;
						updateURL = holder._bettingAppDetails._updateURL;
					}
				} else {
					if (holder._standardAppDetails != null && holder._standardAppDetails._latestRelease >= 0 && holder._standardAppDetails._updateMessage != null && holder._standardAppDetails._updateURL != null && !holder._standardAppDetails._updateMessage.equals("") && !holder._standardAppDetails._updateURL.equals("")) {
						latestRelease = holder._standardAppDetails._latestRelease;
						updateMessage = holder._standardAppDetails._updateMessage;
						updateURL = holder._standardAppDetails._updateURL;
					}
				}
				if (!doNotShow && latestRelease > 0 && updateMessage != null && !updateMessage.trim().equals("") && updateURL != null && !updateURL.trim().equals("")) {
					try {
						PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
						int versionCode = info.versionCode;
						if (versionCode < latestRelease) {
							// If the updateURL doesn't have a schema, add the HTTP one
							if (!updateURL.startsWith("http://") && !updateURL.startsWith("https://")) {
								updateURL = "http://" + updateURL;
							}
							launchAppUpdateFromWeb(updateMessage, updateURL);
						}
					} catch (Exception e) {
						// For any other errors that cause an Exception
						Log.e(TAG, e.getMessage());
					}
				}
			}
			// Reached on both the success path and the failure path.
			pd.dismiss();
		}
	}

	// Both overloads inflate a new separator row with white text. This one always uses the blue
	// header colour, while the other takes a colour resource from the caller.
	private View getSeperator(String text) {
		View view = inflater.inflate(R.layout.list_color_separator, null);
		view.setBackgroundColor(getResources().getColor(R.color.header_blue));
		TextView tv = (TextView) view.findViewById(R.id.separator_text);
		tv.setTextColor(Color.WHITE);
		tv.setText(text);
		return view;
	}

	private View getSeperator(String text, int colorResource) {
		View view = inflater.inflate(R.layout.list_color_separator, null);
		view.setBackgroundColor(getResources().getColor(colorResource));
		TextView tv = (TextView) view.findViewById(R.id.separator_text);
		tv.setTextColor(Color.WHITE);
		tv.setText(text);
		return view;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Get user current location coral betting api
	// /////////////////////////////////////////////////////////////////////////////

	@Override
	protected void onPause() {
		// Location updates stop whenever the screen pauses. They are requested again only from
		// onCreate or from a bet tap, not on resume.
		super.onPause();
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.i(TAG, "onLocationChanged ");
		// Copies the fix into _currentLocation and runs the exclusion-zone check unless
		// _isBettingAllowed already holds 200. It then stops updates, so each request uses a
		// single fix.
		_currentLocation = new Location(location);
		if (_isBettingAllowed != 200) {
			checkBettingExclusionZones(_currentLocation);
		}
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	// Required by LocationListener; provider and status changes need no handling on this screen.
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	// /////////////////////////////////////////////////////////////////////////////
	// ADVERT HANDLING
	// /////////////////////////////////////////////////////////////////////////////

	@Override
	public void setOnDownloadRacingUKAdsCompleted(RacingUKAdResponse response) {
		// A null response keeps any previously cached advert data, and the adverts are then
		// redrawn from whatever is cached.
		if (response != null) {
			displayRacingUKAdsData = response;
		}
		displayAds();
	}

	// Only the first layover entry is used, and it must pass checkRUKAdItem. Its logged-in image
	// is used when isCoralLoggedIn() returns non-null, and its logged-out image otherwise. If the
	// matching image is null or empty, the area is hidden again.
	private void displayAds() {
		// Full page ad
		if (!(displayRacingUKAdsData == null || displayRacingUKAdsData._categoryLayover == null || displayRacingUKAdsData._categoryLayover.size() == 0)) {
			_adFullPageItem = displayRacingUKAdsData._categoryLayover.get(0);
			if (checkRUKAdItem(_adFullPageItem)) {
				LLFullScreenAdArea.setVisibility(View.VISIBLE);
				if (isCoralLoggedIn() != null && _adFullPageItem.android_image_1_logged_in != null && !_adFullPageItem.android_image_1_logged_in.equals("")) {
					imageLoader.DisplayImage(_adFullPageItem.android_image_1_logged_in, imageFullScreen, 960);
				} else if (isCoralLoggedIn() == null && _adFullPageItem.android_image_1_logged_out != null && !_adFullPageItem.android_image_1_logged_out.equals("")) {
					imageLoader.DisplayImage(_adFullPageItem.android_image_1_logged_out, imageFullScreen, 960);
				} else {
					LLFullScreenAdArea.setVisibility(View.GONE);
				}
			} else {
				LLFullScreenAdArea.setVisibility(View.GONE);
			}
		} else {
			LLFullScreenAdArea.setVisibility(View.GONE);
		}
		// Rotating ad
		if (!(displayRacingUKAdsData == null || displayRacingUKAdsData._categoryHome == null || displayRacingUKAdsData._categoryHome.size() == 0)) {
			if (isCoralLoggedIn() != null) {
				if ((displayRacingUKAdsData._categoryHome.get(0).android_image_1_logged_in != null && !displayRacingUKAdsData._categoryHome.get(0).android_image_1_logged_in.equals("")) || (displayRacingUKAdsData._categoryHome.get(0).android_image_2_logged_in != null && !displayRacingUKAdsData._categoryHome.get(0).android_image_2_logged_in.equals("")) || (displayRacingUKAdsData._categoryHome.get(0).android_image_3_logged_in != null && !displayRacingUKAdsData._categoryHome.get(0).android_image_3_logged_in.equals(""))) {
					LLAdArea.setVisibility(View.VISIBLE);
					fragment.setData(displayRacingUKAdsData);
				} else {
					LLAdArea.setVisibility(View.GONE);
				}
			} else {
				if ((displayRacingUKAdsData._categoryHome.get(0).android_image_1_logged_out != null && !displayRacingUKAdsData._categoryHome.get(0).android_image_1_logged_out.equals("")) || (displayRacingUKAdsData._categoryHome.get(0).android_image_2_logged_out != null && !displayRacingUKAdsData._categoryHome.get(0).android_image_2_logged_out.equals("")) || (displayRacingUKAdsData._categoryHome.get(0).android_image_3_logged_out != null && !displayRacingUKAdsData._categoryHome.get(0).android_image_3_logged_out.equals(""))) {
					LLAdArea.setVisibility(View.VISIBLE);
					fragment.setData(displayRacingUKAdsData);
				} else {
					LLAdArea.setVisibility(View.GONE);
				}
			}
		} else {
			LLAdArea.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnPageCounterUpdated(int index) {
		// Kept so that a tap on the advert area passes the page currently showing.
		this._adRotatingItemIndex = index;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// BETBUILDER
	// /////////////////////////////////////////////////////////////////////////////

	public void openBetSlipActivity(BetOffersOutcome outcome) {
		// Does nothing unless betting is enabled. A negative _isBettingAllowed means there is no
		// check result yet. In that case the user is asked to enable location if the network
		// provider is off; otherwise a fix is requested. Either way this tap is dropped. Only 200
		// allows betting, and any other non-negative value shows the not-allowed toast.
		if (Constants.CORAL_BETTING_ENABLED) {
			if (_isBettingAllowed < 0) {
				boolean networkEnabled = ((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.NETWORK_PROVIDER);
				if (!networkEnabled) {
					showEnableGPSMessage();
				} else {
					Log.i(TAG, "getCurrentLocation");
					getCurrentLocation(this);
				}
			} else if (_isBettingAllowed == 200) {
				// A logged-out user goes to the account login screen. A logged-in user gets a
				// RaceEntry built from the outcome, with price type L and the numeric ID as a
				// string. It is passed as text through toString, together with the event title, to
				// the bet slip.
				if (isCoralLoggedIn() != null) {
					try {
						RaceEntry raceEntry = new RaceEntry();
						raceEntry.horse = new Horse();
						raceEntry.horse.name = outcome._name;
						raceEntry.coralOdds = new CoralOdds();
						raceEntry.coralOdds.CoralPrice = outcome._odds;
						raceEntry.coralOdds.CoralSelID = Integer.toString(outcome._id);
						raceEntry.priceType = "L";
						raceEntry.eachwayAvailable = outcome._eachwayAvailable;

						Intent i = new Intent(this, CoralBetSlipActivity.class);
						i.putExtra("RaceDetails", outcome._eventTitle);
						i.putExtra("RaceEntry", raceEntry.toString());
						this.startActivity(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Intent i = new Intent(this, CoralAccountLogInOutActivity.class);
					startActivity(i);
				}
			} else {
				Toast.makeText(this, this.getString(R.string.BETTING_BOT_ALLOWED), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
