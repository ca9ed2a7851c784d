/*
 * Checks, under Robolectric, that the three feed parsers turn hand-built XML into the model
 * objects the race screens read. The helper meeting builds one meeting holding a single race, and
 * entry builds one race entry with an optional predicted win position and an optional finish
 * position. cloths reduces an entry list to its cloth numbers so that a whole order can be
 * compared as one list. Each test parses one string and checks header dates, verdict order, result
 * filtering or recent-form fields.
 */
package com.garleria.ruk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garleria.ruk.android.format.GetMeetingsParser;
import com.garleria.ruk.android.format.GetRaceDetailsParser;
import com.garleria.ruk.android.format.GetRaceEntryParser;
import com.garleria.ruk.android.object.Meeting;
import com.garleria.ruk.android.object.Race;
import com.garleria.ruk.android.object.RaceEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/** The parsing and ordering rules that the race card and result screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RacingRulesTest {

	/**
	 * The course name is used both as the meeting id and as the course name. The day goes into the
	 * meeting's Date and also, with the fixed time 14:05:00, into its one race's Date, so a test
	 * can check that the race date keeps its time.
	 */
	private static String meeting(String course, String day, String abandoned) {
		return "<Meeting id=\"" + course + "\"><Date>" + day + "</Date><Abandoned>" + abandoned + "</Abandoned><Course id=\"1\"><Name>" + course
				+ "</Name></Course><Race id=\"9\"><Date>" + day + " 14:05:00</Date><Status>Declared</Status></Race></Meeting>";
	}

	/** Only the first meeting of each day carries the day's header; dates and abandonment are read. */
	@Test
	public void meetingsGetOneHeaderPerDay() throws Exception {
		// Ascot and Ayr share 2030-05-01 and Bath falls on the next day, so headers are expected
		// at positions 0 and 2 only.
		List<Meeting> meetings = new GetMeetingsParser().parseMeetings("<Meetings>" + meeting("Ascot", "2030-05-01", "No")
				+ meeting("Ayr", "2030-05-01", "Yes") + meeting("Bath", "2030-05-02", "No") + "</Meetings>");
		// The header reads as day name, two-digit day, month name and year; 2030-05-01 is a
		// Wednesday.
		assertEquals("Wednesday 01 May 2030", meetings.get(0).getHeaderDateText());
		assertNull(meetings.get(1).getHeaderDateText());
		assertEquals("Thursday 02 May 2030", meetings.get(2).getHeaderDateText());
		assertEquals("Yes", meetings.get(1).getAbandoned());
		assertEquals("Ayr", meetings.get(1).getCourse().getName());
		// Formatting the parsed race date back with dd/MM/yyyy HH:mm shows that both the day and
		// the 14:05 time were read.
		assertEquals("01/05/2030 14:05", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(meetings.get(1).getRaceList().get(0).getDate()));
	}

	/**
	 * The cloth number serves as the id, the Cloth and the horse name (H plus cloth). A null win
	 * leaves out the whole Expectation block, and a null place leaves out the Result block.
	 */
	private static String entry(int cloth, String status, String win, String place) {
		return "<RaceEntry id=\"" + cloth + "\"><Cloth>" + cloth + "</Cloth><RunnerStatus>" + status + "</RunnerStatus><Horse><Name>H" + cloth
				+ "</Name></Horse>"
				+ (win == null ? "" : "<Expectation><Predictor><PositionWin>" + win + "</PositionWin></Predictor></Expectation>")
				+ (place == null ? "" : "<Result><FinishPosition>" + place + "</FinishPosition><CasualtyReason>Fell</CasualtyReason></Result>") + "</RaceEntry>";
	}

	/**
	 * Keeps the entries' order, so list equality also checks ordering.
	 */
	private static List<String> cloths(List<RaceEntry> entries) {
		List<String> cloths = new ArrayList<String>();
		for (RaceEntry e : entries) {
			cloths.add(e.getCloth());
		}
		return cloths;
	}

	/** The verdict: runners only, by predicted place (one without a prediction first), at most six. */
	@Test
	public void verdictKeepsTheSixBestPredictedRunners() throws Exception {
		// Cloth 2 is a NonRunner and cloth 6 has no prediction; cloths 1, 3, 4, 5, 7 and 8 are
		// predicted 5, 2, 7, 1, 3 and 4.
		String xml = "<Race id=\"1\"><Status>Declared</Status><Course id=\"2\"><CountryCode>GB</CountryCode></Course>" + entry(1, "Runner", "5", null)
				+ entry(2, "NonRunner", null, null) + entry(3, "Runner", "2", null) + entry(4, "Runner", "7", null) + entry(5, "Runner", "1", null)
				+ entry(6, "Runner", null, null) + entry(7, "Runner", "3", null) + entry(8, "Runner", "4", null) + "</Race>";
		Race race = new GetRaceDetailsParser().parseRaceDetails(xml);
		// The full entry list keeps all eight, the non-runner included.
		assertEquals(8, race.getRaceEntryList().size());
		// Cloth 2 is dropped and cloth 6 comes first, followed by win positions 1 (cloth 5), 2
		// (3), 3 (7), 4 (8) and 5 (1). Cloth 4, predicted 7, would be seventh and is cut by the
		// limit of six.
		assertEquals(List.of("6", "5", "3", "7", "8", "1"), cloths(race.getRaceVerdictList()));
	}

	/** A run race drops the entries that did not finish (place 0) and reads the winner and the tote. */
	@Test
	public void resultDropsNonFinishersAndReadsWinnerAndTote() throws Exception {
		// Cloths 1, 2 and 3 finish 2, 0 and 1. The NonRunner element sits outside the entries,
		// Betting holds two TotePlace values, and Winner names H3.
		String xml = "<Race id=\"1\"><Status>Result</Status><Course id=\"2\"><CountryCode>GB</CountryCode></Course>" + entry(1, "Runner", "1", "2")
				+ entry(2, "Runner", "2", "0") + entry(3, "Runner", "3", "1") + "<NonRunner><HorseName>Gone Home</HorseName><Cloth>4</Cloth></NonRunner>"
				+ "<Betting><WinTime>1m 40.12s</WinTime><TotePlace>1.60</TotePlace><TotePlace>2.10</TotePlace></Betting>"
				+ "<Winner><WinningDistances>1, nk</WinningDistances><Horse><Name>H3</Name></Horse></Winner></Race>";
		Race race = new GetRaceDetailsParser().parseRaceDetails(xml);
		// Only cloth 2 (place 0) is dropped. Cloth 1 stays ahead of cloth 3 although 3 finished
		// first, so the list keeps document order rather than finishing order.
		assertEquals(List.of("1", "3"), cloths(race.getRaceEntryList()));
		assertEquals("Gone Home", race.getNonRunnerList().get(0).getHorseName());
		// Repeated TotePlace elements are collected in document order.
		assertEquals(List.of("1.60", "2.10"), race.getBetting().getTotePlaceList());
		assertEquals("H3", race.getWinner().getHorse().getName());
	}

	/** A runner's recent form keeps each race's course, date and place. */
	@Test
	public void recentFormReadsCourseAndDate() throws Exception {
		// The form race carries both a Course and a ShortName, and the check below expects the
		// full Course value from getCourseName.
		RaceEntry entry = new GetRaceEntryParser().parseRaceEntryDetails("<RaceEntry id=\"1\"><Cloth>1</Cloth><Horse id=\"h\"><Name>H</Name>"
				+ "<RecentForm><Race><Date>2030-04-02 14:00:00</Date><Course>Sandown</Course><ShortName>San</ShortName><Position>3</Position></Race>"
				+ "</RecentForm></Horse></RaceEntry>");
		assertEquals("Sandown", entry.getHorse().getRecentForm().getFormList().get(0).getCourseName());
		// The two-digit year pattern turns 2030-04-02 into 02/04/30.
		assertEquals("02/04/30", new SimpleDateFormat("dd/MM/yy").format(entry.getHorse().getRecentForm().getFormList().get(0).getDate()));
		assertEquals("3", entry.getHorse().getRecentForm().getFormList().get(0).getHorsePosition());
	}
}
