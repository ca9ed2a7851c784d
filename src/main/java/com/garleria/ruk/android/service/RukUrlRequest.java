/*
 * Wraps a set of remote endpoints in static methods that each build a request URL or form body,
 * fetch the raw reply text through NetService, and turn it into model objects. JSON replies are
 * mapped with Gson, other replies go to a dedicated parser per endpoint, and plain pages are
 * returned as text. In most methods a null buffer from NetService leaves the result null, so
 * callers must treat null as nothing received. The static US_DEV_URL flag decides, for several
 * methods, whether NetService.httpAuthRequest or the plain httpRequest is used. The methods share
 * no other state and can be called in any order.
 */
package com.garleria.ruk.android.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.format.GetCourseParser;
import com.garleria.ruk.android.format.GetCoursesParser;
import com.garleria.ruk.android.format.GetHomePageParser;
import com.garleria.ruk.android.format.GetMeetingsParser;
import com.garleria.ruk.android.format.GetNewsParser;
import com.garleria.ruk.android.format.GetRaceDatesParser;
import com.garleria.ruk.android.format.GetRaceDetailsParser;
import com.garleria.ruk.android.format.GetRaceEntryParser;
import com.garleria.ruk.android.format.GetTipstersParser;
import com.garleria.ruk.android.format.GetTodaysTipsParser;
import com.garleria.ruk.android.format.GetVideoParser;
import com.garleria.ruk.android.format.GetWaysParser;
import com.garleria.ruk.android.object.Article;
import com.garleria.ruk.android.object.BetOffersEvent;
import com.garleria.ruk.android.object.BetOffersResponseClass;
import com.garleria.ruk.android.object.BetOffersTopClass;
import com.garleria.ruk.android.object.BetOffersTopOutcome;
import com.garleria.ruk.android.object.BetOffersType;
import com.garleria.ruk.android.object.BettingExclusionZonesResponse;
import com.garleria.ruk.android.object.BlogEntry;
import com.garleria.ruk.android.object.Course;
import com.garleria.ruk.android.object.HomePageHolder;
import com.garleria.ruk.android.object.Meeting;
import com.garleria.ruk.android.object.RUKCheckStreamStatusResponse;
import com.garleria.ruk.android.object.RUKLoginResponse;
import com.garleria.ruk.android.object.RUKStartStreamingContentResponse;
import com.garleria.ruk.android.object.Race;
import com.garleria.ruk.android.object.RaceEntry;
import com.garleria.ruk.android.object.RacingUKAdResponse;
import com.garleria.ruk.android.object.Tip;
import com.garleria.ruk.android.object.WaysToWatchContent;
import com.garleria.ruk.android.object.YouTubeVideo;
import com.garleria.ruk.android.util.CustomBetOffersEventComparator;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Has no instance state; each method is static and returns only after its NetService call has
 * produced a body or thrown.
 */
public class RukUrlRequest {
	
	/**
	 * Shared log tag for every method here; it is public and not final, so other code can read or
	 * reassign it.
	 */
	public static String TAG = "RukUrlRequest";
	
	// when true, requests are sent with HTTP authentication.
	private static boolean US_DEV_URL = true;
	
	/**
	 * Sends the login as a form body over NetService.httpsPost, with each user-supplied value
	 * URL-encoded as UTF-8 so characters such as '&' or ' ' cannot break the field list; for
	 * example the user 'a b' is sent as 'username=a+b'. The JSON reply is mapped to
	 * RUKLoginResponse, and null is returned when NetService gives no buffer.
	 */
	public static RUKLoginResponse getRUKloginRequest(String strUsername,  String strPassword, String strDeviceID, String strDeviceName) throws Exception {

	   RUKLoginResponse response = null;
	   String url = "https://secure.turfstream.example/devices/login";
	   String data = "&username=" + URLEncoder.encode(strUsername, "UTF-8") + "&password=" + URLEncoder.encode(strPassword, "UTF-8") + "&platform=ANDROID&device_id=" + URLEncoder.encode(strDeviceID, "UTF-8") + "&device_name=" + URLEncoder.encode(strDeviceName, "UTF-8");
	   
	   Log.d(TAG, "getRUKloginRequest url = " + url);
	   // The logged copy of the body masks the password with asterisks but shows the other values
	   // unencoded.
	   Log.d(TAG, "getRUKloginRequest data = &username=" + strUsername + "&password=****&platform=ANDROID&device_id=" + strDeviceID + "&device_name=" + strDeviceName);

	   try {
		   StringBuffer buff = NetService.httpsPost(url, data);
		   if (buff != null) {
			   Log.d(TAG, "getRUKloginRequest " + buff.toString());
			   Gson gson = new Gson();
			   response = gson.fromJson(buff.toString(), RUKLoginResponse.class);
		   }
	   } catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
	   return response;
	}
	
