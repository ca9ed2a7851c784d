/*
 * Gathers the app's shared settings as static constants: display colours for runners, cells,
 * meetings and account states, the network timeout, image sizes and type ids, API endpoint URLs
 * with tokens to fill in, query-parameter prefixes, numeric server response codes with matching
 * message texts, status and error strings, date patterns and watch-option ids. The only method
 * picks an analytics key from the betting flag. Because the class extends KeysConstants, that
 * class's static members can also be reached by naming this one, so callers can use a single class
 * for both.
 */
package com.garleria.ruk.android;

import android.graphics.Color;

public class Constants extends KeysConstants {	

	/**
	 * Get the Flurry API key depending on whether Coral betting is enabled
	 */
	public static String getFluryAPIKey() {
		// CORAL_BETTING_ENABLED is a boxed Boolean, so the ternary unboxes it on each call; with
		// the flag declared true just below, this returns the first key, and flipping the flag
		// switches the key with no other change.
		return CORAL_BETTING_ENABLED ? "FLURRY_API_KEY_CORAL_PLACEHOLDER" : "FLURRY_API_KEY_PLACEHOLDER";
	}
	
	
	/**
	 * Whether Coral betting is enabled
	 */
	public static final Boolean CORAL_BETTING_ENABLED = true;
	
	/**
	 * The colours used for RUNNER/NON-RUNNER status
	 */
	public static final int COLOR_RUNNER = Color.parseColor("#000000");
	/**
	 * Color.parseColor packs a six-digit hex string into an opaque ARGB int, so "#999999" becomes
	 * 0xFF999999; the same grey is used for abandoned meetings below, but the two are separate
	 * constants and changing one leaves the other alone.
	 */
	public static final int COLOR_NON_RUNNER = Color.parseColor("#999999");

	/**
	 * The colours used for Cell backgrounds (Grey/Light_Grey)
	 */
	public static final int COLOR_CELL_GREY = Color.parseColor("#cccccc");
	/**
	 * Two shades for cell backgrounds, #cccccc darker than #eeeeee; both parse to opaque ints like
	 * the colours above.
	 */
	public static final int COLOR_CELL_LT_GREY = Color.parseColor("#eeeeee");

	/**
	 * The colours used for Normal/Abandoned Meetings
	 */
	public static final int COLOR_MEETING_NORMAL = Color.parseColor("#055200");
	/**
	 * Normal meetings share the green #055200 with active accounts further down; each constant is
	 * independent, so a colour change must be made in every constant that should follow it.
	 */
	public static final int COLOR_MEETING_ABANDONED = Color.parseColor("#999999");
	
	/**
	 * The ACtive and Pending status colours 
	 */
	public static final int COLOR_ACCOUNT_STATUS_ACTIVE = Color.parseColor("#055200");
	/**
	 * Pending accounts use orange #FF9900, which parses to 0xFFFF9900.
	 */
	public static final int COLOR_ACCOUNT_STATUS_PENDING = Color.parseColor("#FF9900");
	
	/**
	 * The number of millis for API timeout of API calls
	 */
	public static final int NETWORK_TIMEOUT_MILLIS = 40000;
	
	/**
	 * The width/heights of the various image sizes 
	 */
	public static final int IMAGE_SIZE_LARGE = 960;
	/**
	 * Sizes halve from large to medium, 960 to 480, while small drops to 70 rather than continuing
	 * the halving.
	 */
	public static final int IMAGE_SIZE_MEDIUM = 480;
	public static final int IMAGE_SIZE_SMALL = 70;
	
	/**
	 * The image type identifiers
	 */
	public static final int IMAGE_TYPE_NORMAL = 50;
	/**
	 * Type ids run consecutively from 50 to 54 and sit apart from the 200, 500 and -1 result codes
	 * below, so a new image type needs a number not already in this range.
	 */
	public static final int IMAGE_TYPE_THUMBNAIL = 51;
	public static final int IMAGE_TYPE_SILK = 52;
	public static final int IMAGE_TYPE_YOU_TUBE = 53;
	public static final int IMAGE_TYPE_COURSE = 54;
	
	
	/**
	 * 200 and 500 are the HTTP success and server-error status numbers; RESULT_UNKNOWN is -1,
	 * which no HTTP status can take, so it can always be told apart from a real status.
	 */
	public static final int RESULT_OK = 200;
	public static final int RESULT_ERROR = 500;
	public static final int RESULT_UNKNOWN = -1;
	
