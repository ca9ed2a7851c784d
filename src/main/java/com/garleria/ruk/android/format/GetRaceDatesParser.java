/*
 * Reads a race-dates XML response into one Course carrying its id, name, country fields and list
 * of race dates. Start tags listed in TAGS_GET_RACE_DATES drive the parse. Course creates the
 * course and an empty date list, the field tags fill it once a course exists, and the Course end
 * tag attaches the collected dates. If several Course elements appear, each replaces the previous
 * one and only the last is returned.
 */
package com.garleria.ruk.android.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.Course;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetRaceDatesParser extends RukParser {

	public static final String	TAG	= "GetRaceDatesParser";

	public String	startTag	= "";
	public String	endTag	= "";
	public String	text		= "";
	public String	currentTag	= null;


	/**
	 * Race dates are day-only. DateFormat.parse reads from the start of the text and ignores
	 * anything after a matching date.
	 */
	DateFormat	df	= new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Parses the response XML String.
	 * 
	 * @return the parsed course, or null if the XML has none
	 */
	public Course parseRaceDates (String xmlString) throws Exception
	{
		Course course = null;
		List<Date> raceDateList = null;

		try {
			// Create the pull parser
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			// Set the result XML (String form) as input to parser
			xpp.setInput(new StringReader(xmlString));


			// Get event type given the String
			int eventType = xpp.getEventType();

			// set up the loop to process the XML response and parse into the domain model object
			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_DOCUMENT) {


				} else if (eventType == XmlPullParser.START_TAG) {

					startTag = xpp.getName();
					// Clearing currentTag first means unlisted tags fail the null check below and
					// are skipped.
					currentTag = null;
					if (TAGS_GET_RACE_DATES.contains(startTag)) {


						currentTag = startTag;
						if (startTag.equals("Course")) {
							course = new Course();
							String id = getIdTag(xpp);
							course.setId(id);

							raceDateList = new LinkedList<Date>();

						}

						// Field tags that come before any Course element are ignored because
						// course is still null.
						if (course != null && currentTag != null) {

							if (currentTag.equals("Name")) {
								course.setName(xpp.nextText());
							} else if (currentTag.equals("CountryCode")) {
								course.setCountryCode(xpp.nextText());
							} else if (currentTag.equals("CountryName")) {
								course.setCountryName(xpp.nextText());	
							} else if (currentTag.equals("RaceDate")) {
								// A RaceDate that does not parse is not caught here; its
								// ParseException ends the whole parse through the general handler
								// below.
								raceDateList.add(df.parse(xpp.nextText()));
							} 
						}
					}

					if (currentTag == null) {
						eventType = xpp.next();
						continue;
					}

				} else if (eventType == XmlPullParser.END_TAG) {

					endTag = xpp.getName();
					currentTag = null;
					
					if (endTag.equals("Course")) {
						// The dates gathered since this course's start tag become its race dates.
						course.setRaceDateList(raceDateList);
					}

				}

				eventType = xpp.next();

			}
		} catch (XmlPullParserException ex) {
			Log.e(TAG, "XmlPullParserException Error: " + ex.getMessage());
			throw new MalformedXMLException(ex);
		} catch (IOException ex) {
			Log.e(TAG, "IOException Error: " + ex.getMessage());
			throw new GeneralIOException(ex);
		} catch (Exception ex) {
			Log.e(TAG, "General Error: " + ex.getMessage());
			throw ex;
		}

		System.gc();

		return course;
	}
}