	/**
	 * Fetches marketing content with a GET. The data argument is an already-built query string
	 * appended after '?', so 'a=1&b=2' yields .../get_android_marketing?a=1&b=2, while null or
	 * empty data sends the bare URL. Values in data are not encoded here.
	 */
	public static RacingUKAdResponse getRUKAdsRequest(String data) throws Exception {

	   RacingUKAdResponse response = null;
	   String url = "http://sso.turfstream.example/x/get_android_marketing";
	   if (data !=null && data.equals("") == false) {
		   url += "?" + data;
	   }
	   Log.d(TAG, "getRUKloginRequest url + data = " + url);

	   try {
		   StringBuffer buff = NetService.httpRequest(url);
		   if (buff != null) {
			   Log.d(TAG, "RacingUKAdResponse " + buff.toString());
			   Gson gson = new Gson();
			   response = gson.fromJson(buff.toString(), RacingUKAdResponse.class);
		   }
	   } catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
	   return response;
	}
	
	/**
	 * Asks the server to start a stream for this device through NetService.httpPost. The token and
	 * device id are concatenated without URL encoding, so they must already be safe inside a form
	 * body.
	 */
	public static RUKStartStreamingContentResponse getStartStreamingContentRequest(String strRUKAuthToken, String strDeviceID) throws Exception {

	   RUKStartStreamingContentResponse response = null;
	   String url = "http://sso.turfstream.example/devices/request_stream";
	   String data ="&platform=ANDROID&accessToken=" + strRUKAuthToken + "&device_id=" + strDeviceID;
	   Log.d(TAG, "getRUKloginRequest url = " + url);
	   Log.d(TAG, "getRUKloginRequest data = " + data);

	   try {
		   StringBuffer buff =  NetService.httpPost(url, data);
		   if (buff != null) {
			   Gson gson = new Gson();
			   response = gson.fromJson(buff.toString(), RUKStartStreamingContentResponse.class);
		   }
	   } catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
	   return response;
	}

	/**
	 * Follows the same form-post pattern as the start request but reads the current stream status;
	 * a null reply body yields a null response.
	 */
	public static RUKCheckStreamStatusResponse getRUKCheckStreamStatusRequest(String strRUKAuthToken, String strDeviceID) throws Exception {

	   RUKCheckStreamStatusResponse response = null;
	   String url = "http://sso.turfstream.example/devices/stream_status";
	   String data = "&accessToken=" + strRUKAuthToken + "&device_id=" + strDeviceID;
	   Log.d(TAG, "getRUKloginRequest url = " + url);
	   Log.d(TAG, "getRUKloginRequest data = " + data);

	   try {
		   StringBuffer buff =  NetService.httpPost(url, data);
		   if (buff != null) {
			   Log.d(TAG,buff.toString());
			   Gson gson = new Gson();
			   response = gson.fromJson(buff.toString(), RUKCheckStreamStatusResponse.class);
		   }
	   } catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
	   return response;
	}
	

