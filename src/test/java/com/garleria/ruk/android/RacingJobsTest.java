/*
 * Walks the racing screens from the launcher under Robolectric, checking the texts each screen
 * shows against the race, course and result data served in the tests. screen and collect flatten
 * the visible view tree into a list of texts in layout order. They expand each ListView through
 * its adapter, so rows that are not laid out count too. until runs the app with Host.follow until
 * a screen of a given type shows a text, and fails listing what it saw otherwise. raceCard and
 * results build on home to reach a fixed point, the 14:05 at Ascot or a chosen results day, so
 * each test starts again from the launcher. Many asserts compare ordered sublists, so a change in
 * layout order or in which views are hidden changes them.
 */
package com.garleria.ruk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garleria.ruk.android.activity.AboutICardActivity;
import com.garleria.ruk.android.activity.CoursesActivity;
import com.garleria.ruk.android.activity.DisplayCourseActivity;
import com.garleria.ruk.android.activity.DisplayCourseForRaceActivity;
import com.garleria.ruk.android.activity.DisplayFutureRaceEntryActivity;
import com.garleria.ruk.android.activity.DisplayMeetingForecastActivity;
import com.garleria.ruk.android.activity.DisplayMeetingResultsActivity;
import com.garleria.ruk.android.activity.DisplayRaceActivity;
import com.garleria.ruk.android.activity.DisplayRaceForecastActivity;
import com.garleria.ruk.android.activity.HomeActivity;
import com.garleria.ruk.android.activity.MoreActivity;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RaceCardActivity;
import com.garleria.ruk.android.activity.ResultsActivity;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.start.Host;
import com.garleria.ruk.android.util.RukUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Race cards, a race card, a runner, courses, results, a race's result, the iCard. */
@RunWith(RobolectricTestRunner.class)
public class RacingJobsTest {

	@Before
	public void setUp() throws Exception {
		Host.boot();
	}