	/**
	 * The ad types
	 */
	public static final String AD_TYPE_CONTEXTUAL = "context";
	public static final String AD_TYPE_OFFER = "offer";
	
	/**
	 * Fixed account credentials
	 */
	public static final String CHROMA_USER = "studio";
	public static final String CHROMA_PASS = "PASSWORD_PLACEHOLDER";
	
	/**
	 * The characters allowed in a password
	 */
	public static final String PASSWORD_APPROVED_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-!*()_+";
	
	/**
	 * The push notification keys
	 */
	public static final String PUSH_KEY_OPEN_RACECARD = "OPEN_RACECARD";
	public static final String PUSH_KEY_OPEN_URL = "OPEN_URL";
	
	/**
	 * The abandoned statuses of meetings and races
	 */
	public static final String MEETING_STATUS_ABANDONED = "Yes";
	/**
	 * Meetings and races mark abandonment with different strings, "Yes" and "Abandoned", so each
	 * check has to use its own constant.
	 */
	public static final String RACE_STATUS_ABANDONED = "Abandoned";
	
	/**
	 * The request parameters
	 */
	public static final String REQUEST_AUTH_TOKEN = "&strAuthtoken=";
	/**
	 * Every parameter prefix starts with "&", so it fits after an existing query string; for
	 * example REQUEST_URL_HOME + REQUEST_DEVICE_ID + an id gives ...strPlatform=ANDROID&device_id=
	 * followed by that id.
	 */
	public static final String REQUEST_DEVICE_ID = "&device_id=";
	public static final String REQUEST_DEVICE_NAME = "&device_name=";
	public static final String REQUEST_LOGIN_ACCESS_TOKEN = "&accessToken=";
	public static final String REQUEST_LOGIN_PASSWORD = "&password=";
	public static final String REQUEST_LOGIN_USERNAME = "&username=";
	public static final String REQUEST_PLATFORM = "&platform=";
	
	/**
	 * The request URLs of the API
	 */
	public static final String REQUEST_URL_HOME =                       	 "http://sso.tv.example/?c=x&m=get_home&strPlatform=ANDROID";
	public static final String REQUEST_URL_HOME_BET_OFFERS_LIST =            "http://sso.tv.example/?c=x&m=get_extra_bets&strPlatform=ANDROID";
	/**
	 * Path-style URLs carry a #NAME# token that must be replaced with a real id before use, as
	 * #RACE_ENTRY_ID# here; the ?c=x&m= style URLs above have no token and instead get &
	 * parameters appended.
	 */
	public static final String REQUEST_URL_RACE_ENTRY =                       "http://sso.tv.example/x/get_race_entry/#RACE_ENTRY_ID#";
	public static final String REQUEST_URL_RACE_DETAILS =               	  "http://sso.tv.example/x/get_race_details/#RACE_ID#";
	public static final String REQUEST_URL_RACE_DATES =               		  "http://sso.tv.example/x/get_race_dates/#COURSE_ID#";
	public static final String REQUEST_URL_NEWS_ARTICLES =                    "http://sso.tv.example/?c=x&m=get_ruk_news&strPlatform=ANDROID";
	public static final String REQUEST_URL_TIPSTERS =                    	  "http://sso.tv.example/?c=x&m=get_blog_entry_list&strPlatform=ANDROID";
	public static final String REQUEST_URL_TODAYS_TIPS =                      "http://sso.tv.example/?c=x&m=tips&strPlatform=ANDROID";
	/**
	 * Meetings, course meetings and results all use the same get_meetings path with #DATE# first;
	 * they differ only in the fixed trailing segments and in whether #COURSE_ID# fills the third
	 * segment after the date.
	 */
	public static final String REQUEST_URL_MEETINGS =                         "http://sso.tv.example/x/get_meetings/#DATE#/0/0/1/0/1";
	public static final String REQUEST_URL_MEETINGS_FOR_COURSE =             "http://sso.tv.example/x/get_meetings/#DATE#/0/#COURSE_ID#/0/0/0";
	public static final String REQUEST_URL_RESULTS = 						   "http://sso.tv.example/x/get_meetings/#DATE#/0/0/0/1/0";
	public static final String REQUEST_URL_WAYS_TO_WATCH =                    "http://sso.tv.example/xml/waystowatch";
	/**
	 * Points at YouTube's public feed service rather than the app's own host, so changing the host
	 * names here does not affect it.
	 */
	public static final String REQUEST_URL_VIDEO =                            "http://gdata.youtube.com/feeds/api/users/examplechannel/uploads";
	public static final String REQUEST_URL_ABOUT_US =                         "http://sso.tv.example/xml/about-us";
	public static final String REQUEST_URL_ABOUT_THE_ICARD =                  "http://sso.tv.example/xml/about-icard";
	public static final String REQUEST_URL_COURSES =                      	  "http://sso.tv.example/x/get_courses";
	/**
	 * Same path as the course list with #COURSE_ID# appended to fetch one course.
	 */
	public static final String REQUEST_URL_COURSE =                      	  "http://sso.tv.example/x/get_courses/#COURSE_ID#";

	
	
