/*
 * Shows one race's card, predictor, extra info or verdict inside a dialog-style screen, and lets
 * the user page through the meeting's races, open a runner, start live video or go to a bet slip.
 * Each tab button sets SELECTED_VIEW_TYPE and calls setDisplay. setDisplay reuses a race cached in
 * displayeRaceDetails under its id, or starts a GetRaceDetailTask whose result is cached and
 * rendered by loadRace. onResume clears the cache entry for the current race, so each return to
 * the screen fetches it again. The ad banner, the location-based betting check and the
 * video-streaming response are handled through callbacks this class overrides.
 */
package com.garleria.ruk.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.coral.CoralAccountLogInOutActivity;
import com.garleria.ruk.android.activity.coral.CoralBetSlipActivity;
import com.garleria.ruk.android.adaptor.RaceCardListAdapter;
import com.garleria.ruk.android.adaptor.RaceForecastListAdapter;
import com.garleria.ruk.android.object.Course;
import com.garleria.ruk.android.object.RUKAdItem;
import com.garleria.ruk.android.object.RUKStartStreamingContentResponse;
import com.garleria.ruk.android.object.Race;
import com.garleria.ruk.android.object.RaceEntry;
import com.garleria.ruk.android.object.RacingUKAdResponse;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.task.RUKStartStreamingContentTask;
import com.garleria.ruk.android.util.ImageLoader;
import com.garleria.ruk.android.util.RukUtils;
import com.commonsware.cwac.merge.MergeAdapter;
import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

