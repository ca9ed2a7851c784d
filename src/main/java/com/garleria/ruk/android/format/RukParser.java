/*
 * Defines the element and attribute names found in the app's XML feeds, groups them into one list
 * of accepted names per kind of request, and offers lenient helpers that turn raw feed text into
 * booleans, integers and dates. The nine tag lists are static but are filled only by the
 * constructor, so they stay null until a RukParser is created, and each new instance replaces them
 * for every reader of those fields. The conversion helpers do not throw on bad input; they fall
 * back to false, zero or the current time, and the integer and date helpers also log an error.
 * getIdTag reads the "id" attribute from the current element of an XmlPullParser, and the four
 * shared DateFormat fields supply the patterns passed to getParsedDate.
 */
package com.garleria.ruk.android.format;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class RukParser {
	/**
	 * Log tag used by getParsedInteger and getParsedDate when they fall back to a default value.
	 */
	public static final String TAG = "RukParser";
	/**
	 * The lowercase YOU_TUBE_* names below describe a video feed; none of them is placed in any of
	 * the tag lists built by the constructor.
	 */
	public static final String YOU_TUBE_PLAY_PREFIX_TAG = "http://gdata.youtube.com/feeds/api/videos/";
	public static final String YOU_TUBE_ENTRY_TAG = "entry";
	public static final String YOU_TUBE_MEDIA_TAG = "media";
	public static final String YOU_TUBE_ID_TAG = "id";
	public static final String YOU_TUBE_DURATION_TAG = "duration";
	public static final String YOU_TUBE_SECONDS_TAG = "seconds";
	/**
	 * These capitalised names differ from the lowercase "entry" above under String.equals, and
	 * VIDEO_ENTRY_TAG and VIDEO_CONTENT_TAG are the video names that the home page list accepts.
	 */
	public static final String VIDEO_ENTRY_TAG = "Entry";
	public static final String VIDEO_CONTENT_TAG = "Content";
	public static final String YOU_TUBE_THUMBNAIL_TAG = "thumbnail";
	public static final String YOU_TUBE_STASTICS_TAG = "statistics";
	public static final String YOU_TUBE_RATING_TAG = "rating";
	public static final String YOU_TUBE_VIEW_COUNT_TAG = "viewCount";
	public static final String YOU_TUBE_URL_TAG = "url";
	public static final String YOU_TUBE_AVERAGE_TAG = "average";
	public static final String YOU_TUBE_TITLE_TAG = "title";

	/**
	 * Several constants here share a string with another constant: RACE_STATUS_RESULT and
	 * RESULT_TAG are both "Result", and ID_TAG equals YOU_TUBE_ID_TAG. A list holding one of them
	 * therefore accepts the other as well.
	 */
	public static final String MEETING_TAG = "Meeting";
	public static final String RACE_TAG = "Race";
	public static final String CLASS_TAG = "Class";
	public static final String DISTANCE_TAG = "DistanceText";
	public static final String GOING_TAG = "Going";
	public static final String GOING_SUMMARY_TAG = "GoingSummary";
	public static final String GOING_BRIEF_TAG = "GoingBrief";
	public static final String WINNING_DISTANCES_TAG = "WinningDistances";
	public static final String RUNNERS_TAG = "Runners";
	public static final String NON_RUNNER_TAG = "NonRunner";
	public static final String WINNER_TAG = "Winner";
	public static final String JOCKEY_TAG = "Jockey";
	public static final String TRAINER_TAG = "Trainer";
	public static final String HORSE_TAG = "Horse";
	public static final String COURSE_TAG = "Course";
	public static final String COURSE_IMAGE_TAG = "CourseImage";
	public static final String AGE_TAG = "Age";
	public static final String NAME_TAG = "Name";
	public static final String CLOTH_TAG = "Cloth";
	public static final String SILK_DESCRPTION_TAG = "SilkDescription";
	public static final String SILK_IMAGE_TAG = "SilkImage";
	public static final String REVISION_TAG = "Revision";
	public static final String ABANDONED_TAG = "Abandoned";
	public static final String RACE_STATUS_RESULT = "Result";
	public static final String TRACK_TYPE_TAG = "TrackType";
	/**
	 * Differs from TITLE_TAG only in case, so the two never match each other under equals.
	 */
	public static final String TITLE_ATT_TAG = "title";
	public static final String TITLE_TAG = "Title";
	public static final String DATE_TAG = "Date";
	/**
	 * Attribute name that getIdTag searches for. It is lowercase, while BLOG_ID_TAG below is "ID",
	 * and the comparison is case-sensitive.
	 */
	public static final String ID_TAG = "id";
	public static final String STATUS_TAG = "Status";
	public static final String IMAGE_TAG = "Image";
	public static final String ITEM_TAG = "Item";
	public static final String ARTICLE_TAG = "Article";
	public static final String ICON_TAG = "Icon";
	public static final String STRAIGHT_FORECAST_TAG = "StraightForecast";
	public static final String TRICAST_TAG = "Tricast";
	public static final String RUK_RACE_TAG = "IsRUKRace";
	public static final String POSITION_TAG = "Position";

	public static final String BETTING_TAG = "Betting";

	public static final String OWNER_TAG = "Owner";

	public static final String TOTE_EXACTA_TAG = "ToteExacta";

	public static final String POSITION_JOCKEY_TAG = "PositionJockey";

	public static final String BREEDING_TAG = "Breeding";
	public static final String BRED_TAG = "Bred";
	public static final String HORSE_NAME_TAG = "HorseName";
	public static final String SHORT_FORM_TAG = "ShortForm";
	public static final String SHORT_NAME_TAG = "ShortName";
	public static final String RECENT_FORM_TAG = "RecentForm";
	public static final String OFFICIAL_RATING_TAG = "OfficialRating";
	public static final String SIREBRED_TAG = "SireBred";
	public static final String SIRENAME_TAG = "SireName";
	public static final String DAMSIRENAME_TAG = "DamSireName";
	public static final String DAMSIREBRED_TAG = "DamSireBred";
	public static final String DAMNAME_TAG = "DamName";
	public static final String DAMBRED_TAG = "DamBred";
	public static final String YEAR_TAG = "Year";
	public static final String EARNINGS_TAG = "Earnings";
	public static final String STARTS_TAG = "Starts";
	public static final String WINS_TAG = "Wins";
	/**
	 * Capitalised, so it is distinct from YOU_TUBE_SECONDS_TAG.
	 */
	public static final String SECONDS_TAG = "Seconds";
	public static final String THIRDS_TAG = "Thirds";
	public static final String RESULT_TAG = "Result";
	public static final String RESPONSE_TAG = "Response";
	public static final String CASUALTY_REASON_TAG = "CasualtyReason";
	public static final String WEIGHT_TAG = "Weight";
	public static final String FORM_SUMMARY_TAG = "FormSummary";
	public static final String AUTHOR_TAG = "Author";
	public static final String TEL_TAG = "Tel";
	public static final String DATE_PUBLISHED_TAG = "DatePublished";
	public static final String LABEL_TAG = "Label";
	public static final String PAGE_CONTENT_TAG = "PageContent";
	public static final String URL_TAG = "Url";
	public static final String SNAPSHOT_TAG = "Snapshot";
	public static final String SP_TAG = "SP";
	public static final String TYPE_TAG = "Type";
	public static final String DRAW_NUMBER_TAG = "DrawNumber";
	public static final String POSITION_PLACE_TAG = "PositionPlace";
	public static final String CORAL_PRICE = "CoralPrice";
	public static final String CORAL_EVENT_ID = "CoralEventID";
	public static final String CORAL_SELL_ID = "CoralSelID";
	public static final String CORAL_EWNum = "CoralEWNum";
	public static final String CORAL_EWDen = "CoralEWDen";
	public static final String CORAL_ODDS_TAG = "CoralOdds";
	public static final String POSITION_GOING_TAG = "PositionGoing";
	public static final String ISCORE_TAG = "iScore";
	public static final String TOTE_PLACE_TAG = "TotePlace";
	public static final String TOTE_WIN_TAG = "ToteWin";
	public static final String POSITION_WIN_TAG = "PositionWin";
	public static final String EXPECTATION_TAG = "Expectation";
	public static final String PREDICTOR_TAG = "Predictor";
	public static final String NAP_TAG = "Nap";
	public static final String TIPSTER_TAG = "Tipster";
	public static final String THUMBNAIL_TAG = "Thumbnail";
	public static final String VERDICT_TAG = "Verdict";
	public static final String LATEST_PRICE_DENOMINATOR_TAG = "LatestPriceDenominator";
	public static final String LATEST_PRICE_NUMERATOR_TAG = "LatestPriceNumerator";
	public static final String HORSE_DETAILS_TAG = "HorseDetails";
	public static final String RACE_DATE_TAG = "RaceDate";
	public static final String CONTENT_LOGO_TAG = "ContentLogo";
	public static final String MENU_LOGO_TAG = "MenuLogo";
	public static final String INFORMATION_TAG = "Information";
	public static final String RACE_TYPE_TAG = "RaceType";
	public static final String SIZE_TAG = "Size";
	public static final String FILENAME_TAG = "Filename";
	public static final String WIDTH_TAG = "Width";
	public static final String HEIGHT_TAG = "Height";
	public static final String SEX_TAG = "Sex";
	public static final String COUNTRY_CODE_TAG = "CountryCode";
	public static final String COUNTRY_NAME_TAG = "CountryName";
	public static final String PRIZE_MONEY_TAG = "PrizeMoney";
	/**
	 * These lowercase home page section names are not in TAGS_GET_HOME_PAGE, which holds only
	 * element names.
	 */
	public static final String HOME_RACES_TAG = "races";
	public static final String HOME_RESULTS_TAG = "results";
	public static final String HOME_BLOGS_TAG = "blog";
	public static final String HOME_NEWS_TAG = "news";
	public static final String HOME_VIDEOS_TAG = "video";
	public static final String ELIGIBILITY_TAG = "Eligibility";
	public static final String DRAW_ADVANTAGE_TAG = "DrawAdvantage";
	public static final String FINISH_POSITION_TAG = "FinishPosition";
	public static final String STARTING_PRICE_DENOMINATOR_TAG = "StartingPriceDenominator";
	public static final String STARTING_PRICE_NUMERATOR_TAG = "StartingPriceNumerator";
	public static final String WAS_FAVOURITE_TAG = "WasFavourite";
	public static final String WIN_TIME_TAG = "WinTime";
	public static final String IS_FAVOURITE_TAG = "IsFavourite";

	public static final String BLOG_ENTRY_TAG = "BlogEntry";
	/**
	 * Uppercase id element used by the tipster list, separate from the lowercase "id" attribute
	 * read by getIdTag.
	 */
	public static final String BLOG_ID_TAG = "ID";

	public static final String RACE_ENTRY_TAG = "RaceEntry";
	public static final String RACE_COURSE_SA = "SA";

	public static final String JOIN_OPTION_TAG = "JoinOption";

	public static final String RUNNER_STATUS_TAG = "RunnerStatus";

	public static final String TAG_RESTRICTED = "Restricted";
	public static final String TAG_PREMIUM = "Premium";
	public static final String TAG_SOURCE = "Source";

	/**
	 * Release and app version names are used only by the home page list.
	 */
	public static final String TAG_LATEST_RELEASE = "latestRelease";
	public static final String TAG_LATEST_RELEASE_MESSAGE = "latestReleaseNotes";
	public static final String TAG_LATEST_RELEASE_URL = "latestReleaseURL";
	public static final String TAG_STANDARD_APP_DETAILS = "standardAppVersion";
	public static final String TAG_BETTING_APP_DETAILS = "bettingAppVersion";

	// TAG SPREADS
	public static List<String> TAGS_GET_COURSES;
	/**
	 * Like TAGS_GET_COURSES above, each of these lists is public, static and non-final. Each stays
	 * null until the constructor runs, and each later construction swaps in a new fixed-size list.
	 */
	public static List<String> TAGS_GET_MEETINGS;
	public static List<String> TAGS_GET_RACE_DETAILS;
	public static List<String> TAGS_GET_RACE_ENTRY;
	public static List<String> TAGS_GET_NEWS;
	public static List<String> TAGS_GET_TIPSTERS;
	public static List<String> TAGS_GET_RACE_DATES;
	public static List<String> TAGS_GET_HOME_PAGE;
	public static List<String> TAGS_GET_TODAYS_TIPS;

	/**
	 * Date-only pattern. Like the other three formats, it uses the device's default locale and
	 * time zone, and it parses leniently by default, so an out-of-range month such as 13 rolls
	 * into the following year instead of failing.
	 */
	public static DateFormat dateFormatStandard = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Date and time with a 24-hour clock, because HH runs from 0 to 23.
	 */
	public static DateFormat dateFormatFull = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * Day-first short form. SimpleDateFormat places the two-digit year within the 80 years before
	 * and the 20 years after the moment this format was created.
	 */
	public static DateFormat dateFormatNews = new SimpleDateFormat("dd/MM/yy");

	/**
	 * Hours and minutes only. Fields missing from the pattern take their epoch defaults, so only
	 * the time of day in a parsed result is meaningful.
	 */
	public static DateFormat timeFormatRACE = new SimpleDateFormat("HH:mm");

	/**
	 * Scans every attribute of the current element and keeps the value of the last one named
	 * exactly "id". It returns an empty string when none matches, or when the parser is not on a
	 * start tag, because XmlPullParser then reports -1 attributes and the loop never runs.
	 */
	static String getIdTag(XmlPullParser xpp) {
		String ret = "";
		for (int i = 0; i < xpp.getAttributeCount(); i++) {
			// Skips attributes without a name, so the equals call below cannot dereference null.
			if (xpp.getAttributeName(i) != null) {
				if (xpp.getAttributeName(i).equals(ID_TAG)) {
					ret = xpp.getAttributeValue(i);
				}
			}
		}
		return ret;
	}

	/**
	 * Returns true only for text that parses as the integer 1 (such as "1", "01" or "+1") or for
	 * "y" in either case with surrounding spaces. Everything else gives false, including "0",
	 * "yes", null and " 1", because parseInt does not trim spaces.
	 */
	public static boolean getParsedBoolean(String raw) {
		boolean ret = false;
		try {
			Integer i = Integer.parseInt(raw);
			// The int literal makes Java unbox i, so this compares values rather than object
			// references.
			if (i == 1) {
				ret = true;
			}
		} catch (Exception e) {
		}

		// The "y" check runs only when the numeric check failed, so a parsed 1 is never
		// overridden.
		if (!ret) {
			try {
				if (raw.trim().equalsIgnoreCase("y")) {
					ret = true;
				}
			} catch (Exception e) {
				// Reached when raw is null, because trim() then throws.
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Never throws: for null, non-numeric text such as "12a", or out-of-range text such as
	 * "2147483648", it logs the error and returns 0. A caller therefore cannot tell a real "0"
	 * from bad input.
	 */
	public static Integer getParsedInteger(String raw) {
		Integer ret;
		try {
			ret = Integer.parseInt(raw);
		} catch (Exception e) {
			Log.e(RukParser.TAG, "Cannot parse Integer: " + e.toString());
			// The fallback is a newly boxed Integer, so callers must compare results with equals
			// rather than ==.
			ret = new Integer(0);
		}
		return ret;
	}

	/**
	 * Parses raw with the caller's format and returns the current time when parsing fails or
	 * either argument is null, so bad input looks like a valid date. DateFormat.parse(String)
	 * reads from the start and ignores trailing text, so a full date-time given with
	 * dateFormatStandard yields just its date part.
	 */
	public static Date getParsedDate(String raw, DateFormat dateFormat) {
		Date ret;
		try {
			ret = dateFormat.parse(raw);
		} catch (Exception e) {
			Log.e(RukParser.TAG, "Cannot parse Date: " + e.toString());
			// The fallback records the moment of the failed parse, so repeated failures return
			// different values.
			ret = new Date();
		}
		return ret;
	}

	/**
	 * Rebuilds all nine static tag lists each time it runs. Any code reading those lists must
	 * therefore run after at least one RukParser has been constructed, or it will get null.
	 */
	public RukParser() {
		// This ArrayList is replaced a few lines later by the Arrays.asList result, so only that
		// result is ever visible.
		TAGS_GET_COURSES = new ArrayList<String>();
		String[] courseTags = {
				COURSE_TAG,
				COURSE_IMAGE_TAG,
				NAME_TAG,
				COUNTRY_CODE_TAG,
				COUNTRY_NAME_TAG,
				INFORMATION_TAG,
				RACE_TYPE_TAG,
				SIZE_TAG,
				FILENAME_TAG,
				WIDTH_TAG,
				HEIGHT_TAG
		};
		// Arrays.asList returns a fixed-size list backed by the array, keeping its order; add or
		// remove throws UnsupportedOperationException, and contains checks are linear scans.
		TAGS_GET_COURSES = Arrays.asList(courseTags);

		TAGS_GET_MEETINGS = new ArrayList<String>();
		String[] getMeetingsTags = {
				MEETING_TAG,
				RACE_TAG,
				COURSE_TAG,
				COURSE_IMAGE_TAG,
				WINNER_TAG,
				JOCKEY_TAG,
				HORSE_TAG,
				TRAINER_TAG,
				REVISION_TAG,
				ABANDONED_TAG,
				DATE_TAG,
				STATUS_TAG,
				TITLE_TAG,
				TRACK_TYPE_TAG,
				RUNNERS_TAG,
				CLASS_TAG,
				PRIZE_MONEY_TAG,
				ELIGIBILITY_TAG,
				GOING_BRIEF_TAG,
				DISTANCE_TAG,
				NAME_TAG,
				COUNTRY_CODE_TAG,
				COUNTRY_NAME_TAG,
				INFORMATION_TAG,
				RACE_TYPE_TAG,
				SIZE_TAG,
				FILENAME_TAG,
				WIDTH_TAG,
				HEIGHT_TAG,
				CLOTH_TAG,
				SILK_DESCRPTION_TAG,
				SILK_IMAGE_TAG,
				WINNING_DISTANCES_TAG
		};
		// Meeting list: the meeting and race elements with their course, winner, runner silk and
		// going summary fields.
		TAGS_GET_MEETINGS = Arrays.asList(getMeetingsTags);

		TAGS_GET_RACE_DETAILS = new ArrayList<String>();
		String[] getRaceDetailsTags = {
				RACE_TAG,
				COURSE_TAG,
				COURSE_IMAGE_TAG,
				RACE_ENTRY_TAG,
				EXPECTATION_TAG,
				PREDICTOR_TAG,
				CORAL_ODDS_TAG,
				CORAL_EVENT_ID,
				CORAL_SELL_ID,
				CORAL_PRICE,
				CORAL_EWNum,
				CORAL_EWDen,
				HORSE_TAG,
				BETTING_TAG,
				NON_RUNNER_TAG,
				WINNER_TAG,
				RACE_STATUS_RESULT,
				CASUALTY_REASON_TAG,
				JOCKEY_TAG,
				TRAINER_TAG,
				REVISION_TAG,
				DATE_TAG,
				STATUS_TAG,
				TITLE_TAG,
				TRACK_TYPE_TAG,
				RUNNERS_TAG,
				CLASS_TAG,
				PRIZE_MONEY_TAG,
				ELIGIBILITY_TAG,
				GOING_BRIEF_TAG,
				DISTANCE_TAG,
				DRAW_ADVANTAGE_TAG,
				NAME_TAG,
				COUNTRY_CODE_TAG,
				COUNTRY_NAME_TAG,
				INFORMATION_TAG,
				RACE_TYPE_TAG,
				SIZE_TAG,
				FILENAME_TAG,
				WIDTH_TAG,
				HEIGHT_TAG,
				CLOTH_TAG,
				SILK_DESCRPTION_TAG,
				SILK_IMAGE_TAG,
				RUNNER_STATUS_TAG,
				LATEST_PRICE_NUMERATOR_TAG,
				LATEST_PRICE_DENOMINATOR_TAG,
				IS_FAVOURITE_TAG,
				POSITION_GOING_TAG,
				POSITION_JOCKEY_TAG,
				POSITION_PLACE_TAG,
				POSITION_WIN_TAG,
				WIN_TIME_TAG,
				TOTE_WIN_TAG,
				TOTE_PLACE_TAG,
				TOTE_EXACTA_TAG,
				STRAIGHT_FORECAST_TAG,
				TRICAST_TAG,
				FINISH_POSITION_TAG,
				STARTING_PRICE_DENOMINATOR_TAG,
				STARTING_PRICE_NUMERATOR_TAG,
				WAS_FAVOURITE_TAG,
				HORSE_NAME_TAG,
				HORSE_DETAILS_TAG,
				SHORT_FORM_TAG,
				OFFICIAL_RATING_TAG,
				AGE_TAG,
				WEIGHT_TAG,
				SEX_TAG,
				ISCORE_TAG,
				DRAW_NUMBER_TAG,
				RUK_RACE_TAG,
				VERDICT_TAG,
				BRED_TAG,
				WINNING_DISTANCES_TAG

		};
		// Race detail list: adds betting, tote, forecast, finishing and horse detail fields to the
		// race fields. It accepts "Result" through RACE_STATUS_RESULT.
		TAGS_GET_RACE_DETAILS = Arrays.asList(getRaceDetailsTags);

		TAGS_GET_RACE_ENTRY = new ArrayList<String>();
		String[] getRaceEntryTags = {
				RACE_ENTRY_TAG,
				RACE_STATUS_RESULT,
				HORSE_TAG,
				JOCKEY_TAG,
				TRAINER_TAG,
				OWNER_TAG,
				HORSE_DETAILS_TAG,
				EXPECTATION_TAG,
				PREDICTOR_TAG,
				BREEDING_TAG,
				FORM_SUMMARY_TAG,
				CLOTH_TAG,
				SILK_DESCRPTION_TAG,
				SILK_IMAGE_TAG,
				RUNNER_STATUS_TAG,
				FINISH_POSITION_TAG,
				STARTING_PRICE_DENOMINATOR_TAG,
				STARTING_PRICE_NUMERATOR_TAG,
				WAS_FAVOURITE_TAG,
				NAME_TAG,
				BRED_TAG,
				SHORT_FORM_TAG,
				DISTANCE_TAG,
				OFFICIAL_RATING_TAG,
				AGE_TAG,
				WEIGHT_TAG,
				SEX_TAG,
				DAMNAME_TAG,
				DAMBRED_TAG,
				SIRENAME_TAG,
				SIREBRED_TAG,
				DAMSIRENAME_TAG,
				DAMSIREBRED_TAG,
				TYPE_TAG,
				GOING_TAG,
				GOING_SUMMARY_TAG,
				STARTS_TAG,
				WINS_TAG,
				SECONDS_TAG,
				THIRDS_TAG,
				EARNINGS_TAG,
				COUNTRY_CODE_TAG,
				YEAR_TAG,
				LATEST_PRICE_DENOMINATOR_TAG,
				LATEST_PRICE_NUMERATOR_TAG,
				IS_FAVOURITE_TAG,
				POSITION_GOING_TAG,
				POSITION_JOCKEY_TAG,
				POSITION_PLACE_TAG,
				POSITION_WIN_TAG,
				ISCORE_TAG,
				DRAW_NUMBER_TAG,
				RACE_TAG,
				RECENT_FORM_TAG,
				DATE_TAG,
				TRACK_TYPE_TAG,
				RACE_TYPE_TAG,
				GOING_TAG,
				CLASS_TAG,
				SHORT_NAME_TAG,
				SP_TAG,
				POSITION_TAG,
				SNAPSHOT_TAG,
				CORAL_ODDS_TAG,
				CORAL_EVENT_ID,
				CORAL_SELL_ID,
				CORAL_PRICE,
				CORAL_EWNum,
				CORAL_EWDen,
				COURSE_TAG

		};
		// GOING_TAG appears twice in this array. contains is unaffected, but size() counts both
		// entries.
		TAGS_GET_RACE_ENTRY = Arrays.asList(getRaceEntryTags);

		TAGS_GET_NEWS = new ArrayList<String>();
		String[] getNewsTags = {
				TITLE_TAG,
				PAGE_CONTENT_TAG,
				IMAGE_TAG,
				DATE_PUBLISHED_TAG,
				TAG_RESTRICTED,
				TAG_PREMIUM,
				TAG_SOURCE
		};
		// News article list: title, content, image, publish date and the access flags.
		TAGS_GET_NEWS = Arrays.asList(getNewsTags);

		TAGS_GET_TIPSTERS = new ArrayList<String>();
		String[] getTipsterTags = {
				AUTHOR_TAG,
				ICON_TAG,
				BLOG_ID_TAG,
				DATE_TAG,
				PAGE_CONTENT_TAG,
				TAG_RESTRICTED,
				TAG_PREMIUM,
				TAG_SOURCE
		};
		// Tipster list: uses the uppercase "ID" element rather than the "id" attribute.
		TAGS_GET_TIPSTERS = Arrays.asList(getTipsterTags);

		TAGS_GET_RACE_DATES = new ArrayList<String>();
		String[] getRaceDates = {
				COURSE_TAG,
				NAME_TAG,
				COUNTRY_CODE_TAG,
				COUNTRY_NAME_TAG,
				RACE_DATE_TAG,
		};
		// The trailing comma in the initializer adds no element, so this list holds five names.
		TAGS_GET_RACE_DATES = Arrays.asList(getRaceDates);

		TAGS_GET_HOME_PAGE = new ArrayList<String>();
		String[] getHomePageTags = {
				ITEM_TAG,
				MEETING_TAG,
				VIDEO_ENTRY_TAG,
				ARTICLE_TAG,
				COURSE_TAG,
				COURSE_IMAGE_TAG,
				RACE_TAG,
				RACE_ENTRY_TAG,
				EXPECTATION_TAG,
				HORSE_TAG,
				BLOG_ENTRY_TAG,
				REVISION_TAG,
				DATE_TAG,
				NAME_TAG,
				COUNTRY_CODE_TAG,
				RACE_TYPE_TAG,
				SIZE_TAG,
				FILENAME_TAG,
				WIDTH_TAG,
				HEIGHT_TAG,
				STATUS_TAG,
				DISTANCE_TAG,
				LATEST_PRICE_DENOMINATOR_TAG,
				LATEST_PRICE_NUMERATOR_TAG,
				SILK_IMAGE_TAG,
				TITLE_TAG,
				VIDEO_CONTENT_TAG,
				PAGE_CONTENT_TAG,
				IMAGE_TAG,
				DATE_PUBLISHED_TAG,
				AUTHOR_TAG,
				ICON_TAG,
				ID_TAG,
				TAG_RESTRICTED,
				TAG_PREMIUM,
				TAG_SOURCE,
				TAG_LATEST_RELEASE,
				TAG_LATEST_RELEASE_MESSAGE,
				TAG_LATEST_RELEASE_URL,
				TAG_STANDARD_APP_DETAILS,
				TAG_BETTING_APP_DETAILS
		};
		// Home page list: mixes meeting, race, article, blog and video names with release details.
		// Its "id" entry also equals YOU_TUBE_ID_TAG.
		TAGS_GET_HOME_PAGE = Arrays.asList(getHomePageTags);

		TAGS_GET_TODAYS_TIPS = new ArrayList<String>();
		String[] getTodaysTodaysTags = {
				TIPSTER_TAG,
				NAP_TAG,
				NAME_TAG,
				DATE_TAG,
				RACE_TAG,
				THUMBNAIL_TAG,
				CLOTH_TAG,
				COURSE_TAG,
				HORSE_TAG,
				MEETING_TAG,
				LATEST_PRICE_DENOMINATOR_TAG,
				LATEST_PRICE_NUMERATOR_TAG,
				STATUS_TAG,
				DISTANCE_TAG,
				RUK_RACE_TAG,
				TAG_RESTRICTED,
				TAG_PREMIUM,
				TAG_SOURCE
		};
		// Today's tips list: tipster, nap, runner, price and race status fields, plus the same
		// three access flags as news.
		TAGS_GET_TODAYS_TIPS = Arrays.asList(getTodaysTodaysTags);
	}

}