	/**
	 * The endpoint URLs above are written out in full rather than built from these bases, so
	 * editing a base here does not move them; only the account URLs further down are derived from
	 * a base constant.
	 */
	public static final String RUK_BASE_URL =                              "http://sso.tv.example/xml/";
	public static final String RUK_BASE_URL_X =                            "http://sso.tv.example/?c=x";
	public static final String ICARD_BASE_URL =                            "http://sso.tv.example/x/";

     /**
     * Account login url
     */
    public static final String RUK_ACCOUNT_LOGIN =                            "http://sso.tv.example/sso/login";

    public static final String RUK_ADS_REQUEST_URL =                          "http://sso.tv.example/x/get_android_marketing";
    /**
     * Key=value pairs for the marketing request, one per ad category; "+" stands for a space in
     * form encoding, so the first category reads home screen.
     */
    public static final String RUK_ADS_REQUEST_DATA_HOME =                    "category=home+screen";
    public static final String RUK_ADS_REQUEST_DATA_LAYOVER =             	  "category=Layover";
	public static final String RUK_ADS_REQUEST_DATA_RACECARDS =               "category=Racecards";
	
	public static final String RUK_ONE_ACCOUNT_BASE_URL =                     "http://sso.tv.example/";
	public static final String RUK_ONE_ACCOUNT_BASE_SECURE_URL =              "https://secure.tv.example/";
	/**
	 * Only login is built on the https base; the stream-status and request-stream URLs use the
	 * http base, so changing RUK_ONE_ACCOUNT_BASE_URL moves those two but not login.
	 */
	public static final String RUK_ONE_ACCOUNT_URL_LOGIN =                    RUK_ONE_ACCOUNT_BASE_SECURE_URL + "devices/login";
	public static final String RUK_ONE_ACCOUNT_URL_CHECK_STREAM_STATUS =      RUK_ONE_ACCOUNT_BASE_URL + "devices/stream_status";
	public static final String RUK_ONE_ACCOUNT_URL_START_STREAMING_CONTENT =  RUK_ONE_ACCOUNT_BASE_URL + "devices/request_stream";
	
	/**
	 * The response codes returned by the server
	 */
	public static final int RUK_RESPONSE_RECEIPT_VALIDATES =                  0;
	/**
	 * Every code is an offset from RUK_RESPONSE_RECEIPT_VALIDATES, which is 0, so changing that
	 * base shifts them all; for example DEVICE_LIMIT_REACHED is 0 + 8 = 8, and codes 1 to 11 run
	 * without gaps.
	 */
	public static final int RUK_RESPONSE_RECEIPT_NO_RESPONSE =                  RUK_RESPONSE_RECEIPT_VALIDATES + 1;  
	public static final int RUK_RESPONSE_RECEIPT_BAD_VALIDATION =                  RUK_RESPONSE_RECEIPT_VALIDATES + 2;  
	public static final int RUK_RESPONSE_RECEIPT_WRONG_USER=                  RUK_RESPONSE_RECEIPT_VALIDATES + 3;  
	public static final int RUK_RESPONSE_RECEIPT_UNKNOWN_SUBSCRIPTION =                 RUK_RESPONSE_RECEIPT_VALIDATES + 4;
	public static final int RUK_RESPONSE_RECEIPT_EXPIRED =                 RUK_RESPONSE_RECEIPT_VALIDATES + 5;
	public static final int RUK_RESPONSE_USER_USER_ALREADY_EXISTS =                 RUK_RESPONSE_RECEIPT_VALIDATES + 6;
	public static final int RUK_RESPONSE_USER_USER_UNKNOWN =     RUK_RESPONSE_RECEIPT_VALIDATES + 7;    
	public static final int RUK_RESPONSE_DEVICE_LIMIT_REACHED =                  RUK_RESPONSE_RECEIPT_VALIDATES + 8;    
	public static final int RUK_RESPONSE_USER_NO_RECEIPT_FOUND =                 	  RUK_RESPONSE_RECEIPT_VALIDATES + 9;  
	public static final int RUK_RESPONSE_RECEIPT_SUPERCEDED =                  RUK_RESPONSE_RECEIPT_VALIDATES + 10;    
	public static final int RUK_RESPONSE_RECEIPT_BAD_DEVICE_DETAILS=                  RUK_RESPONSE_RECEIPT_VALIDATES + 11;    
	