/**
 * SimpleDateFormat and DefaultLocale are suppressed because the formats below use the device's
 * default locale. InflateParams is suppressed because the header rows are inflated with a null
 * parent.
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale", "InflateParams" })
public class DisplayRaceForecastActivity extends RukActivity implements
		LocationListener {

	// View-type codes kept in SELECTED_VIEW_TYPE; loadRace, switchImageButtons and listListener
	// all branch on these values.
	static int VIEW_RACE_CARD = 1;
	static int VIEW_PREDICTOR = 2;
	static int VIEW_RACE_INFO = 3;
	static int VIEW_VERDICT = 4;
	// Static, so the chosen tab is shared by every instance of this activity and is still selected
	// when the screen is opened again.
	static int SELECTED_VIEW_TYPE = VIEW_RACE_CARD;
	public static String TAG = "DisplayRaceForecastActivity";
	// ListView
	RaceForecastListAdapter raceForecastSummaryAdapter;
	RaceCardListAdapter raceCardSummaryAdapter;
	ListView runnersListView;
	ListView verdictListView;
	// Views
	LinearLayout raceInfoView;
	LinearLayout racePredictorView;
	LinearLayout raceVerdictView;
	TextView raceInfoMain;
	TextView raceInfoSub;
	ImageButton cardButton;
	ImageButton predictorButton;
	ImageButton verdictButton;
	ImageButton watchliveButton;
	ImageView courseImage;
	ImageView imageAd;
	ImageButton courseInfo;
	View LLAdArea;
	ImageButton refreshLeftButton;
	ImageButton refreshRightButton;
	// Race Table
	TextView raceTableClass;
	TextView raceTableAge;
	TextView raceTableRunners;
	TextView raceTablePrize;
	TextView raceNameText;
	TextView raceErrorText;
	TextView drawAdvantageText;
	ImageButton next;
	ImageButton prev;
	ImageButton back;
	// Variables
	Race race;
	// Set only from the intent's RACE_ID extra; when present, every fetch in doRequest uses this
	// id instead of the current displayRace.
	String _raceId = null;
	RUKAdItem _adItem;
	private MergeAdapter verdictAdapter = null;
	DateFormat df = new SimpleDateFormat("dd MMM yyyy");
	// Gives a 24-hour time such as "14:30", used before the course name in the header and in the
	// bet slip's RaceDetails extra.
	DateFormat df2 = new SimpleDateFormat("HH:mm");
	// Day/month/year such as "05/03/2014", used in the sub-header after the distance text.
	DateFormat df3 = new SimpleDateFormat("dd/MM/yyyy");
	NumberFormat nf = NumberFormat.getCurrencyInstance();
	private MergeAdapter adapter = null;
	// Image Loader
	private ImageLoader imageLoader;
	// Tasks
	GetRaceDetailTask raceDetailTask;
	RUKStartStreamingContentTask startStreamingContentTask;

	// Wires up every view and listener but loads no race data; the first fetch happens when
	// onResume calls setDisplay. The race either comes from the intent's RACE_ID or is the
	// displayRace already selected from a meeting.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_race_forecast);
		setSwipeRefreshLayout();

		// - Get RaceId from intent.
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			_raceId = b.getString("RACE_ID");
		}
		// An ad's race stands alone: it is shown without the meeting's prev/next.
		if (_raceId != null) {
			displayRace = new Race();
			displayRace.setId(_raceId);
			displayRaceFromHomePage = true;
		}

		// - Image Loader
		imageAd = (ImageView) findViewById(R.id.imageAd);
		// The cache is cleared each time the screen is created, so course and ad images are loaded
		// again rather than taken from an earlier visit.
		imageLoader = new ImageLoader(getBaseContext());
		imageLoader.clearCache();

		// - Dialog
		setFinishOnTouchOutside(true);

		// - BUTTONS
		// - Set Race Card Button Listener
		raceCardButton = (ImageButton) findViewById(R.id.race_card_button);
		setRaceCardButtonListener(raceCardButton, this);
		// - Set Results Button Listener
		resultsButton = (ImageButton) findViewById(R.id.results_button);
		setResultButtonListener(resultsButton, this);
		// - Set Video Button Listener
		videoButton = (ImageButton) findViewById(R.id.video_button);
		setVideoButtonListener(videoButton, this);
		// - Set Home Button Listener
		homeButton = (ImageButton) findViewById(R.id.home_button);
		setHomeButtonListener(homeButton, this);
		// - Set More Button Listener
		moreButton = (ImageButton) findViewById(R.id.more_button);
		setMoreButtonListener(moreButton, this);
		// - END BUTTONS

		// - Get View Areas.
		raceInfoView = (LinearLayout) findViewById(R.id.race_info_frame);
		racePredictorView = (LinearLayout) findViewById(R.id.race_predictor_frame);
		raceVerdictView = (LinearLayout) findViewById(R.id.race_verdict_frame);
		raceTableClass = (TextView) findViewById(R.id.table_class_text);
		raceTableAge = (TextView) findViewById(R.id.table_age_text);
		raceTableRunners = (TextView) findViewById(R.id.table_runners_text);
		raceTablePrize = (TextView) findViewById(R.id.table_prize_text);
		raceNameText = (TextView) findViewById(R.id.race_name_text);
		courseImage = (ImageView) findViewById(R.id.course_image);
		drawAdvantageText = (TextView) findViewById(R.id.draw_advantage_text);
		raceErrorText = (TextView) findViewById(R.id.error_text);
		raceErrorText.setVisibility(View.GONE);

		// - Ad Area
		LLAdArea = findViewById(R.id.LLAdArea);
		LLAdArea.setVisibility(View.GONE);

		// Tapping the banner does nothing until displayAds has found an ad whose race id matches
		// this race.
		LLAdArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (_adItem != null) {
					actOnRaceCardAdItem(DisplayRaceForecastActivity.this,
							_adItem);
				}
			}
		});

		// - Set Race Course Listener
		courseInfo = (ImageButton) findViewById(R.id.course_info_button);
		// Publishes the loaded race's course through displayCourseForRace before starting the
		// course screen, so race must already have been fetched when this is tapped.
		courseInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Course course = race.getCourse();
				displayCourseForRace = course;

				Intent i = new Intent(DisplayRaceForecastActivity.this,
						DisplayCourseForRaceActivity.class);
				startActivity(i);
			}
		});

		// - Set Race Refresh Button 1 Listener
		refreshLeftButton = (ImageButton) findViewById(R.id.refresh_left_button);
		// Both refresh buttons fetch the race again regardless of the cache; onCreate shows only
		// one of them, depending on where the race came from.
		refreshLeftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadRaceDetails();
			}
		});

		// - Set Race Refresh Button 2 Listener
		refreshRightButton = (ImageButton) findViewById(R.id.refresh_right_button);
		refreshRightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadRaceDetails();
			}
		});

		// - Main Info Text
		raceInfoMain = (TextView) findViewById(R.id.race_main_text);
		raceInfoSub = (TextView) findViewById(R.id.race_sub_text);

		// - Set Back Button Listener
		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i(TAG, "Finish");
				finish();
			}
		});

		// - Set Next Button Listener
		next = (ImageButton) findViewById(R.id.next_button);
		// Race positions are 1-based, matching get(currentRacePosition - 1) in
		// updateRaceEntryPosition. For example, with totalRaces 5, pressing next at race 4 moves
		// to 5 and disables next.
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentRacePosition++;
				if (currentRacePosition == totalRaces) {
					next.setEnabled(false);
				}
				prev.setEnabled(true);
				updateRaceEntryPosition();
			}
		});

		// - Set Prev Button Listener
		prev = (ImageButton) findViewById(R.id.prev_button);
		// Going back from race 2 reaches race 1, which is below 2, so prev is disabled; next is
		// always re-enabled because a later race now exists.
		prev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currentRacePosition--;
				if (currentRacePosition < 2) {
					prev.setEnabled(false);
				}
				next.setEnabled(true);
				updateRaceEntryPosition();
			}
		});

		// Races opened with the fromTips extra stand alone too, so the meeting's paging buttons
		// are hidden.
		if (this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().getString("fromTips") != null) {

			next.setVisibility(View.GONE);
			prev.setVisibility(View.GONE);
		}

		// A race opened by id has no meeting position, so paging is hidden and the refresh control
		// moves to the right-hand slot.
		if (displayRaceFromHomePage) {
			prev.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
			refreshLeftButton.setVisibility(View.GONE);
			refreshRightButton.setVisibility(View.VISIBLE);
		} else {
			refreshLeftButton.setVisibility(View.VISIBLE);
			refreshRightButton.setVisibility(View.GONE);
		}

		// - Set Card, Predictor, Verdict and Watch Live Button Listeners
		cardButton = (ImageButton) findViewById(R.id.card_button);
		predictorButton = (ImageButton) findViewById(R.id.predictor_button);
		verdictButton = (ImageButton) findViewById(R.id.verdict_button);
		watchliveButton = (ImageButton) findViewById(R.id.watch_live_button);
		// Each tab only records the chosen view; setDisplay then decides whether a cached race can
		// be drawn at once or must be fetched first.
		predictorButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						SELECTED_VIEW_TYPE = VIEW_PREDICTOR;
						setDisplay();
					}
				});
		cardButton.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				SELECTED_VIEW_TYPE = VIEW_RACE_CARD;
				setDisplay();
			}
		});
		verdictButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						SELECTED_VIEW_TYPE = VIEW_VERDICT;
						setDisplay();
					}
				});
		watchliveButton
				.setOnClickListener(new android.view.View.OnClickListener() {
					public void onClick(View v) {
						// An empty token, the default read in onResume, means no live-video login,
						// so the account screen opens instead of a stream request.
						if (!strRUKAuthToken.equals("")) {
							startStreamingContent();
						} else {
							Intent i = new Intent(
									DisplayRaceForecastActivity.this,
									RUKAccountActivity.class);
							startActivity(i);
						}
					}
				});

		// List view
		verdictListView = (ListView) findViewById(R.id.race_verdict_list);
		// One listener serves both lists; it uses SELECTED_VIEW_TYPE to tell which list and which
		// header layout produced the click.
		verdictListView.setOnItemClickListener(listListener);

		runnersListView = (ListView) findViewById(R.id.race_details_list);
		runnersListView.setOnItemClickListener(listListener);

		track("/RacecardRace");
	}

	// A swipe-to-refresh always reloads the race from the network, even when a cached copy exists.
	@Override
	protected void refreshScreen() {
		loadRaceDetails();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Start session
		FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop session
		FlurryAgent.onEndSession(this);
	}

	// Checks connectivity before starting the task, so no progress dialog is shown when there is
	// no network.
	private void loadRaceDetails() {
		// - Make sure the network is available.
		if (RukUtils.isNetworkAvailable(this)) {
			doRequest();
		} else {
			// - if no network display a message.
			displayNetworkErrorDialog();
		}
	}

	// Moves displayRace to the race at the new position in displayMeeting, drawing it from the
	// cache when present and fetching it otherwise. Any exception, such as a position outside the
	// race list, is only logged, and the screen keeps the previous race.
	private void updateRaceEntryPosition() {
		try {
			displayRace = displayMeeting.getRaceList().get(
					currentRacePosition - 1);

			if (displayeRaceDetails.get(displayRace.getId()) != null) {
				race = displayeRaceDetails.get(displayRace.getId());
				loadRace();
			} else {
				loadRaceDetails();
			}
		} catch (Exception e1) {
			Log.e(TAG, "Error loading race: " + currentRacePosition + " of "
					+ totalRaces);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garleria.ruk.android.activity.RukActivity#doRequest()
	 */
	@Override
	public void doRequest() {
		// Without an intent id, the no-argument task constructor reads displayRace.getId() right
		// now, so the race fetched is the one selected at the moment of the call.
		if (_raceId == null) {
			raceDetailTask = new GetRaceDetailTask();
		} else {
			raceDetailTask = new GetRaceDetailTask(_raceId);
		}
		raceDetailTask.execute();
		// The progress dialog is dismissed in onPostExecute on every outcome of the task.
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);
	}

	// Renders race into whichever view SELECTED_VIEW_TYPE names, building a fresh adapter each
	// time. It assumes race is not null; the header text is wrapped in a try so a missing date or
	// course leaves the header unchanged rather than stopping the rest.
	private void loadRace() {
		// === First hide error
		raceErrorText.setVisibility(View.GONE);

		try {

			// - Fill out top
			raceInfoMain.setText(df2.format(race.getDate()) + " "
					+ race.getCourse().getName());
			// An empty distance text gives just the date, such as "05/03/2014", instead of a
			// leading ", ".
			if (race.getDistanceText().equals("")) {
				raceInfoSub.setText(df3.format(race.getDate()));
			} else {
				raceInfoSub.setText(race.getDistanceText() + ", "
						+ df3.format(race.getDate()));
			}
		} catch (Exception e1) {
		}
		// INVISIBLE rather than GONE keeps the button's space in the layout for races without live
		// video.
		if (watchliveButton != null) {
			watchliveButton.setVisibility(race.isRukRace() ? View.VISIBLE
					: View.INVISIBLE);
		}

		// If Predictor View
		if (SELECTED_VIEW_TYPE == VIEW_PREDICTOR) {
			// The predictor list has no header rows, so list positions map straight to entries in
			// listListener.
			switchImageButtons(2);
			// - fill out list and display frame
			raceForecastSummaryAdapter = new RaceForecastListAdapter(this,
					R.layout.list_row_race_forecast, race.getRaceEntryList());
			runnersListView.setAdapter(raceForecastSummaryAdapter);
			// Show Positions
			raceInfoView.setVisibility(View.GONE);
			racePredictorView.setVisibility(View.VISIBLE);
			raceVerdictView.setVisibility(View.GONE);

		}

		// If Race View
		else if (SELECTED_VIEW_TYPE == VIEW_RACE_CARD) {
			// The card view reuses the predictor frame and runnersListView, with one header view
			// merged above the runner rows.
			switchImageButtons(1);
			adapter = new MergeAdapter();

			// The header is inflated with no parent because MergeAdapter hosts it as a list row.
			View view = inflater.inflate(R.layout.include_race_main_info, null);

			TextView raceTitleText = (TextView) view
					.findViewById(R.id.race_title_text);

			TextView raceLinkText = (TextView) view
					.findViewById(R.id.race_link_text);
			if (raceLinkText != null) {
				raceLinkText
						.setOnClickListener(new android.view.View.OnClickListener() {
							public void onClick(View v) {
								SELECTED_VIEW_TYPE = VIEW_RACE_INFO;
								setDisplay();
							}
						});
			}

			TextView raceClassinfoText = (TextView) view
					.findViewById(R.id.race_classinfo_text);

			if (raceTitleText != null)
				raceTitleText.setText(race.getTitle());
			if (raceClassinfoText != null)
				raceClassinfoText.setText("Class " + race.getRaceClass()
						+ ", " + race.getEligibility() + ", "
						+ race.getRunners() + " runners, \u00a3"
						+ race.getPrizeMoney() + " prize");

			// This header is row 0 of the merged list, which is why listListener subtracts 1 in
			// card view.
			adapter.addView(view);

			raceCardSummaryAdapter = new RaceCardListAdapter(this,
					R.layout.list_row_race_card, race.getRaceEntryList());

			adapter.addAdapter(raceCardSummaryAdapter);

			runnersListView.setAdapter(adapter);
			// Show Positions
			raceInfoView.setVisibility(View.GONE);
			racePredictorView.setVisibility(View.VISIBLE);
			raceVerdictView.setVisibility(View.GONE);

		}
		// If Info
		else if (SELECTED_VIEW_TYPE == VIEW_RACE_INFO) {
			// No tab button belongs to the info view, so all three stay enabled; it is reached
			// from the card's link text and left through the back key.
			switchImageButtons(3);
			// - Fill out first list
			// Table
			raceNameText.setText(race.getTitle());

			// Uses the first course image only; a course with no images is logged and the old
			// image stays in place.
			try {
				imageLoader.DisplayImage(race.getCourse()
						.getCourseImageList().get(0).getFilename(),
						courseImage, 70);
			} catch (Exception e) {
				Log.e(TAG, "Error, unable to load course image");
			}
			raceTableClass.setText(race.getRaceClass());
			raceTableAge.setText(race.getEligibility());
			raceTableRunners.setText(race.getRunners());
			raceTablePrize.setText("\u00a3" + race.getPrizeMoney());

			// Show Info
			raceInfoView.setVisibility(View.VISIBLE);
			racePredictorView.setVisibility(View.GONE);
			raceVerdictView.setVisibility(View.GONE);

			// A null or empty draw advantage clears the text so a previous race's value is not
			// left showing.
			if (race.getDrawAdvantage() != null
					&& !race.getDrawAdvantage().equals("")) {
				drawAdvantageText.setText(race.getDrawAdvantage());
			} else {
				drawAdvantageText.setText("");
			}
		}
		// If Verdict
		else if (SELECTED_VIEW_TYPE == VIEW_VERDICT) {
			switchImageButtons(4);
			// Verdict rows in order: the verdict text, a blue "The iCard" separator, the verdict
			// entries, then the buttons row. The first two rows are why listListener subtracts 2
			// in verdict view.
			verdictAdapter = new MergeAdapter();

			View view = inflater.inflate(R.layout.include_race_verdict_text,
					null);

			TextView verdictText = (TextView) view
					.findViewById(R.id.verdict_text);
			verdictText.setText(race.getVerdict());

			verdictAdapter.addView(view);

			// Race separator
			View view2 = inflater.inflate(R.layout.list_color_separator, null);
			view2.setBackgroundColor(getResources().getColor(
					R.color.header_blue));
			TextView tv2 = ((TextView) view2.findViewById(R.id.separator_text));
			tv2.setTextColor(Color.WHITE);
			tv2.setText("The iCard");
			verdictAdapter.addView(view2);

			// - Fill out first list
			raceForecastSummaryAdapter = new RaceForecastListAdapter(this,
					R.layout.list_row_race_forecast, race.getRaceVerdictList());

			// Show verdict
			raceInfoView.setVisibility(View.GONE);
			racePredictorView.setVisibility(View.GONE);
			raceVerdictView.setVisibility(View.VISIBLE);

			// The entry adapter is added after the two header views, so the entries start at list
			// position 2.
			verdictAdapter.addAdapter(raceForecastSummaryAdapter);

			View view3 = inflater.inflate(R.layout.include_verdict_buttons,
					null);
			ImageButton iCardButton = (ImageButton) view3
					.findViewById(R.id.icard_explained_button);
			ImageButton tipsButton = (ImageButton) view3
					.findViewById(R.id.todays_tips_button);

			iCardButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(getBaseContext(),
							AboutICardActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

					startActivity(i);
				}
			});

			tipsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent i = new Intent(getBaseContext(),
							TodaysTipsActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

					startActivity(i);
				}
			});
			// The buttons row is added last so it sits below the verdict entries.
			verdictAdapter.addView(view3);

			verdictListView.setAdapter(verdictAdapter);
		}
		clearUp();
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "onResume");
		super.onResume();

		// With betting on, the banner is shown and a location fix is requested; onLocationChanged
		// then checks exclusion zones and sets _isBettingAllowed.
		if (Constants.CORAL_BETTING_ENABLED) {
			findViewById(R.id.LLTapToBetBanner).setVisibility(View.VISIBLE);

			Log.i(TAG, "getCurrentLocation");
			getCurrentLocation(this);
		} else {
			findViewById(R.id.LLTapToBetBanner).setVisibility(View.GONE);
		}

		// Read on each resume so a login or logout on another screen takes effect here without
		// recreating the activity.
		strRUKAuthToken = sharedPreferences.getString("RUK_TOKEN", "");
		strDeviceID = sharedPreferences.getString("DEVICE_ID", "");

		raceInfoView.setVisibility(View.GONE);

		// Ads are downloaded once and kept in displayRacingUKAdsData; later resumes reuse them and
		// only match them against this race.
		if (displayRacingUKAdsData == null) {
			downloadRacingUKAds(this);
		} else {
			setOnDownloadRacingUKAdsCompleted(displayRacingUKAdsData);
		}

		// Clearing the cache entry forces setDisplay to fetch this race again, so runner data is
		// current after each return.
		displayeRaceDetails.put(displayRace.getId(), null);
		setDisplay();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops location updates while the screen is hidden; onResume asks for a new fix when
		// betting is enabled.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult");
		Log.i(TAG, "reqCode" + Integer.toString(reqCode));
		Log.i(TAG, "resultCode" + Integer.toString(resultCode));
		super.onActivityResult(reqCode, resultCode, data);
	}

	// Central dispatch after any view change: a cached race is drawn at once, otherwise a fetch is
	// started and loadRace runs when it returns.
	void setDisplay() {

		if (displayRace != null) {
			if (displayeRaceDetails.get(displayRace.getId()) != null) {
				race = displayeRaceDetails.get(displayRace.getId());
				loadRace();
			} else {
				loadRaceDetails();
			}
		} else {
			Log.e(TAG, "Error no race to get details on");
		}
	}

	// Disables the button for the view now shown so it cannot be pressed again; 1 to 4 follow the
	// VIEW_ constants, and any other value leaves the buttons as they are.
	void switchImageButtons(int num) {
		switch (num) {
		// race view
		case 1:
			predictorButton.setEnabled(true);
			verdictButton.setEnabled(true);
			cardButton.setEnabled(false);
			break;
		case 2:
			predictorButton.setEnabled(false);
			verdictButton.setEnabled(true);
			cardButton.setEnabled(true);
			break;
		case 3:
			predictorButton.setEnabled(true);
			verdictButton.setEnabled(true);
			cardButton.setEnabled(true);
			break;
		case 4:
			predictorButton.setEnabled(true);
			verdictButton.setEnabled(false);
			cardButton.setEnabled(true);
			break;
		}

	}

	// From the info view, back returns to the card tab instead of closing the screen.
	@Override
	public void onBackPressed() {
		if (SELECTED_VIEW_TYPE == VIEW_RACE_INFO) {
			SELECTED_VIEW_TYPE = VIEW_RACE_CARD;
			setDisplay();
		} else {
			super.onBackPressed();
		}
	}

	// Fetches one race off the main thread by id and, on success, caches it and redraws.
	@SuppressWarnings("unused")
	private class GetRaceDetailTask extends AsyncTask<String, Integer, Race> {
		private String _raceId;

		/**
		 * Used when no id came with the intent; the id is taken at construction, not when the task
		 * runs.
		 */
		public GetRaceDetailTask() {
			_raceId = displayRace.getId();
		}

		public GetRaceDetailTask(String raceId) {
			_raceId = raceId;
		}

		@Override
		protected Race doInBackground(String... params) {
			// The outer race field keeps the race on screen; onPostExecute replaces it only when
			// the fetched race is shown.
			Race fetched = null;
			// Cleared before each request so processException reports this fetch's failure and not
			// an earlier one.
			returnedException = null;
			try {
				fetched = RukUrlRequest.getRaceDetailsRequest(_raceId);
			} catch (Exception e) {
				returnedException = e;
			}
			return fetched;
		}

		@Override
		protected void onPostExecute(Race result) {
			// All three swipe layouts are reset, whichever one started the refresh.
			swipeLayout.setRefreshing(false);
			swipeLayout2.setRefreshing(false);
			swipeLayout3.setRefreshing(false);
			// A null result means the request failed, and the stored exception is handled by
			// processException.
			if (result == null) {
				processException(returnedException);
			} else if (result.getWinner() != null) {
				raceErrorText.setText(getString(R.string.race_run_error_text));
				raceErrorText.setVisibility(View.VISIBLE);
			} else {
				// Only a race still to run replaces race and is cached under its own id for
				// setDisplay and paging.
				race = result;
				displayeRaceDetails.put(race.getId(), race);
				loadRace();
			}
			// Dismissed on every path, including failure.
			pd.dismiss();
		}
	}

	// Same connectivity guard as loadRaceDetails, but for the stream request.
	private void startStreamingContent() {
		// - Make sure the network is available.
		if (RukUtils.isNetworkAvailable(this)) {
			doStartStreamingContent();
		} else {
			// - if no network display a message.
			displayNetworkErrorDialog();
		}
	}

	// The result arrives through setOnRUKStartStreamingContentResponse, which also dismisses the
	// progress dialog.
	private void doStartStreamingContent() {
		startStreamingContentTask = new RUKStartStreamingContentTask(this,
				strRUKAuthToken, strDeviceID);
		startStreamingContentTask.getTask();
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);
	}

	// On success opens the live video screen; otherwise it maps the server's error text to a
	// recovery step. A response with an empty error text changes nothing except dismissing the
	// dialog.
	@Override
	public void setOnRUKStartStreamingContentResponse(
			RUKStartStreamingContentResponse response) {
		if (response != null) {
			Log.d(TAG,
					"setOnRUKCheckStreamStatusResponse: " + response.toString());

			if (response._result) {
				Intent i = new Intent(this, RUKLiveVideActivity.class);
				startActivity(i);
			} else {
				// Every comparison trims and lower-cases both sides, so the server's case and
				// surrounding spaces do not matter.
				if (response._errors != null
						&& !(response._errors.toString()).equals("")) {

					// An invalid token clears the saved logged-in flag before sending the user
					// back to the account screen to sign in again.
					if ((response._errors.toString()).trim().toLowerCase()
							.equals("access token invalid".trim().toLowerCase())) {
						SaveBooleanPreferences(sharedPreferences,
								"RUK_ALREADY_LOGGED_IN", false);
						startRUKAccountActivity();

					} else if ((response._errors.toString()).trim()
							.toLowerCase()
							.equals("platform not available".trim()
									.toLowerCase())) {
						addRUKStreamingErrorView(this,
								R.layout.ruk_error_upgrade_screen);

					} else if ((response._errors.toString()).trim()
							.toLowerCase()
							.equals("Invalid Device ID".trim().toLowerCase())) {

						showRUKVideoStreamingErrorMessage(
								this,
								getString(R.string.ruk_device_not_registered_title),
								getString(R.string.ruk_device_not_registered_msg),
								getString(R.string.ruk_device_not_registered_pos_button),
								getString(R.string.ruk_device_not_registered_neg_button));
					} else if ((response._errors.toString()).trim()
							.toLowerCase()
							.equals("Device ID does not match supplied Platform"
									.trim().toLowerCase())) {

						showRUKVideoStreamingErrorMessage(
								this,
								getString(R.string.ruk_device_not_registered_title),
								getString(R.string.ruk_device_not_registered_msg),
								getString(R.string.ruk_device_not_registered_pos_button),
								getString(R.string.ruk_device_not_registered_neg_button));
					} else {
						// Any other non-empty error also sends the user to the account screen.
						startRUKAccountActivity();
					}
				}
			}
		} else {
			// A null response shows a short generic error toast instead of opening any screen.
			Toast.makeText(getApplicationContext(), getRUKErrorString(99),
					Toast.LENGTH_SHORT).show();
		}
		// Dismissed on every path of the response.
		pd.dismiss();
	}

	private void startRUKAccountActivity() {
		Intent i = new Intent(this, RUKAccountActivity.class);
		startActivity(i);
	}

	@Override
	public void onLocationChanged(Location location) {
		Log.i(TAG, "onLocationChanged");
		// Called when a new location is found by the network location provider.
		_currentLocation = new Location(location);

		// The zone check is skipped once betting is already allowed, so a later fix cannot change
		// that result.
		if (_isBettingAllowed != 200) {
			checkBettingExclusionZones(_currentLocation);
		}

		// If we have a good location, remove the updates
		if (locationManager != null) {
			// Updates stop after the first fix; each getCurrentLocation call therefore yields one
			// check.
			locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	// Three betting states: below zero the check has not finished, 200 allows betting, and any
	// other value refuses it with a toast. Nothing happens when betting is turned off.
	public void openBetSlipActivity(RaceEntry raceEntry) {
		if (Constants.CORAL_BETTING_ENABLED) {
			// When the state is unknown, tapping either asks the user to turn on network location
			// or requests a new fix; the tap does not open the bet slip.
			if (_isBettingAllowed < 0) {
				// We don't know yet if betting is allowed

				boolean enabled = ((LocationManager) getSystemService(Context.LOCATION_SERVICE))
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

				if (!enabled) {
					showEnableGPSMessage();
				} else {
					Log.i(TAG, "getCurrentLocation");
					getCurrentLocation(this);
				}

			} else if (_isBettingAllowed == 200) {
				// betting allowed

				if (isCoralLoggedIn() != null) {
					// The slip receives a summary such as "14:30 " plus the course name, and the
					// entry as its toString text.
					Intent i = new Intent(this, CoralBetSlipActivity.class);
					i.putExtra("RaceDetails",
							df2.format(race.getDate()) + " "
									+ race.getCourse().getName());
					i.putExtra("RaceEntry", raceEntry.toString());
					startActivity(i);
				} else {
					// Prompt User Login Here
					Intent i = new Intent(this,
							CoralAccountLogInOutActivity.class);
					startActivity(i);
				}

			} else {
				Toast.makeText(this, getString(R.string.BETTING_BOT_ALLOWED),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// A null download keeps any ads already held, and the banner is still refreshed against the
	// current race.
	@Override
	public void setOnDownloadRacingUKAdsCompleted(RacingUKAdResponse pyRacingUKAdResponse) {
		if (pyRacingUKAdResponse != null) {
			displayRacingUKAdsData = pyRacingUKAdResponse;
		}

		displayAds();
	}

	// Shows the racecard ad whose race_id equals displayRace's id, and hides the banner when there
	// is none or it has no usable image.
	private void displayAds() {
		if (displayRacingUKAdsData != null && displayRacingUKAdsData._categoryRacecards != null
				&& displayRacingUKAdsData._categoryRacecards.size() != 0) {

			String strRaceId = null;
			String strDisplayRace = null;
			// Reset first so a banner tap cannot act on an ad matched for an earlier race.
			_adItem = null;

			Log.i(DisplayRaceForecastActivity.TAG, "Looking for Ad for _raceId = " + displayRace.getId());

			// Linear search that stops at the first match; entries with a null item or null
			// race_id are skipped.
			for (int i = 0; i < displayRacingUKAdsData._categoryRacecards.size(); i++) {
				if (displayRacingUKAdsData._categoryRacecards.get(i) != null
						&& displayRacingUKAdsData._categoryRacecards.get(i).race_id != null) {
					// Get the Ad race id
					strRaceId = displayRacingUKAdsData._categoryRacecards.get(i).race_id;
					// Get the race id
					strDisplayRace = displayRace.getId();

					Log.i(DisplayRaceForecastActivity.TAG, "Ad raceId = " + strRaceId);
					Log.i(DisplayRaceForecastActivity.TAG, "displayRace " + strDisplayRace);

					if (strRaceId.equals(strDisplayRace)) {
						_adItem = displayRacingUKAdsData._categoryRacecards.get(i);
						break;
					}
				}
			}

			// A matched ad is shown only if checkRUKAdItem accepts it.
			if (_adItem != null && checkRUKAdItem(_adItem)) {
				LLAdArea.setVisibility(View.VISIBLE);

				// The logged-in image is used only when the user is logged in and that image is
				// set; otherwise the logged-out image is tried, and the banner is hidden when
				// neither is set.
				if (isCoralLoggedIn() != null
						&& _adItem.android_image_1_logged_in != null
						&& !_adItem.android_image_1_logged_in.equals("")) {
					imageLoader.DisplayImage(_adItem.android_image_1_logged_in,
							imageAd, 960);
				} else if (_adItem.android_image_1_logged_out != null
						&& !_adItem.android_image_1_logged_out.equals("")) {
					imageLoader.DisplayImage(_adItem.android_image_1_logged_out,
							imageAd, 960);
				} else {
					LLAdArea.setVisibility(View.GONE);
				}
			} else {
				LLAdArea.setVisibility(View.GONE);
			}
		} else {
			LLAdArea.setVisibility(View.GONE);
		}
	}

	/**************************************************************************
	 * 
	 * Events - Listeners
	 * 
	 **************************************************************************/
	AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		// Turns the clicked row into an entry, publishes the race, entry, runner list and position
		// in shared fields, then opens the runner screen.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// Skip the header rows the merge adapters put above the entries
			int pos = position;
			// Card view has one header row, so position 1 is entry 0; a click on the header itself
			// is clamped to entry 0.
			if (SELECTED_VIEW_TYPE == VIEW_RACE_CARD) {
				pos--;
				if (pos < 0) {
					pos = 0;
				}
			} else if (SELECTED_VIEW_TYPE == VIEW_VERDICT) {
				// Verdict view has two header rows, so position 2 is entry 0; clicks on either
				// header go to the first entry.
				pos = pos - 2;
				if (pos < 0) {
					pos = 0;
				}
			}

			RaceEntry entry;
			// Verdict clicks index the verdict list; card and predictor clicks index the runner
			// list.
			if (SELECTED_VIEW_TYPE == VIEW_VERDICT) {
				entry = race.getRaceVerdictList().get(pos);
			} else {
				entry = race.getRaceEntryList().get(pos);
			}

			// The runner screen reads these shared fields rather than intent extras, so they must
			// be set before it starts.
			displayRace = race;
			displayRaceEntry = entry;
			displayRaceEntryList = race.getRaceEntryList();
			totalRunners = race.getRaceEntryList().size();
			// Runner position is 1-based. Predictor rows map straight across, so position 0 gives
			// 1; in card view position 1 becomes pos 0 and gives 1.
			if (SELECTED_VIEW_TYPE == VIEW_PREDICTOR) {
				currentRunnersPosition = position + 1;
			} else if (SELECTED_VIEW_TYPE == VIEW_RACE_CARD) {
				currentRunnersPosition = pos + 1;
			} else {
				// Verdict entries are not in list order, so the runner's cloth number is used as
				// the position instead, such as "7" giving 7.
				currentRunnersPosition = Integer.parseInt(entry.getCloth());
			}

			Intent i = new Intent(DisplayRaceForecastActivity.this,
					DisplayFutureRaceEntryActivity.class);
			startActivity(i);
		}
	};
}