	/** The texts that the screen shows, all the rows of its lists included. */
	static List<String> screen(Activity a) {
		List<String> texts = new ArrayList<String>();
		// Starting at the decor view takes in title bars and bottom bars as well as the content.
		collect(a.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		// A view that is not VISIBLE is skipped with all its children. This is why texts on hidden
		// tabs drop out, as the assertFalse checks rely on.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// A ListView's own children are not visited; each adapter row is built fresh instead. This
		// covers rows off the screen without counting the laid-out rows twice, and lists inside
		// rows are expanded the same way.
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			ListAdapter adapter = ((ListView) v).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				collect(adapter.getView(i, null, (ListView) v), texts);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
	}

	/** Runs the app until a screen of the given type shows the text. */
	static Activity until(Activity from, Class<?> type, String text) throws Exception {
		// Follow returns the activity it stopped on; the assert repeats the check and prints that
		// activity's texts on failure.
		Activity a = Host.follow(from, 20000, now -> type.isInstance(now) && screen(now).contains(text));
		assertTrue(type.getSimpleName() + " should show " + text + ", shows " + a + " " + screen(a), type.isInstance(a) && screen(a).contains(text));
		return a;
	}

	/** The launcher's splash, settled on the home screen: where every user starts. */
	static Activity home() throws Exception {
		return until(Host.launch(Host.intentFor(null)), HomeActivity.class, "Today's Racing");
	}

	/** Taps the row of the list that shows the text. */
	static void tapRow(Activity a, int list, String text) {
		// A row matches only when one of its texts equals the given text exactly. This differs
		// from HomeJobsTest.tap, which matches part of a row.
		ListView lv = a.findViewById(list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			List<String> row = new ArrayList<String>();
			collect(lv.getAdapter().getView(i, null, lv), row);
			if (row.contains(text)) {
				// The position is also passed as the item id.
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + screen(a));
	}

	static void assertShows(Activity a, String... texts) {
		// containsAll ignores order and how often a text appears.
		assertTrue(screen(a) + " should hold " + List.of(texts), screen(a).containsAll(List.of(texts)));
	}

	/** Nothing started a screen. */
	static void assertStays() {
		// Idling the main looper first runs any posted work, so a start it would queue is seen
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Home, race cards, Ascot, the 14:05. */
	static Activity raceCard() throws Exception {
		// Each step waits for its screen before tapping. The last click selects the card tab, so
		// callers begin on the race card of the 14:05.
		Activity a = home();
		a.findViewById(R.id.race_card_button).performClick();
		a = until(a, RaceCardActivity.class, "ASCOT");
		tapRow(a, R.id.meeting_list, "ASCOT");
		a = until(a, DisplayMeetingForecastActivity.class, "Silver Ring Fillies' Stakes");
		tapRow(a, R.id.race_summary_list, "Silver Ring Fillies' Stakes");
		a = until(a, DisplayRaceForecastActivity.class, "14:05 Ascot");
		a.findViewById(R.id.card_button).performClick();
		return a;
	}

	/** The results screen from the bottom bar, stepped back to daysBack days before today. */
	static Activity results(int daysBack, String shows) throws Exception {
		Activity a = home();
		a.findViewById(R.id.results_button).performClick();
		a = until(a, ResultsActivity.class, "Results");
		// Steps forward until next_day is disabled, which is taken as today, then back daysBack
		// times. For example, results(1, "KEMPTON") ends on yesterday's results.
		while (a.findViewById(R.id.next_day).isEnabled()) {
			a.findViewById(R.id.next_day).performClick();
		}
		for (int i = 0; i < daysBack; i++) {
			a.findViewById(R.id.prev_day).performClick();
		}
		return until(a, ResultsActivity.class, shows);
	}

	@Test
	public void raceCardsListTodaysAndTomorrowsMeetings() throws Exception {
		Activity a = home();
		a.findViewById(R.id.race_card_button).performClick();
		a = until(a, RaceCardActivity.class, "KEMPTON");
		// The first 18 texts fix the order: today's meetings, then tomorrow's, each with its
		// country and first-to-last race times, or the abandoned notice.
		assertEquals(List.of("Race cards", "Today's racecards", "ASCOT", "Great Britain", "13:30 - 14:40", "LEOPARDSTOWN", "Ireland", "15:15 - 15:50",
				"MUSSELBURGH", "Great Britain", "Meeting abandoned", "Tomorrow's racecards", "LEOPARDSTOWN", "Ireland", "14:10", "KEMPTON",
				"Great Britain", "18:00 - 18:30"), screen(a).subList(0, 18));
		// The abandoned meeting's row starts no screen.
		tapRow(a, R.id.meeting_list, "MUSSELBURGH");
		assertStays();
		tapRow(a, R.id.meeting_list, "KEMPTON");
		a = until(a, DisplayMeetingForecastActivity.class, "Evening Sprint Handicap");
		assertShows(a, "Kempton", "18:00", "4 run, C5 6f", "Staines Road Handicap", "18:30", "3 run, C4 1m 2f");
	}

	@Test
	public void raceCardShowsItsTabsAndStepsThroughTheMeeting() throws Exception {
		Activity a = raceCard();
		assertShows(a, "Silver Ring Fillies' Stakes", "Class 3, 3yo, 4 runners, \u00a39,000 prize", "Velvet Rope", "6/4", "Tin Soldier", "NR");
		assertEquals(View.VISIBLE, a.findViewById(R.id.LLAdArea).getVisibility());
		a.findViewById(R.id.predictor_button).performClick();
		assertShows(a, "Velvet Rope", "1st", "Northern Reel", "3rd");
		a.findViewById(R.id.verdict_button).performClick();
		// Texts 2 to 19 skip the first two, and give the verdict followed by the iCard's rows of
		// four: number, name, place and price.
		assertEquals(List.of("Velvet Rope has the best form and should follow up.", "The iCard", "1", "Velvet Rope", "1st", "6/4", "2", "Quiet Storm", "2nd",
				"5/2", "5", "Northern Reel", "3rd", "8/1", "3", "Saffron Sky", "4th", "6/1"), screen(a).subList(2, 20));
		a.findViewById(R.id.card_button).performClick();
		ListView card = a.findViewById(R.id.race_details_list);
		// The link lives inside the first row, so it is clicked on a freshly built row view; this
		// shows the prize and the draw note.
		card.getAdapter().getView(0, null, card).findViewById(R.id.race_link_text).performClick();
		assertShows(a, "\u00a39,000", "Low numbers have a slight edge on the round course.");
		a.findViewById(R.id.next_button).performClick();
		a = until(a, DisplayRaceForecastActivity.class, "Queen Anne Mile Handicap");
		assertShows(a, "14:40 Ascot", "\u00a315,000");
		// The draw note opened on the 14:05 does not carry over to the next race.
		assertFalse(screen(a).contains("Low numbers have a slight edge on the round course."));
		// The 14:40 is the meeting's last race, so there is no next race.
		assertFalse(a.findViewById(R.id.next_button).isEnabled());
		// the home screen's layover ad opens its race on its own (RACE_ID)
		a.findViewById(R.id.home_button).performClick();
		a = until(a, HomeActivity.class, "Today's Racing");
		a.findViewById(R.id.imageFullScreen).performClick();
		a = until(a, DisplayRaceForecastActivity.class, "Silver Ring Fillies' Stakes");
		// A race opened by the ad stands alone, so its prev and next buttons are gone rather than
		// disabled.
		assertEquals(View.GONE, a.findViewById(R.id.prev_button).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.next_button).getVisibility());
	}

	@Test
	public void runnerShowsFormAndItsPriceFollowsTheLocationCheck() throws Exception {
		Activity a = raceCard();
		a.findViewById(R.id.prev_button).performClick(); // the 13:30 has been run: its notice shows, and the 14:05's card stays what is tapped
		a = until(a, DisplayRaceForecastActivity.class, a.getString(R.string.race_run_error_text));
		tapRow(a, R.id.race_details_list, "Velvet Rope");
		a = until(a, DisplayFutureRaceEntryActivity.class, "Velvet Rope");
		assertShows(a, "3 / 8-9 / f", "Red Carpet (GB)", "Soft Touch (GB)", "Silk Road (IRE)", "Velvet Partnership", "Goo", "2/1", "\u00a36,100", "Good to Firm");
		// Setting -1 puts the betting check in progress, so the price button only shows a toast.
		RukActivity._isBettingAllowed = -1;
		a.findViewById(R.id.horse_odds_button).performClick();
		assertEquals(a.getString(R.string.BETTING_EXCLUSION_ZONE_IN_PROGRESS), ShadowToast.getTextOfLatestToast());
		Location paris = new Location(LocationManager.GPS_PROVIDER);
		paris.setLatitude(48.85);
		paris.setLongitude(2.35);
		// A location in Paris ends the check with a value of 0 or more that does not allow
		// betting. The price tap then shows the not-allowed toast and opens no bet slip, unlike
		// the 200 reached near Ascot in HomeJobsTest.
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(paris);
		Host.follow(a, 10000, now -> RukActivity._isBettingAllowed >= 0);
		a.findViewById(R.id.horse_odds_button).performClick();
		assertEquals(a.getString(R.string.BETTING_BOT_ALLOWED), ShadowToast.getTextOfLatestToast());
		assertStays();
		// Next steps to the next runner of the same race.
		a.findViewById(R.id.next_button).performClick();
		a = until(a, DisplayFutureRaceEntryActivity.class, "Quiet Storm");
		assertShows(a, "Thunder Bay (GB)", "Stormy Weather Club");
	}

	@Test
	public void courseOfARaceShowsItsInformationAndMap() throws Exception {
		Activity race = raceCard();
		ListView card = race.findViewById(R.id.race_details_list);
		card.getAdapter().getView(0, null, card).findViewById(R.id.race_link_text).performClick();
		race.findViewById(R.id.course_info_button).performClick();
		Activity a = until(race, DisplayCourseForRaceActivity.class, "Great Britain");
		assertShows(a, "Ascot");
		// The shadow records the HTML handed to loadData.
		assertTrue(shadowOf((WebView) a.findViewById(R.id.course_info_view)).getLastLoadData().data.contains("stiff uphill finish"));
		a.findViewById(R.id.course_map_button).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.course_map_frame).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.course_info_frame).getVisibility());
		// opened again, the course starts on its information, whichever tab was last left
		a.finish();
		race.findViewById(R.id.course_info_button).performClick();
		a = until(race, DisplayCourseForRaceActivity.class, "Great Britain");
		assertEquals(View.VISIBLE, a.findViewById(R.id.course_info_frame).getVisibility());
		assertFalse(a.findViewById(R.id.course_info_button).isEnabled());
	}

	@Test
	public void coursesOpenACourseAndItsDaysResults() throws Exception {
		Activity a = home();
		a.findViewById(R.id.more_button).performClick();
		a = until(a, MoreActivity.class, "Courses");
		a.findViewById(R.id.more_courses_button).performClick();
		a = until(a, CoursesActivity.class, "Musselburgh");
		// Texts 1 to 12 are section letters, each followed by its course and country code.
		assertEquals(List.of("A", "Ascot", "GB", "K", "Kempton", "GB", "L", "Leopardstown", "IE", "M", "Musselburgh", "GB"), screen(a).subList(1, 13));
		tapRow(a, R.id.course_list, "Kempton");
		a = until(a, DisplayCourseActivity.class, "Kempton");
		assertTrue(shadowOf((WebView) a.findViewById(R.id.course_info_view)).getLastLoadData().data.contains("floodlights"));
		a.findViewById(R.id.course_results_button).performClick();
		// Yesterday is now less 86400000 ms, in the long day format that the course dates list
		// shows.
		String yesterday = new SimpleDateFormat("EEEE, dd MMMM yyyy").format(new Date(System.currentTimeMillis() - 86400000L));
		a = until(a, DisplayCourseActivity.class, yesterday);
		tapRow(a, R.id.course_dates_list, yesterday);
		a = until(a, DisplayMeetingResultsActivity.class, "Quiet Storm (1)");
		assertShows(a, "Kempton", "17:40", "Northern Reel (1)", "18:10", "Red Ledger (3)", "18:40");
	}

	@Test
	public void resultsGoBackDayByDay() throws Exception {
		Activity a = results(0, "MUSSELBURGH");
		// Today's full screen is compared, so no other text may appear.
		assertEquals(List.of("Results", "Today", "ASCOT", "GB", "13:30", "MUSSELBURGH", "GB", "Abandoned"), screen(a));
		tapRow(a, R.id.results_list, "MUSSELBURGH");
		assertStays();
		a.findViewById(R.id.prev_day).performClick();
		a = until(a, ResultsActivity.class, "KEMPTON");
		a.findViewById(R.id.prev_day).performClick();
		// Two days back holds no meetings and shows the no-results text.
		a = until(a, ResultsActivity.class, a.getString(R.string.no_results_text));
		a.findViewById(R.id.next_day).performClick();
		a = until(a, ResultsActivity.class, "Yesterday");
		tapRow(a, R.id.results_list, "KEMPTON");
		a = until(a, DisplayMeetingResultsActivity.class, "Quiet Storm (1)");
		assertShows(a, "Kempton", "17:40", "Northern Reel (1)", "R Dunmore", "18:10", "Red Ledger (3)", "18:40");
		// seven days back is as far as it goes, also when the screen opens again on that day
		a = results(7, RukUtils.getResultsDisplayDate(-7));
		assertFalse(a.findViewById(R.id.prev_day).isEnabled());
		a = home();
		a.findViewById(R.id.results_button).performClick();
		a = until(a, ResultsActivity.class, RukUtils.getResultsDisplayDate(-7));
		assertFalse(a.findViewById(R.id.prev_day).isEnabled());
	}

	@Test
	public void raceResultShowsFinishingOrderAndReturns() throws Exception {
		Activity a = results(1, "KEMPTON");
		tapRow(a, R.id.results_list, "KEMPTON");
		a = until(a, DisplayMeetingResultsActivity.class, "Quiet Storm (1)");
		tapRow(a, R.id.race_summary_list, "Quiet Storm (1)");
		a = until(a, DisplayRaceActivity.class, "Lightning Fillies' Handicap");
		// The non-runner appears once as "Saffron Sky (3)" in its own section. The assert below
		// shows its plain name is not among the finishers.
		assertEquals(List.of("18:40 Kempton", "1m, " + new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L)),
				"Lightning Fillies' Handicap", "Class 4, 3yo+", "Prize money", "\u00a35,100", "Runners", "3", "Winning time", "1m 39.85s", "Non-runners",
				"Saffron Sky (3)", "Tote win", "2.80", "Tote place", "1.50 1.70 2.20", "Exacta", "6.40", "Forecast", "5.92", "Tricast", "18.75", "1", "1",
				"Quiet Storm", "2/1", "2", "2", "Velvet Rope", "9/4", "3", "4", "Harbour Light", "4/1"), screen(a).subList(0, 34));
		assertFalse(screen(a).contains("Saffron Sky"));
		a.findViewById(R.id.prev_button).performClick();
		a = until(a, DisplayRaceActivity.class, "Sunbury Handicap");
		List<String> order = screen(a);
		// Each finisher gives four texts, ending in its name and price. The slice runs from two
		// before the first name to two after the last, covering three rows of twelve texts in
		// finishing order.
		assertEquals(List.of("1", "3", "Red Ledger", "11/4", "2", "1", "Misty Fell", "6/1", "3", "4", "Copper Kettle", "3/1"),
				order.subList(order.indexOf("Red Ledger") - 2, order.indexOf("Copper Kettle") + 2));
	}

	@Test
	public void iCardOpensFromTheVerdictAndTheMoreMenu() throws Exception {
		Activity a = raceCard();
		a.findViewById(R.id.verdict_button).performClick();
		ListView verdict = a.findViewById(R.id.race_verdict_list);
		// The iCard explanation button sits in the last row of the verdict list.
		verdict.getAdapter().getView(verdict.getAdapter().getCount() - 1, null, verdict).findViewById(R.id.icard_explained_button).performClick();
		a = until(a, AboutICardActivity.class, "The iCard");
		// The iCard screen shows its title before its page arrives, so this waits for the WebView
		// to receive HTML.
		Host.follow(a, 10000, now -> shadowOf((WebView) now.findViewById(R.id.about_text)).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((WebView) a.findViewById(R.id.about_text)).getLastLoadDataWithBaseURL().data.contains("The iCard rates every runner"));
		a.findViewById(R.id.more_button).performClick();
		a = until(a, MoreActivity.class, "The iCard");
		a.findViewById(R.id.more_icard_button).performClick();
		// From the More menu the wait covers both the screen type and its loaded page in one
		// condition.
		a = Host.follow(a, 10000, now -> now instanceof AboutICardActivity && shadowOf((WebView) now.findViewById(R.id.about_text)).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((WebView) a.findViewById(R.id.about_text)).getLastLoadDataWithBaseURL().data.contains("The iCard rates every runner"));
	}
}