	/**
	 * No codes exist for 12 to 25, 30 or 32 to 49; the set resumes at 26 to 29, then 31, then 50
	 * and 51.
	 */
	public static final int RUK_RESPONSE_PREVIOUS_PAYMENT_FOUND=                  RUK_RESPONSE_RECEIPT_VALIDATES + 26;   
	public static final int RUK_RESPONSE_COMPLETED_SUCCESFULLY =                  RUK_RESPONSE_RECEIPT_VALIDATES + 27;    
	public static final int RUK_RESPONSE_PW_MULTIPLE_ACCOUNTS_FOUND=                  RUK_RESPONSE_RECEIPT_VALIDATES + 28;    
	public static final int RUK_RESPONSE_PW_REINSTATE=                  RUK_RESPONSE_RECEIPT_VALIDATES + 29;    
	
	public static final int RUK_RESPONSE_PW_RECEIPT_ALREADY_COMPLETED=                  RUK_RESPONSE_RECEIPT_VALIDATES + 31;    
	
	public static final int RUK_RESPONSE_AUTH_SUCCESFUL =                  RUK_RESPONSE_RECEIPT_VALIDATES + 50;   
	public static final int RUK_RESPONSE_AUTH_FAILED=                  RUK_RESPONSE_RECEIPT_VALIDATES + 51; 
	
	/**
	 * Each numeric code above has a _STR text sharing its name, but nothing in this class links
	 * the two, so adding a code means adding its text and mapping them wherever codes are turned
	 * into messages.
	 */
	public static final String RUK_RESPONSE_RECEIPT_VALIDATES_STR =             "Validated";
	public static final String RUK_RESPONSE_RECEIPT_NO_RESPONSE_STR =             "No repsonse";
	public static final String RUK_RESPONSE_RECEIPT_BAD_VALIDATION_STR =             "Bad validation";
	public static final String RUK_RESPONSE_RECEIPT_WRONG_USER_STR =             "Wrong user";
	public static final String RUK_RESPONSE_RECEIPT_UNKNOWN_SUBSCRIPTION_STR =             "Unknown subscription";
	public static final String RUK_RESPONSE_RECEIPT_EXPIRED_STR =             "Receipt expired";
	public static final String RUK_RESPONSE_USER_USER_ALREADY_EXISTS_STR =             "User alraedy exists";
	public static final String RUK_RESPONSE_USER_USER_UNKNOWN_STR =             "User unknown";
	public static final String RUK_RESPONSE_DEVICE_LIMIT_REACHED_STR =             "Device limit reached";
	public static final String RUK_RESPONSE_USER_NO_RECEIPT_FOUND_STR =             "No receipt found";
	public static final String RUK_RESPONSE_RECEIPT_SUPERCEDED_STR =             "Receipt superceded";
	public static final String RUK_RESPONSE_RECEIPT_BAD_DEVICE_DETAILS_STR =             "Bad device details";
	
