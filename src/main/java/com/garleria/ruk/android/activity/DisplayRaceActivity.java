/*
 * Displays the result of one race and lets the user step to the previous or next race of the same
 * meeting. Each resume, and each step, goes through loadRaceResult. It sets up the arrow buttons
 * from displayRace's position in displayMeeting, then starts GetRaceResultTask for displayRace's
 * id. When the task returns, the fetched Race is stored in race. loadRace then builds a
 * MergeAdapter of three parts: a details row, the entries that ran, and the key view. A failed
 * fetch goes to processException with the exception saved by the background step.
 */
package com.garleria.ruk.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.adaptor.RaceSummaryListAdapter;
import com.garleria.ruk.android.object.Betting;
import com.garleria.ruk.android.object.NonRunner;
import com.garleria.ruk.android.object.Race;
import com.garleria.ruk.android.object.RaceEntry;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

/**
 * The result of a race run: the race's details and tote returns above the runners in finishing
 * order (RaceSummaryListAdapter) and the key to the non-finisher codes. The race is displayRace;
 * its result is fetched with RukUrlRequest.getRaceDetailsRequest on each resume. When displayRace
 * belongs to displayMeeting, prev and next step through that meeting's races.
 */
public class DisplayRaceActivity extends RukActivity {

	public static String TAG = "DisplayRaceActivity";

	ImageButton back;
	ImageButton prev;
	ImageButton next;
	TextView raceInfoMain;
	TextView raceInfoSub;
	ListView raceListView;

	Race race;
	GetRaceResultTask raceResultTask;

