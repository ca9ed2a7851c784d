/*
 * Shows one runner of a future race: its cloth number, name, price button, silk, race line,
 * snapshot, breeding, owner and three tables (recent form, form summary and going summary). Entry
 * details come from GetRaceEntryTask on a worker thread and are cached in the inherited
 * displayeRaceEntryDetails map. onResume and the next/prev buttons therefore render from the cache
 * when they can and fetch otherwise. currentRunnersPosition is a 1-based index into
 * displayRaceEntryList that the arrow buttons move. When Coral betting is enabled, the price
 * button leads through a location-based betting check and a login check before the bet slip opens.
 */
package com.garleria.ruk.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.coral.CoralAccountLogInOutActivity;
import com.garleria.ruk.android.activity.coral.CoralBetSlipActivity;
import com.garleria.ruk.android.object.Breeding;
import com.garleria.ruk.android.object.FormSummary;
import com.garleria.ruk.android.object.HorseDetails;
import com.garleria.ruk.android.object.Race;
import com.garleria.ruk.android.object.RaceEntry;
import com.garleria.ruk.android.object.RecentFormRace;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The lint suppression covers the API 16 setBackground calls, which are guarded by the sdk check,
 * and the SimpleDateFormat instances built without an explicit locale.
 */
@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class DisplayFutureRaceEntryActivity extends RukActivity implements LocationListener {

	public static String TAG = "DisplayFutureRaceEntryActivity";
	GetRaceEntryTask raceEntryTask;
	// Holds the entry being shown; loadRaceEntry reads it. It is assigned by cache lookups and
	// also inside doInBackground on the worker thread.
	RaceEntry raceEntry;
	ImageButton back;
	TextView clothText, horseNameText, ageWeightText, raceInfoMain, raceInfoSub, snapshotText, ownerText, damText, sireText, damSireText;
	ImageView silkImage;
	LinearLayout recentFormFrame;
	TableLayout recentFormTable;
	LinearLayout horseFormFrame;
	TableLayout horseFormTable;
	LinearLayout goingSummaryFrame;
	TableLayout goingSummaryTable;
	ImageButton next, prev;
	Button oddsButton;
	// Compared against 16 to choose setBackgroundDrawable or setBackground, because setBackground
	// only exists from API 16.
	int sdk = android.os.Build.VERSION.SDK_INT;
	DateFormat df = new SimpleDateFormat("dd MMM yyyy");
	// Gives the start time in the race headline and the bet slip extra, for example "14:30".
	DateFormat df2 = new SimpleDateFormat("HH:mm");
	// Full date for the race sub line, in dd/MM/yyyy form.
	DateFormat df3 = new SimpleDateFormat("dd/MM/yyyy");
	// Two-digit-year date for the date cells of the recent form table.
	DateFormat df4 = new SimpleDateFormat("dd/MM/yy");
	// coral betting
	Race race;

	// Only binds views and listeners; no entry is loaded here, because onResume follows onCreate
	// in the lifecycle and does the loading.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_future_race_entry);
		
		setSwipeRefreshLayout();

		// set listeners on the menu
		raceCardButton = (ImageButton) findViewById(R.id.race_card_button);
		setRaceCardButtonListener(raceCardButton, this);
		resultsButton = (ImageButton) findViewById(R.id.results_button);
		setResultButtonListener(resultsButton, this);
		videoButton = (ImageButton) findViewById(R.id.video_button);
		setVideoButtonListener(videoButton, this);
		homeButton = (ImageButton) findViewById(R.id.home_button);
		setHomeButtonListener(homeButton, this);
		moreButton = (ImageButton) findViewById(R.id.more_button);
		setMoreButtonListener(moreButton, this);
	
		// set the frames
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);

		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// The prev field is read inside this listener before it is assigned below; that works
		// because clicks can only arrive after onCreate has finished.
		next = (ImageButton) findViewById(R.id.next_button);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Moves to the next runner; e.g. with totalRunners 8, a position of 7 becomes 8,
				// next is disabled and prev is re-enabled.
				currentRunnersPosition++;
				if (currentRunnersPosition == totalRunners) {
					next.setEnabled(false);
				}
				prev.setEnabled(true);
				updateRaceEntryPosition();
			}
		});

		prev = (ImageButton) findViewById(R.id.prev_button);
		prev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Moves back one runner; any position below 2 means the first runner, so going
				// from 2 to 1 disables prev.
				currentRunnersPosition--;
				if (currentRunnersPosition < 2) {
					prev.setEnabled(false);
				}
				next.setEnabled(true);
				updateRaceEntryPosition();
			}
		});
		
		clothText = (TextView) findViewById(R.id.cloth_text);
		horseNameText = (TextView) findViewById(R.id.horse_name_text);
		oddsButton = (Button) findViewById(R.id.horse_odds_button);
		silkImage = (ImageView) findViewById(R.id.silk_image);
		ageWeightText = (TextView) findViewById(R.id.age_weight_text);
		
		horseFormFrame = (LinearLayout) findViewById(R.id.horse_summary_frame); 
		horseFormTable = (TableLayout) findViewById(R.id.horse_summary_table); 
		recentFormFrame = (LinearLayout) findViewById(R.id.recent_form_frame);
		recentFormTable = (TableLayout) findViewById(R.id.recent_form_table);
		goingSummaryFrame = (LinearLayout) findViewById(R.id.going_summary_frame); 
		goingSummaryTable = (TableLayout) findViewById(R.id.going_summary_table); 
		
		snapshotText = (TextView) findViewById(R.id.snapshot_text);
		damText = (TextView) findViewById(R.id.dam_text);
		sireText = (TextView) findViewById(R.id.sire_text);
		damSireText = (TextView) findViewById(R.id.dam_sire_text);
		ownerText = (TextView) findViewById(R.id.owner_text);
		raceInfoMain = (TextView) findViewById(R.id.race_main_text);
		raceInfoSub = (TextView) findViewById(R.id.race_sub_text);

		track("/RacecardRaceEntry");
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

	// Converts the 1-based position into a list index (position 3 reads element 2) and renders
	// from the cache on a hit or fetches on a miss. Any failure, such as an index out of range, is
	// only logged.
	private void updateRaceEntryPosition() {
		try {
			displayRaceEntry = displayRaceEntryList.get(currentRunnersPosition - 1);
			if (displayeRaceEntryDetails.get(displayRaceEntry.getId()) != null) {
				raceEntry = displayeRaceEntryDetails.get(displayRaceEntry.getId());
				loadRaceEntry();

			} else {
				// show loading screen and get the data
				loadRaceEntryDetails();
			}

		} catch (Exception e) {
			Log.e(TAG, "Error loading race position: " + currentRunnersPosition + " of " + totalRunners);
		}
	}

	// With no network, a dialog is shown and the current view is left unchanged.
	private void loadRaceEntryDetails() {
		if (RukUtils.isNetworkAvailable(this)) {
			doRequest();
		} else {
			displayNetworkErrorDialog();
		}

	}

	// Starts the fetch before showing the progress dialog; onPostExecute dismisses pd whether the
	// fetch succeeds or fails.
	public void doRequest() {
		raceEntryTask = new GetRaceEntryTask();
		raceEntryTask.execute();
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);
	}

	// The String parameters are ignored; the entry to fetch is taken from displayRaceEntry at the
	// time doInBackground runs.
	private class GetRaceEntryTask extends AsyncTask<String, Integer, RaceEntry> {

		// automatically done on worker thread (separate from UI thread)
		protected RaceEntry doInBackground(final String... raceEntryLoc) {

			// Resets both fields so that a failed request returns null and processException sees
			// only this run's exception.
			raceEntry = null;
			returnedException = null;

			try {
				raceEntry = RukUrlRequest.getRaceEntryRequest(displayRaceEntry.getId());
			} catch (Exception e) {
				returnedException = e;
			}

			return raceEntry;
		}

		// can use UI thread here
		protected void onPostExecute(final RaceEntry r) {

			// A null result covers both a thrown exception and a request that returned nothing; in
			// the second case returnedException stays null.
			if (r == null) {
				processException(returnedException);
			} else {
				// The field raceEntry equals r here, because doInBackground assigned it, so the
				// cache key is the fetched entry's own id.
				displayeRaceEntryDetails.put(raceEntry.getId(), r);
				// update the UI with the race
				raceEntry = r;
				loadRaceEntry();
			}
			pd.dismiss();
		}

	}

	// Renders raceEntry into every view. raceEntry and its horse must be non-null, because hd is
	// read before any try block. Each later section has its own try so that one missing value does
	// not blank the rest.
	@SuppressWarnings("deprecation")
	private void loadRaceEntry() {

		HorseDetails hd = raceEntry.getHorse().getHorseDetails();

		// switch for horse positions
		if (currentRunnersPosition == totalRunners) {
			next.setEnabled(false);
		}

		if (currentRunnersPosition < 2) {
			prev.setEnabled(false);
		}
		clothText.setText(raceEntry.getCloth());
		horseNameText.setText(raceEntry.getHorse().getName());

		// set default display
		if (raceEntry.getRunnerStatus().equals("NonRunner")) {
			oddsButton.setVisibility(View.VISIBLE);
			oddsButton.setText("NR");
			oddsButton.setEnabled(false);
			oddsButton.setClickable(false);
			if (sdk < 16) {
				oddsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selector_grey_button));
			} else {
				oddsButton.setBackground(getResources().getDrawable(R.drawable.btn_selector_grey_button));
			}
			horseNameText.setTextColor(Constants.COLOR_NON_RUNNER);
		} else {
			horseNameText.setTextColor(Constants.COLOR_RUNNER);
			
			// With betting on, the button is green, clickable and shows the Coral price; any
			// exception while setting it hides the button.
			if (Constants.CORAL_BETTING_ENABLED) {
				try {
					oddsButton.setVisibility(View.VISIBLE);
					oddsButton.setEnabled(true);
					oddsButton.setClickable(true);
					if (sdk < 16) {
						oddsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selector_green_button));
					} else {
						oddsButton.setBackground(getResources().getDrawable(R.drawable.btn_selector_green_button));
					}
					oddsButton.setText(raceEntry.coralOdds.getCoralPrice());
				} catch (Exception e) {
					oddsButton.setVisibility(View.GONE);
					Log.e(TAG, "Error, cannot set Coral odds");
					e.printStackTrace();
				}
			} else {
				// With betting off, the button is a grey, disabled price label. A numerator of 5
				// and a denominator of 2 show "5/2"; if either part is null or blank the button is
				// hidden.
				try {
					// set Expectation button
					oddsButton.setVisibility(View.VISIBLE);
					oddsButton.setEnabled(false);
					oddsButton.setClickable(false);
					if (sdk < 16) {
						oddsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_selector_grey_button));
					} else {
						oddsButton.setBackground(getResources().getDrawable(R.drawable.btn_selector_grey_button));
					}
					if (raceEntry.expectation != null && raceEntry.expectation.getLatestPriceNumerator() != null && !raceEntry.expectation.getLatestPriceNumerator().toString().trim().equals("")
							&& raceEntry.expectation.getLatestPriceDenominator() != null && !raceEntry.expectation.getLatestPriceDenominator().toString().trim().equals("")) {
						oddsButton.setText(raceEntry.expectation.getLatestPriceNumerator() + "/" + raceEntry.expectation.getLatestPriceDenominator());
					} else {
						oddsButton.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					oddsButton.setVisibility(View.GONE);
					Log.e(TAG, "Error, cannot set RaceEntry Expectations");
					e.printStackTrace();
				}
			}
		}

		try {
			// The headline is the time, a space and the course name. The sub line is the distance
			// text, a comma and the date, or only the date when the distance text is empty.
			raceInfoMain.setText(df2.format(displayRace.getDate()) + " " + displayRace.getCourse().getName());
			if (displayRace.getDistanceText().equals("")) {
				raceInfoSub.setText(df3.format(displayRace.getDate()));
			} else {
				raceInfoSub.setText(displayRace.getDistanceText() + ", " + df3.format(displayRace.getDate()));
			}
		} catch (Exception e) {
			// Only the sub line is blanked on failure; the headline keeps whatever was set before
			// the exception.
			raceInfoSub.setText("");
		}

		try {
			if (raceEntry != null && raceEntry.getHorse() != null && raceEntry.getHorse().getSnapshot() != null) {
				snapshotText.setText(raceEntry.getHorse().getSnapshot());
			} else {
				snapshotText.setText("");
			}

		} catch (Exception e) {
			snapshotText.setText("");
		}

		// set horse form
		try {
			// Each optional form and trainer/jockey view is looked up by id and skipped when the
			// layout does not contain it.
			TextView horseForm1Text = (TextView) findViewById(R.id.horse_form1_text);
			if (horseForm1Text != null) {
				horseForm1Text.setText(raceEntry.getHorse().getHorseDetails().getShortForm());
			}

			TextView horseForm2Text = (TextView) findViewById(R.id.horse_form2_text);
			if (horseForm2Text != null) {
				horseForm2Text.setText(raceEntry.getHorse().getHorseDetails().getOfficialRating());
			}

			TextView horseForm3Text = (TextView) findViewById(R.id.horse_form3_text);
			if (horseForm3Text != null) {
				horseForm3Text.setText(raceEntry.getHorse().getHorseDetails().getiScore());
			}
		} catch (Exception e) {
			Log.e(TAG, "Error setting horse form text: " + e.toString());
		}

		// set trainer jockey
		try {

			TextView trainerJockey1Text = (TextView) findViewById(R.id.trainer_jockey1_text);

			if (trainerJockey1Text != null) {
				trainerJockey1Text.setText(raceEntry.getTrainer().getName());
			}

			TextView trainerJockey2Text = (TextView) findViewById(R.id.trainer_jockey2_text);
			if (trainerJockey2Text != null) {
				trainerJockey2Text.setText(raceEntry.getJockey().getName());
			}
		} catch (Exception e) {
			Log.e(TAG, "Error setting horse trainer,jockey text: " + e.toString());
		}

		// set silk image
		imageLoader.DisplayImage(raceEntry.getSilkImage(), silkImage);

		// set horse age sex weight

		try {
			// Age, weight and sex are joined with " / ". Each breeding line reads "name (bred)". A
			// failure here skips the remaining lines of this block.
			ageWeightText.setText(hd.getAge() + " / " + hd.getWeight() + " / " + hd.getSex());

			// set horse Bred
			Breeding bred = raceEntry.getHorse().getBreeding();
			damText.setText(bred.getDamName() + " (" + bred.getDamBred() + ")");
			sireText.setText(bred.getSireName() + " (" + bred.getSireBred() + ")");
			damSireText.setText(bred.getDamSireName() + " (" + bred.getDamSireBred() + ")");
		} catch (Exception e) {
			Log.e(TAG, "Error setting bred: " + e.toString());

		}

		// set owner
		try {
			ownerText.setText(raceEntry.getOwner().getName());

		} catch (Exception e) {
			Log.e(TAG, "Error setting owner: " + e.toString());
		}

		// set recent form table
		recentFormFrame.setVisibility(View.VISIBLE);
		// Each table is cleared and gets its header again on every render, so moving between
		// runners or resuming does not stack rows. The frame is hidden when the list is null or
		// empty.
		recentFormTable.removeAllViews();

		View recentFormHeaderRow = inflater.inflate(R.layout.table_header_recent_form, null);
		recentFormTable.addView(recentFormHeaderRow);

		if (raceEntry.getHorse() != null
				&& raceEntry.getHorse().getRecentForm() != null 
				&& raceEntry.getHorse().getRecentForm().getFormList().size() > 0) {

			for (int i = 0; i < raceEntry.getHorse().getRecentForm().getFormList().size(); i++) {
				RecentFormRace form = raceEntry.getHorse().getRecentForm().getFormList().get(i);
				
				View row = inflater.inflate(R.layout.table_row_recent_form, null);

				// alternate table colours for odd and even rows
				if (i % 2 == 0) {
					row.setBackgroundColor(Constants.COLOR_CELL_LT_GREY);
				}

				// The date cell has its own try, so a missing date leaves that cell unset but
				// still adds the row.
				try {
					((TextView) row.findViewById(R.id.cell_date)).setText(getTableCellDisplay(df4.format(form.getDate())));
				} catch (Exception e) {
					Log.e(TAG, "Error setting recent form date: " + e.toString());
				}
				((TextView) row.findViewById(R.id.cell_crs)).setText(getTableCellDisplay(form.getCourseAbbr()));
				((TextView) row.findViewById(R.id.cell_class)).setText(getTableCellDisplay(form.getClassType()));
				((TextView) row.findViewById(R.id.cell_dist)).setText(getTableCellDisplay(form.getDistanceText()));
				((TextView) row.findViewById(R.id.cell_type)).setText(getTableCellDisplay(form.getTrackType()));
				((TextView) row.findViewById(R.id.cell_sp)).setText(getTableCellDisplay(form.getHorseSp()));
				((TextView) row.findViewById(R.id.cell_pos)).setText(getTableCellDisplay(form.getHorsePosition()));

				recentFormTable.addView(row);
			}
		} else {
			recentFormFrame.setVisibility(View.GONE);
		}
		
		// set horse form summary table
		horseFormFrame.setVisibility(View.VISIBLE);
		horseFormTable.removeAllViews();
		
		View horseFormHeaderRow = inflater.inflate(R.layout.table_header_horse_form, null);
		horseFormTable.addView(horseFormHeaderRow);
		
		if (raceEntry.getHorse() != null 
				&& raceEntry.getHorse().getFormSummaryList() != null 
				&& raceEntry.getHorse().getFormSummaryList().size() > 0) {

			for (int i = 0; i < raceEntry.getHorse().getFormSummaryList().size(); i++) {
				FormSummary summary = raceEntry.getHorse().getFormSummaryList().get(i); 
				// Rows whose type is empty are skipped, but shading still follows i. For example,
				// if i = 1 is skipped, the rows for i = 0 and i = 2 are both grey and sit next to
				// each other.
				if (!summary.getType().equals("")){
					View row = inflater.inflate(R.layout.table_row_horse_form, null);
					
					// alternate table colours for odd and even rows
					if (i % 2 == 0) {
						row.setBackgroundColor(Constants.COLOR_CELL_LT_GREY);
					}
					
					((TextView) row.findViewById(R.id.cell_type)).setText(getTableCellDisplay(summary.getType()));
					((TextView) row.findViewById(R.id.cell_starts)).setText(getTableCellDisplay(summary.getStarts()));
					((TextView) row.findViewById(R.id.cell_wins)).setText(getTableCellDisplay(summary.getWins()));
					((TextView) row.findViewById(R.id.cell_seconds)).setText(getTableCellDisplay(summary.getSeconds()));
					((TextView) row.findViewById(R.id.cell_thirds)).setText(getTableCellDisplay(summary.getThirds()));
					((TextView) row.findViewById(R.id.cell_winnings)).setText("\u00a3" + getTableCellDisplay(summary.getEarnings()));
					
					horseFormTable.addView(row);
				}
			}
		} else {
			horseFormFrame.setVisibility(View.GONE);
		}
		
		// set going summary table
		goingSummaryFrame.setVisibility(View.VISIBLE);
		goingSummaryTable.removeAllViews();
		
		// The header variable is reused for the going summary header.
		horseFormHeaderRow = inflater.inflate(R.layout.table_header_going_summary, null);
		goingSummaryTable.addView(horseFormHeaderRow);
		
		if (raceEntry.getHorse() != null 
				&& raceEntry.getHorse().getGoingSummaryList() != null 
				&& raceEntry.getHorse().getGoingSummaryList().size() > 0) {

			for (int i = 0; i < raceEntry.getHorse().getGoingSummaryList().size(); i++) {
				FormSummary summary = raceEntry.getHorse().getGoingSummaryList().get(i); 
				View row = inflater.inflate(R.layout.table_row_going_summary, null);
					
				// alternate table colours for odd and even rows
				if (i % 2 == 0) {
					row.setBackgroundColor(Constants.COLOR_CELL_LT_GREY);
				}
					
				((TextView) row.findViewById(R.id.cell_going)).setText(getTableCellDisplay(summary.getGoing()));
				((TextView) row.findViewById(R.id.cell_starts)).setText(getTableCellDisplay(summary.getStarts()));
				((TextView) row.findViewById(R.id.cell_wins)).setText(getTableCellDisplay(summary.getWins()));
				((TextView) row.findViewById(R.id.cell_seconds)).setText(getTableCellDisplay(summary.getSeconds()));
				((TextView) row.findViewById(R.id.cell_thirds)).setText(getTableCellDisplay(summary.getThirds()));
					
				goingSummaryTable.addView(row);
				
			}
		} else {
			goingSummaryFrame.setVisibility(View.GONE);
		}
		
		// show content frame
		loadingFrame.setVisibility(View.GONE);
		
		// bet button
		oddsButton.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						openBetSlipActivity(raceEntry);
					}
				});
		clearUp();
	}

	// Runs on every return to the screen, including coming back from the bet slip or login screen,
	// so the current runner is rendered again from the cache or fetched again.
	@Override
	protected void onResume() {
		super.onResume();

		if (displayRaceEntry != null) {
			if (displayeRaceEntryDetails.get(displayRaceEntry.getId()) != null) {
				raceEntry = displayeRaceEntryDetails.get(displayRaceEntry.getId());
				loadRaceEntry();

			} else {
				loadRaceEntryDetails();
			}

		} else {
			Log.e(TAG, "Error no race to get details on");
		}

	}

	// Does nothing when Coral betting is disabled. A negative _isBettingAllowed starts a location
	// check, and only when GPS is enabled. A value of 200 goes on to the login check and then the
	// bet slip. Any other value shows the not-allowed message. The first tap after the check has
	// started only shows a toast; the user must tap again once the check has updated
	// _isBettingAllowed.
	private void openBetSlipActivity(RaceEntry entry) {

		if (Constants.CORAL_BETTING_ENABLED) {

			if (_isBettingAllowed < 0) {
				LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				boolean isGPSEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
				if (!isGPSEnabled) {
					showEnableGPSMessage();
				} else {
					getCurrentLocation();
					Toast.makeText(this, getString(R.string.BETTING_EXCLUSION_ZONE_IN_PROGRESS), Toast.LENGTH_SHORT).show();
				}
			/*
			 * If betting is allowed then check if user is Logged In
			 */
			} else if (_isBettingAllowed == 200) {
			
				/*
				 * if user logged in goto betslip page
				 */
				if (isCoralLoggedIn() != null) {
					// The bet slip opens only when the race is already in displayeRaceDetails. Its
					// extras are the "HH:mm course" headline and the entry's toString text.
					if (displayeRaceDetails.get(displayRace.getId()) != null){
						race = displayeRaceDetails.get(displayRace.getId());
					
					Intent i = new Intent(this, CoralBetSlipActivity.class);
					i.putExtra("RaceDetails", df2.format(race.getDate()) + " " + race.getCourse().getName());
					i.putExtra("RaceEntry", entry.toString());
					startActivity(i);
					}
				} else {
					/*
					 * open user login page
					 */
					Intent i = new Intent(this, CoralAccountLogInOutActivity.class);
					startActivity(i);
				}
			/*
			 * if betting is not allowed show message
			 */
			} else {
	
				Toast.makeText(this, getString(R.string.BETTING_BOT_ALLOWED), Toast.LENGTH_SHORT).show();
	
			}
		}
		
	}
	
	/**
	 * If GPS enabled then get one shot update
	 */
	private void getCurrentLocation(){
		// Asks for one location fix delivered to this activity's onLocationChanged. With a null
		// looper the callback runs on the calling thread's looper, here the main thread. It uses
		// the inherited locationManager, not the local lm from openBetSlipActivity.
		criteria = new Criteria();
		locationManager.requestSingleUpdate(criteria, this, null);
	}
	
	/**
	 * Implement LocationListener methods
	 */
	public void onLocationChanged(Location location) {
		// Copies the fix into _currentLocation. The exclusion zone check is skipped once betting
		// is already allowed (200), and updates are removed so the listener stops after this fix.
		_currentLocation = new Location(location);
		if (_isBettingAllowed != 200) {
			checkBettingExclusionZones(_currentLocation);
		}
		
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}
	// The remaining LocationListener callbacks are required by the interface and intentionally do
	// nothing.
	public void onProviderDisabled(String provider) {
	}
	public void onProviderEnabled(String provider) {
	}
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