	/**
	 * Fetches the full course list and hands the raw text to GetCoursesParser; the result is null
	 * when no body came back, and otherwise is whatever the parser returns.
	 */
	public static List<Course> getCoursesRequest() throws Exception {
	    List<Course> courses = null;
	    String url = "http://sso.turfstream.example/x/get_courses";
	    try {
		    StringBuffer buff =  NetService.httpRequest(url);
		    if(buff != null) {
		    	GetCoursesParser parser = new GetCoursesParser();
				courses = parser.parseCourses(buff.toString());
		    }
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return courses;
	}
	
	public static Course getCourseRequest(String courseId) throws Exception {
		Course course = null;
		String url = "http://sso.turfstream.example/x/get_courses/#COURSE_ID#";
		// replaceAll treats courseId as a regex replacement string, so courseId must not contain
		// '$' or '\', which would be interpreted rather than copied.
		url = url.replaceAll("#COURSE_ID#", courseId);
		try {
			StringBuffer buff =  NetService.httpRequest(url);
			if(buff != null) {
				GetCourseParser parser = new GetCourseParser();
				course = parser.parseCourse(buff.toString());
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return course;
	}
	
	/**
	 * The three meeting queries share one endpoint and one parser. They differ only in the fixed
	 * path segments after the date and in whether a course id fills the third slot.
	 */
	public static List<Meeting> getMeetingsRequest(String date) throws Exception {
		List<Meeting> meetings = null;
		String url = "http://sso.turfstream.example/x/get_meetings/#DATE#/0/0/1/0/1";
		url = url.replaceAll("#DATE#", date);
		Log.i(TAG, url);
		try {
			StringBuffer buff =  NetService.httpRequest(url);
			if(buff != null) {
				GetMeetingsParser parser = new GetMeetingsParser();
				meetings = parser.parseMeetings(buff.toString());
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return meetings;
	}
	
	public static List<Meeting> getMeetingsRequest(String date, String courseId) throws Exception {
		List<Meeting> meetings = null;
		// For example, date 'D' and course '12' produce .../get_meetings/D/0/12/0/0/0.
		String url = "http://sso.turfstream.example/x/get_meetings/#DATE#/0/#COURSE_ID#/0/0/0";
		url = url.replaceAll("#DATE#", date);
		url = url.replaceAll("#COURSE_ID#", courseId);
		try {
			StringBuffer buff =  NetService.httpRequest(url);
			if(buff != null) {
				GetMeetingsParser parser = new GetMeetingsParser();
				meetings = parser.parseMeetings(buff.toString());
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return meetings;
	}
	
	/**
	 * Uses the meetings endpoint with a different fixed path, and the reply goes through the same
	 * GetMeetingsParser, so results also come back as Meeting objects.
	 */
	public static List<Meeting> getResultsRequest(String date) throws Exception {
		List<Meeting> meetings = null;
		String url = "http://sso.turfstream.example/x/get_meetings/#DATE#/0/0/0/1/0";
		url = url.replaceAll("#DATE#", date);
		try {
			StringBuffer buff =  NetService.httpRequest(url);
			if(buff != null) {
				GetMeetingsParser parser = new GetMeetingsParser();
				meetings = parser.parseMeetings(buff.toString());
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return meetings;
	}
	
	public static Race getRaceDetailsRequest(String raceId) throws Exception {
		Race race = null;
		// The race id is substituted with replaceAll directly on the template, with the same '$'
		// and '\' restriction as the course id.
		String url = "http://sso.turfstream.example/x/get_race_details/#RACE_ID#".replaceAll("#RACE_ID#", raceId);
		Log.i(TAG, url);
		try {
			StringBuffer buff =  NetService.httpRequest(url);
			if(buff != null) {
				Log.i(TAG, "GOT RACE: " + buff.toString());
				GetRaceDetailsParser parser = new GetRaceDetailsParser();
				race = parser.parseRaceDetails(buff.toString());
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return race;
	}
	
	/**
	 * The news request is keyed by the auth token in the query string, and the reply is parsed
	 * into Article objects by GetNewsParser.
	 */
	public static List<Article> getNewsRequest(String strRUKAuthToken, String strDeviceID) throws Exception {

		List<Article> articles = null;
		String url = "http://sso.turfstream.example/?c=x&m=get_ruk_news&strPlatform=ANDROID&strAuthtoken=" + strRUKAuthToken;
		Log.d(TAG, "getNewsRequest url = " + url);
		Log.i(TAG, url);
		try {
			StringBuffer buff = null;
			// When US_DEV_URL is true, the request carries HTTP authentication through
			// httpAuthRequest; otherwise a plain GET is made. The same switch appears in the tips,
			// ways-to-watch and web-content methods below.
			if(US_DEV_URL){
				buff =  NetService.httpAuthRequest(url, "YOUR_AUTH_USERNAME", "YOUR_AUTH_PASSWORD");
			}else{
				buff =  NetService.httpRequest(url);
			}
			if(buff != null) {
				GetNewsParser parser = new GetNewsParser();
				articles = parser.parseNews(buff.toString());
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return articles;
	}
	
	public static List<BlogEntry> getTipstersRequest(String strRUKAuthToken, String strDeviceID) throws Exception {

		List<BlogEntry> blogs = null;
		String url = "http://sso.turfstream.example/?c=x&m=get_blog_entry_list&strPlatform=ANDROID&strAuthtoken=" + strRUKAuthToken;
		try {
			Log.d(TAG, "getTipstersRequest request = " + url );
			StringBuffer buff =  NetService.httpRequest(url);
			// This is logged before the null check; string concatenation prints 'null' for a
			// missing buffer, so this line cannot throw.
			Log.d(TAG, "getTipstersRequest response = " + buff );
			if(buff != null) {
				GetTipstersParser parser = new GetTipstersParser();
				blogs = parser.parseTipsters(buff.toString());
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return blogs;
	}
	
	public static RaceEntry getRaceEntryRequest(String raceEntryId) throws Exception {
		RaceEntry raceEntry = null;
		// The race entry id fills the template through replaceAll, so the same '$' and '\'
		// restriction applies.
		String url = "http://sso.turfstream.example/x/get_race_entry/#RACE_ENTRY_ID#".replaceAll("#RACE_ENTRY_ID#", raceEntryId);
		Log.i(TAG, url);
		try {
			StringBuffer buff =  NetService.httpRequest(url);
			if(buff != null) {
				GetRaceEntryParser parser = new GetRaceEntryParser();
				Log.i(TAG, "GetRaceEntryParser: " + buff.toString());
				raceEntry = parser.parseRaceEntryDetails(buff.toString());
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return raceEntry;
	}
	
	/**
	 * Returns a single Course rather than a list; GetRaceDatesParser builds it from the race-dates
	 * reply for that course id.
	 */
	public static Course getRaceDatesRequest(String courseId) throws Exception {
		Course course = null;
		String url = "http://sso.turfstream.example/x/get_race_dates/#COURSE_ID#";
		url = url.replaceAll("#COURSE_ID#", courseId);
		try {
			StringBuffer buff =  NetService.httpRequest(url);
			if(buff != null) {
				GetRaceDatesParser parser = new GetRaceDatesParser();
				course = parser.parseRaceDates(buff.toString());
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return course;
	}
	
	/**
	 * The home page is requested with the auth token, and GetHomePageParser builds one
	 * HomePageHolder from the whole reply.
	 */
	public static HomePageHolder getHomePageRequest(String strRUKAuthToken) throws Exception {

		HomePageHolder holder = null;
		String url = "http://sso.turfstream.example/?c=x&m=get_home&strPlatform=ANDROID&strAuthtoken=" + strRUKAuthToken;
		
		try {
			Log.d(TAG, url);
			StringBuffer buff =  NetService.httpRequest(url);
			if(buff != null) {
				GetHomePageParser parser = new GetHomePageParser();
				holder = parser.parseHomePage(buff.toString());
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return holder;
	}
	
	
	
	/**
	 * Downloads extra-bet offers as JSON, flattens them into one list of BetOffersType drawn from
	 * every top class, then sorts that list with CustomBetOffersEventComparator. The DefaultLocale
	 * suppression covers the locale-less toLowerCase call below.
	 */
	@SuppressLint("DefaultLocale")
	public static List<BetOffersType> getHomePageBetOffersRequest()   throws Exception{
		String url = "http://sso.turfstream.example/?c=x&m=get_extra_bets&strPlatform=ANDROID";
		
		BetOffersResponseClass response = null;
		
		try {
			Log.d(TAG, url);
			StringBuffer buff = null;
     				
			// Any NetService error is printed and swallowed here, which leaves buff null; the
			// method then returns null instead of throwing, so only Gson or processing errors
			// reach the caller.
			try {
				buff =  NetService.httpRequest(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(buff != null) {
				Gson gson = new Gson();
				String jsonString = buff.toString();
				Log.d(TAG, jsonString);
				response = gson.fromJson(jsonString, BetOffersResponseClass.class);
				
				// When _classes is empty or missing, _types is left as Gson mapped it, and the
				// final return passes that value through.
				if(response != null && response._classes != null && response._classes.size() > 0) {
					
					List<BetOffersType> types = new ArrayList<BetOffersType>();
					for(BetOffersTopClass topClass : response._classes) {
						if(topClass._class != null && topClass._class._types != null) {
							for(BetOffersType type : topClass._class._types) {
								
								// topOutcomes gathers the outcomes of every event of this type,
								// while eventOutcomes below holds just one event's outcomes, so
								// each outcome object ends up in both lists.
								List<BetOffersTopOutcome> topOutcomes  = new ArrayList<BetOffersTopOutcome>();
								
								if(type._events != null) {
									for (BetOffersEvent event : type._events) {
										
										if (event._market != null && event._market._outcomes != null) {
											  ArrayList<BetOffersTopOutcome> eventOutcomes = new ArrayList<BetOffersTopOutcome>();
											  for (BetOffersTopOutcome topOutcome : event._market._outcomes) {
												  // Null entries, and entries without _outcome, are
												  // still added to both lists; only the stamping of
												  // the event title and the each-way flag is skipped
												  // for them.
												  if ( topOutcome  !=null && topOutcome._outcome != null){
													topOutcome._outcome._eventTitle   = event._name;
													//set eachway flag in outcome.
													topOutcome._outcome._eachwayAvailable =	event._market._eachwayAvailable;
												  }
												topOutcomes.add(topOutcome);
												eventOutcomes.add(topOutcome);
											  }
											  // change Price Bomb to Enhanced Prices
											  if (type._name.toLowerCase().replace(" ","").equals("pricebomb")) {
												  type._name = "Enhanced Prices";
											  }
											  // set typeId and typeTitle in event so the event knows what type it is.
											  event._typeID = type._id;
											  event._typeTitle = type._name;
											  event._market._outcomes = eventOutcomes ;
										}
									}
									// The cast holds because topOutcomes was created as an
									// ArrayList; a type whose _events is null keeps whatever
									// _topOutcomes Gson gave it.
									type._topOutcomes = (ArrayList<BetOffersTopOutcome>) topOutcomes;
								}
								types.add(type);
							}
						}
					}
					// Sorting runs once, after all classes are merged, so the order across classes
					// follows the comparator alone.
					types = sortList(types);
					response._types = types;
				}
			}
		}
		catch (Exception e) {
			throw e;
		}
		// Returns null when no body was read, when the JSON mapped to null, or when no _types list
		// exists.
		return  (response != null && response._types != null) ? response._types : null;
	}
	
	/**
	 * Sorts the list in place and returns the same list object.
	 */
	private static List<BetOffersType> sortList(List<BetOffersType> items){
		Collections.sort(items, new CustomBetOffersEventComparator());
		return items;
	}
	
	/**
	 * Fetches the channel's upload feed from the public YouTube endpoint and parses it into
	 * YouTubeVideo objects with GetVideoParser.
	 */
	public static List<YouTubeVideo> getVideoRequest() throws Exception {
		List<YouTubeVideo> videoList = null;
		String url = "http://gdata.youtube.com/feeds/api/users/TurfStreamChannel/uploads";
		try {
			StringBuffer buff =  NetService.httpRequest(url);
			
			if(buff != null) {
				GetVideoParser parser = new GetVideoParser();
				videoList = parser.parseVideo(buff.toString());
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return videoList;
	}
	
	/**
	 * Reads a bundled asset instead of the network and feeds it to the same GetVideoParser. An
	 * asset that cannot be opened throws straight out of this method.
	 */
	public static List<YouTubeVideo> getTestRequest(AssetManager assetManager) throws Exception {
		InputStream inputStream = assetManager.open("youTubeSample2.txt");
		StringBuffer buff = new StringBuffer();
		List<YouTubeVideo> videoList = null;
		// Get the object of DataInputStream
  		DataInputStream in = new DataInputStream(inputStream);
  		BufferedReader br = new BufferedReader(new InputStreamReader(in));
  		String strLine;
  		//Read File Line By Line
  		while ((strLine = br.readLine()) != null)   {
  			buff.append(strLine);
  		}
  		//Close the input stream
  		in.close();

		if(buff != null) {
			try {
			GetVideoParser parser = new GetVideoParser();
			videoList = parser.parseVideo(buff.toString());
			}catch (MalformedXMLException me) {
				throw me;
			} catch (GeneralIOException ie){
				throw ie;
			} catch (Exception e) {
				throw e;
			}
		}

		return videoList;
	}
	
	/**
	 * Uses the same auth switch as the news request; GetTodaysTipsParser turns the reply into Tip
	 * objects.
	 */
	public static List<Tip> getTodaysTipsRequest(String strRUKAuthToken, String strDeviceID) throws Exception {

		List<Tip> tips = null;
		String url = "http://sso.turfstream.example/?c=x&m=tips&strPlatform=ANDROID&strAuthtoken=" + strRUKAuthToken;
		Log.d(TAG, "getTodaysTipsRequest url = " + url);
		try {
			StringBuffer buff = null;
			if(US_DEV_URL){
				buff =  NetService.httpAuthRequest(url, "YOUR_AUTH_USERNAME", "YOUR_AUTH_PASSWORD");
			}else{
				buff =  NetService.httpRequest(url);
			}
			if(buff != null) {
				GetTodaysTipsParser parser = new GetTodaysTipsParser();
				tips = parser.parseTipsters(buff.toString());
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return tips;
	}
	
	/**
	 * The parser also receives the Context. The result maps String keys to WaysToWatchContent and
	 * is null when nothing was received.
	 */
	public static Map<String, WaysToWatchContent> getWayToWatchRequest(Context context) throws Exception {
		Map<String, WaysToWatchContent> content = null;
		String url = "http://sso.turfstream.example/xml/waystowatch";
		try {
			StringBuffer buff = null;
			if(US_DEV_URL){
				buff =  NetService.httpAuthRequest(url, "YOUR_AUTH_USERNAME", "YOUR_AUTH_PASSWORD");
			}else{
				buff =  NetService.httpRequest(url);
			}
			if(buff != null) {
				GetWaysParser parser = new GetWaysParser();
				content = parser.parseWays(buff.toString(), context);
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return content;
	}
	
	/**
	 * Fetches any URL the caller gives and returns the body as unparsed text; the URL is used
	 * exactly as passed, with no encoding.
	 */
	public static String getWebContentRequest(String url) throws Exception {
		String content = null;
		try {
			StringBuffer buff = null;
			if(US_DEV_URL){
				buff =  NetService.httpAuthRequest(url, "YOUR_AUTH_USERNAME", "YOUR_AUTH_PASSWORD");
			}else{
				buff =  NetService.httpRequest(url);
			}
			if(buff != null) {
				content = buff.toString();
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return content;
	}
	
	/**
	 * Behaves like getWebContentRequest with a fixed about-us URL, returning the raw page text or
	 * null.
	 */
	public static String getAboutUsRequest() throws Exception {
		String content = null;
		String url = "http://sso.turfstream.example/xml/about-us";
		try {
			StringBuffer buff = null;
			if(US_DEV_URL){
				buff =  NetService.httpAuthRequest(url, "YOUR_AUTH_USERNAME", "YOUR_AUTH_PASSWORD");
			}else{
				buff =  NetService.httpRequest(url);
			}
			if(buff != null) {
				content = buff.toString();
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return content;
	}
	
	/**
	 * Behaves like getWebContentRequest with a fixed about-icard URL, returning the raw page text
	 * or null.
	 */
	public static String getAboutTheIcardRequest() throws Exception {
		String content = null;
		String url = "http://sso.turfstream.example/xml/about-icard";
		try {
			StringBuffer buff = null;
			if(US_DEV_URL){
				buff =  NetService.httpAuthRequest(url, "YOUR_AUTH_USERNAME", "YOUR_AUTH_PASSWORD");
			}else{
				buff =  NetService.httpRequest(url);
			}
			if(buff != null) {
				content = buff.toString();
			}
		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie){
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		return content;
	}

	/**
	 * Looks up the country code for a position through the geonames countryCodeJSON service and
	 * maps it to a status: 200 when the code is one of GB, IE, IRL, GI, GIB or SE, 500 for any
	 * other code, and -1 when there is no body or no code, or when any exception occurred. For
	 * example, a reply with countryCode 'IE' gives 200 and one with 'FR' gives 500.
	 */
	public static int getBettingExclusionZones(double strLat, double strLNG) 	throws Exception {
	  
		BettingExclusionZonesResponse response = null;
	    int ret = -1;
	    String url = "http://api.geonames.org/countryCodeJSON?formatted=true&lat=##LAT##&lng=##LNG##&username=YOUR_GEONAMES_USERNAME&style=full";
	    // String.replace, not replaceAll, is used, so the coordinates go in literally;
	    // Double.toString renders 51.5 as '51.5' but 0.0001 as '1.0E-4'.
	    url = url.replace("##LAT##", Double.toString(strLat)).replace("##LNG##", Double.toString(strLNG));
	    Log.d(TAG, "getBettingExclusionZones url = " + url);
	    try {
			StringBuffer buff = NetService.httpRequest(url);
			if(buff != null) {
			   Log.d(TAG, "response = " + buff.toString());
			   Gson gson = new Gson();
			   response = gson.fromJson(buff.toString(), BettingExclusionZonesResponse.class);
			   if (response != null) {
				  if (response._countryCode != null){
					  ret = Arrays.asList("GB,IE,IRL,GI,GIB,SE".split(",")).contains(response._countryCode) ? 200 : 500;
				  }
			   }
			}
		  }catch (Exception e) {
		  }
	      // ret is still -1 when the empty catch above swallowed an error, so callers cannot tell
	      // a failed lookup from a reply with no country code.
	      return  ret;
	}
}