	public static final String RUK_RESPONSE_PREVIOUS_PAYMENT_FOUND_STR =             "Previous payment found";
	public static final String RUK_RESPONSE_COMPLETED_SUCCESFULLY_STR =             "Completed succesfully";
	public static final String RUK_RESPONSE_PW_MULTIPLE_ACCOUNTS_FOUND_STR =             "PW Multiple accounts found"; 
	public static final String RUK_RESPONSE_PW_REINSTATE_STR=                  "PW Reinstate"; 
	public static final String RUK_RESPONSE_PW_RECEIPT_ALREADY_COMPLETED_STR=                  "PW receipt already completed";
	public static final String RUK_RESPONSE_AUTH_SUCCESFUL_STR =             "Authenticated succesfully";
	public static final String RUK_RESPONSE_AUTH_FAILED_STR =             "Authentication failure";
	
	/**
	 * The following are Err messages we might get back from the server
	 */
	public static final String UNKNOWN_RESPONSE_STR =             		"Unknown response";
	
	public static final String STATUS_RUNNER =             				"Runner";
	public static final String STATUS_NON_RUNNER =             			"NonRunner";
	
	public static final String RestrictedError1 =             			"Upgrade";
	public static final String RestrictedError2 =             			"LoggedOut";
	
	/**
	 * The four stream-status messages mix lower and title case, so any exact-text check against a
	 * server reply depends on keeping them as written.
	 */
	public static final String StreamStatusError1 =             			"access token invalid";
	public static final String StreamStatusError2 =             			"platform not available";
	public static final String StreamStatusError3 =             			"Invalid Device ID";
	public static final String StreamStatusError4 =             			"Device ID does not match supplied Platform";

	/**
	 * The different date formats we use
	 */
	public static final String DATE_FORMAT = 							"yyyy-MM-dd";
	/**
	 * Pattern letters follow SimpleDateFormat: HH is the 24-hour clock, yy a two-digit year, MMMM
	 * and MMM the full and short month names, and EEEE the full weekday name.
	 */
	public static final String DATE_FORMAT_FULL = 						"yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT_NEWS = 						"dd/MM/yy";
	public static final String DATE_FORMAT_NEWS_ARTICLE = 				"dd MMMM yyyy";
	public static final String DATE_FORMAT_RACE_DATE = 					"dd/MM/yyyy";
	public static final String DATE_FORMAT_RACE_TIME = 					"HH:mm";
	public static final String DATE_FORMAT_HEADING = 					"dd MMM yyyy";
	/**
	 * Weekday and month names produced by EEEE, MMMM and MMM come out in the formatter's locale,
	 * so their text varies with the device language.
	 */
	public static final String DATE_FORMAT_COURSE_LIST = 				"EEEE, dd MMMM yyyy";
	public static final String DATE_FORMAT_RESULTS = 					"EEEE MMM dd";
	public static final String DATE_FORMAT_MEETING_LIST = 				"EEEE dd MMM yyyy";
	
	/**
	 * The device name used for API calls
	 */
	public static final String DEVICE_NAME_ANDROID = 					"ANDROID";
	
	/**
	 * The strings to identify a WayToWatch ID
	 */
	public static final String WAYTOWATCH_ID_MOBILE = 					"mobile";
	/**
	 * Watch-option ids are all lower case, unlike DEVICE_NAME_ANDROID above, which is upper-case
	 * ANDROID.
	 */
	public static final String WAYTOWATCH_ID_ANDROID = 					"android";
	public static final String WAYTOWATCH_ID_SKY = 						"sky";
	public static final String WAYTOWATCH_ID_VIRGIN = 					"virgin";
	public static final String WAYTOWATCH_ID_UPC = 						"upc";
	public static final String WAYTOWATCH_ID_FREEVIEW =					"freeview";
	public static final String WAYTOWATCH_ID_PUB = 						"pub";
	public static final String WAYTOWATCH_ID_COM = 						"com";
	
	
	/**
	 * Uses the public GeoNames country-code service; ##LAT## and ##LNG## use double hashes, unlike
	 * the single-hash tokens above, and both must be replaced with coordinates before the request.
	 */
	public static final String GET_COUNTRY_CODE_URL = 					"http://api.geonames.org/countryCodeJSON?formatted=true&lat=##LAT##&lng=##LNG##&username=studio&style=full";
		
	/**
	 * The YouTube URL to launch
	 */
	public static final String YOU_TUBE_PLAY_URL =             "http://www.youtube.com/watch?v=";
	
}