	/**
	 * df2 gives the off time and df3 the day, both taken from race.getDate().
	 */
	DateFormat df2 = new SimpleDateFormat("HH:mm");
	DateFormat df3 = new SimpleDateFormat("dd/MM/yyyy");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_display_race);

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

		raceInfoMain = (TextView) findViewById(R.id.race_main_text);
		raceInfoSub = (TextView) findViewById(R.id.race_sub_text);
		raceListView = (ListView) findViewById(R.id.race_details_list);

		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		prev = (ImageButton) findViewById(R.id.prev_button);
		prev.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stepRace(-1);
			}
		});

		next = (ImageButton) findViewById(R.id.next_button);
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stepRace(1);
			}
		});

		track("/ResultsRace");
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

	@Override
	protected void onResume() {
		super.onResume();
		loadRaceResult();
	}

	/**
	 * The position of displayRace in displayMeeting's races, -1 when it is not one of them.
	 */
	private int getRacePosition() {
		// No meeting or no race list counts as not found, which loadRaceResult turns into hidden
		// arrows.
		if (displayMeeting == null || displayMeeting.getRaceList() == null) {
			return -1;
		}
		// indexOf compares with equals, so the result follows Race's equality; a race not in the
		// list gives -1.
		return displayMeeting.getRaceList().indexOf(displayRace);
	}

	private void stepRace(int step) {
		// With 5 races and displayRace at position 2, step -1 gives 1 and step 1 gives 3. A step
		// past either end leaves displayRace unchanged and starts no request.
		int position = getRacePosition() + step;
		if (position >= 0 && position < displayMeeting.getRaceList().size()) {
			displayRace = displayMeeting.getRaceList().get(position);
			loadRaceResult();
		}
	}

	private void loadRaceResult() {
		int position = getRacePosition();
		// The arrows are hidden only when displayRace is not in displayMeeting; the enabled flags
		// below then mark which directions can still be stepped.
		prev.setVisibility(position < 0 ? View.GONE : View.VISIBLE);
		next.setVisibility(position < 0 ? View.GONE : View.VISIBLE);
		prev.setEnabled(position > 0);
		// With 5 races, next is enabled at positions 0 to 3 and disabled at 4, while prev is
		// disabled only at 0; position >= 0 is tested first so getRaceList is not read when there
		// is no meeting.
		next.setEnabled(position >= 0 && position < displayMeeting.getRaceList().size() - 1);

		// A missing race is reported through processException(null) before any request, because
		// doRequest reads its id.
		if (displayRace == null) {
			processException(null);
		} else if (RukUtils.isNetworkAvailable(this)) {
			doRequest();
		} else {
			displayNetworkErrorDialog();
		}
	}

	@Override
	public void doRequest() {
		// The id is handed to the task when it is created, so a later change to displayRace does
		// not alter which race this task fetches.
		raceResultTask = new GetRaceResultTask(displayRace.getId());
		raceResultTask.execute();
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);
	}

	private void loadRace() {
		try {
			// Each header part falls back to "" when its source is missing, and trim drops the
			// space left when time or course is empty.
			String time = race.getDate() == null ? "" : df2.format(race.getDate());
			String day = race.getDate() == null ? "" : df3.format(race.getDate());
			String course = race.getCourse() == null || race.getCourse().getName() == null ? "" : race.getCourse().getName();
			raceInfoMain.setText((time + " " + course).trim());
			// The sub line is "distance, day", or whichever of the two is present, or "" when
			// neither is.
			if (race.getDistanceText() == null || race.getDistanceText().equals("")) {
				raceInfoSub.setText(day);
			} else {
				raceInfoSub.setText(day.equals("") ? race.getDistanceText() : race.getDistanceText() + ", " + day);
			}
		} catch (Exception e) {
		}

		MergeAdapter adapter = new MergeAdapter();

		// Inflated with no parent and added as a plain view, so it sits above the runner rows in
		// the merged list.
		View details = inflater.inflate(R.layout.list_row_display_race_details, null);
		((TextView) details.findViewById(R.id.race_detail_name)).setText(race.getTitle());
		((TextView) details.findViewById(R.id.race_detail_class)).setText("Class " + race.getRaceClass()
				+ ", " + race.getEligibility());
		((TextView) details.findViewById(R.id.race_detail_prize_money)).setText("\u00a3" + getTableCellDisplay(race.getPrizeMoney()));
		((TextView) details.findViewById(R.id.race_detail_runners)).setText(getTableCellDisplay(race.getRunners()));
		((TextView) details.findViewById(R.id.race_detail_nonrunners)).setText(getTableCellDisplay(getNonRunnersText(race.getNonRunnerList())));

		// A race with no betting data gets an empty Betting, so the tote cells below are filled
		// from its values instead of failing on null.
		Betting betting = race.getBetting() == null ? new Betting() : race.getBetting();
		((TextView) details.findViewById(R.id.race_detail_wintime)).setText(getTableCellDisplay(betting.getWinTime()));
		((TextView) details.findViewById(R.id.race_detail_totewin)).setText(getTableCellDisplay(betting.getToteWin()));
		((TextView) details.findViewById(R.id.race_detail_toteplace)).setText(getTableCellDisplay(
				betting.getTotePlaceList() == null ? null : TextUtils.join(" ", betting.getTotePlaceList())));
		((TextView) details.findViewById(R.id.race_detail_toteexacta)).setText(getTableCellDisplay(betting.getToteExacta()));
		((TextView) details.findViewById(R.id.race_detail_forecast)).setText(getTableCellDisplay(betting.getStraightForecast()));
		((TextView) details.findViewById(R.id.race_detail_tricast)).setText(getTableCellDisplay(betting.getTricast()));
		adapter.addView(details);

		// the non-runners are named above, the list holds those that ran
		List<RaceEntry> runners = new LinkedList<RaceEntry>();
		// Entries are matched on the exact status text "NonRunner"; any other status, null
		// included, stays in the list.
		for (RaceEntry entry : race.getRaceEntryList()) {
			if (!"NonRunner".equals(entry.getRunnerStatus())) {
				runners.add(entry);
			}
		}
		adapter.addAdapter(new RaceSummaryListAdapter(this, R.layout.list_row_race_details, runners));

		// The key to the non-finisher codes goes last, under the runners.
		adapter.addView(inflater.inflate(R.layout.include_race_dnf_key, null));

		raceListView.setAdapter(adapter);
		clearUp();
	}

	/**
	 * The non-runners as "Name (cloth)", comma separated; "" when there are none.
	 */
	private static String getNonRunnersText(List<NonRunner> nonRunners) {
		StringBuilder text = new StringBuilder();
		if (nonRunners != null) {
			for (NonRunner nr : nonRunners) {
				// The separator goes before every name but the first: Alpha with cloth 4 and Beta
				// with no cloth give "Alpha (4), Beta".
				if (text.length() > 0) {
					text.append(", ");
				}
				text.append(nr.getHorseName());
				// A null or empty cloth leaves just the name, with no empty brackets.
				if (nr.getCloth() != null && !nr.getCloth().equals("")) {
					text.append(" (").append(nr.getCloth()).append(")");
				}
			}
		}
		return text.toString();
	}

	private class GetRaceResultTask extends AsyncTask<String, Integer, Race> {
		private String _raceId;

		public GetRaceResultTask(String raceId) {
			_raceId = raceId;
		}

		@Override
		protected Race doInBackground(String... params) {
			// Cleared so that only a failure of this fetch reaches processException.
			returnedException = null;
			Race result = null;
			try {
				result = RukUrlRequest.getRaceDetailsRequest(_raceId);
			} catch (Exception e) {
				returnedException = e;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Race result) {
			// A null result means the fetch threw; race keeps the previous result until a new one
			// arrives.
			if (result == null) {
				processException(returnedException);
			} else {
				race = result;
				loadRace();
			}
			// The dialog is closed on both paths, after loadRace has filled the list.
			pd.dismiss();
		}
	}
}
