package com.garleria.ruk.android.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.Article;
import com.garleria.ruk.android.object.BlogEntry;
import com.garleria.ruk.android.object.Course;
import com.garleria.ruk.android.object.CourseImage;
import com.garleria.ruk.android.object.Expectation;
import com.garleria.ruk.android.object.HomePageHolder;
import com.garleria.ruk.android.object.Horse;
import com.garleria.ruk.android.object.Meeting;
import com.garleria.ruk.android.object.Race;
import com.garleria.ruk.android.object.RaceEntry;
import com.garleria.ruk.android.object.UpdateDetails;
import com.garleria.ruk.android.object.Video;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Single-pass pull parser that fills a HomePageHolder. Parsing writes startTag, endTag, text and
 * currentTag on the instance, so one instance should not parse two documents at the same time.
 */
public class GetHomePageParser extends RukParser {

	public static final String TAG = "GetHomePageParser";
	public String startTag = "";
	public String endTag = "";
	public String text = "";
	/**
	 * Set only for tags in TAGS_GET_HOME_PAGE and cleared on every end tag, so text between
	 * elements, such as whitespace after a closing tag, is never stored in a field.
	 */
	public String currentTag = null;

	/**
	 * Each container element gets a temp object and an in* flag on its start tag. Text events fill
	 * that object's fields, and the end tag attaches it to its parent or to the holder. Children
	 * close before their parent, so Horse and Expectation are set on the entry before RaceEntry
	 * ends.
	 */
	public HomePageHolder parseHomePage(String xml) throws Exception {
		HomePageHolder holder = new HomePageHolder();

		// general tag placeholders
		Meeting tempMeeting = null;
		Article tempArticle = null;
		Video tempVideo = null;
		Course tempCourse = null;
		CourseImage tempCourseImage = null;
		Race tempRace = null;
		RaceEntry tempRaceEntry = null;
		Expectation tempExpectation = null;
		Horse tempHorse = null;
		BlogEntry tempBlog = null;

		// flag for whether we're in races
		boolean inRes = false;
		// flag for whether we're in results
		boolean inResults = false;
		// flag for whether we're in videos
		boolean inVideos = false;
		// flag for whether we're in news
		boolean inNews = false;
		// flag for whether we're in tipsters
		boolean inTipsters = false;

		// flag for whether we're in a meeting
		boolean inMeeting = false;
		// flag for whether we're in a video
		boolean inVideo = false;
		// flag for whether we're in an article
		boolean inArticle = false;
		// flag for whether we're in a course
		boolean inCourse = false;
		// flag for whether we're in a courseimage
		boolean inCourseImage = false;
		// flag for whether we're in a race
		boolean inRace = false;
		// flag for whether we're in a raceentry
		boolean inRaceEntry = false;
		// flag for whether we're in an expectation
		boolean inExpectation = false;
		// flag for whether we're in a horse
		boolean inHorse = false;
		// flag for whether we're in a blog
		boolean inBlog = false;
		// flag for whether we're in the standard app details
		boolean inAppDetails = false;
		// flag for whether we're in betting app
		boolean inBetting = false;
		try {
			// set up the XML Pull Parser
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// Makes getName return local names without prefixes, which the tag comparisons depend
			// on.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(xml));
			// get the first event
			int eventType = xpp.getEventType();
			// while there still are more elements
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// if we've hit the beginning of the document
				if (eventType == XmlPullParser.START_DOCUMENT) {

				}

				// else if we've hit a starting tag
				else if (eventType == XmlPullParser.START_TAG) {
					// note what tag we're at
					startTag = xpp.getName();
					Log.w(TAG, "START: " + startTag);

					// no current tag yet
					currentTag = null;

					// if our current tag is one of the known home page tags
					if (TAGS_GET_HOME_PAGE.contains(startTag)) {
						// save it
						currentTag = startTag;
						// if we've got the main headers for races, results,
						// videos, or news
						if (startTag.equals("Item")) {
							// check for title
							for (int i = 0; i < xpp.getAttributeCount(); i++) {
								if (xpp.getAttributeName(i) != null) {
									if (xpp.getAttributeName(i).equals("id")) {
										if (xpp.getAttributeValue(i).equals(
												"races")) {
											inRes = true;
										} else if (xpp.getAttributeValue(i)
												.equals("results")) {
											inResults = true;
										} else if (xpp.getAttributeValue(i)
												.equals("video")) {
											inVideos = true;
										} else if (xpp.getAttributeValue(i)
												.equals("news")) {
											inNews = true;
										} else if (xpp.getAttributeValue(i)
												.equals("blog")) {
											inTipsters = true;
										}
									} else if (xpp.getAttributeName(i).equals(
											"title")) {
										// Attributes are read in order, so a title is stored only
										// if the id attribute came before it, or if a section flag
										// is still set from an earlier Item.
										if (inRes) {
											holder.setMeetingTitle(xpp
													.getAttributeValue(i));
										} else if (inResults) {
											holder.setResultsTitle(xpp
													.getAttributeValue(i));
										} else if (inVideos) {
											holder.setVideoTitle(xpp
													.getAttributeValue(i));
										} else if (inNews) {
											holder.setNewsTitle(xpp
													.getAttributeValue(i));
										} else if (inTipsters) {
											holder.setTipstersTitle(xpp
													.getAttributeValue(i));
										}
									}
								}
							}
						}
						// if we've got a meeting
						else if (startTag.equals("Meeting")) {
							// Replaces any earlier meeting. Course and Race end tags attach to
							// this object, so a Course or Race outside a Meeting throws a
							// NullPointerException, and that ends the whole parse.
							tempMeeting = new Meeting();
							// start with an empty list of races
							tempMeeting.setRaceList(new LinkedList<Race>());
							tempMeeting.setId(getIdTag(xpp));
							// flag we're within a meeting
							inMeeting = true;
						}
						// else if we've got a video
						else if (startTag.equals("Entry")) {
							tempVideo = new Video();
							// flag we're within a video
							inVideo = true;
						}
						// else if we've got an article
						else if (startTag.equals("Article")) {
							tempArticle = new Article();
							// flag we're within an article
							inArticle = true;
						}
						// else if we've got a course
						else if (startTag.equals("Course")) {
							tempCourse = new Course();
							// make sure to make a course imagelist
							tempCourse
									.setCourseImageList(new LinkedList<CourseImage>());
							// flag we're within a course
							inCourse = true;
						}
						// else if we've got a course image
						else if (startTag.equals("CourseImage")) {
							tempCourseImage = new CourseImage();
							// flag we're within a course image
							inCourseImage = true;
						}
						// else if we've got a race
						else if (startTag.equals("Race")) {
							tempRace = new Race();
							// Starts empty so that each RaceEntry end tag can add to it.
							tempRace.setRaceEntryList(new LinkedList<RaceEntry>());
							// save the ID
							tempRace.setId(getIdTag(xpp));
							// flag we're within a race
							inRace = true;
						}
						// else if we've got a race entry
						else if (startTag.equals("RaceEntry")) {
							// make a new race entry
							tempRaceEntry = new RaceEntry();
							// flag we're within a race entry
							inRaceEntry = true;
						}
						// else if we've got an expectation
						else if (startTag.equals("Expectation")) {
							tempExpectation = new Expectation();
							// flag we're within an expectation
							inExpectation = true;
						}
						// else if we've got a horse
						else if (startTag.equals("Horse")) {
							tempHorse = new Horse();
							// flag we're within a horse
							inHorse = true;
						}
						// else if we've got an blog
						else if (startTag.equals("BlogEntry")) {
							tempBlog = new BlogEntry();
							// flag that we're within a blog
							inBlog = true;
						} else if (startTag.equals("standardAppVersion")) {
							// A repeated standardAppVersion element replaces the details gathered
							// so far.
							holder._standardAppDetails = new UpdateDetails();
							// flag that we're within the app
							inAppDetails = true;
						} else if (startTag.equals("bettingAppVersion")) {
							// A repeated bettingAppVersion element replaces the details gathered
							// so far.
							holder._bettingAppDetails = new UpdateDetails();
							// flag that we're within the app
							inBetting = true;
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					// update tag
					endTag = xpp.getName();
					// an end tag means the previous tag is gone
					currentTag = null;

					// Closing an Item clears the section flags.
					if (endTag.equals("Item")) {
						// reset our flags
						inRes = false;
						inResults = false;
						inVideos = false;
						inNews = false;
						inTipsters = false;
					}
					// else if we've reached the end tag for a meeting
					else if (endTag.equals("Meeting")) {
						// if we're in the races section
						if (inRes) {
							// add the meeting to the list of meetings
							holder.getMeetingList().add(tempMeeting);
						} else if (inResults) {
							// A meeting closed outside the races or results section is not added
							// to any list.
							holder.getResultList().add(tempMeeting);
						}
						// meeting over
						inMeeting = false;
					}
					// else if we've reached the end tag of a video
					else if (endTag.equals("Entry")) {
						// add the video to the video list
						holder.getVideoList().add(tempVideo);
						// video over
						inVideo = false;
					}
					// else if we've reached the end tag of an article
					else if (endTag.equals("Article")) {
						// add the article to the article list
						holder.getArticleList().add(tempArticle);
						// article over
						inArticle = false;
					}
					// else if we've reached the end tag of a Blog
					else if (endTag.equals("BlogEntry")) {
						// add the blog to the tipster list
						holder.getTipstersList().add(tempBlog);
						// blog over
						inBlog = false;
					}
					// else if we've reached the end tag for a course
					else if (endTag.equals("Course")) {
						// set the course for the meeting
						tempMeeting.setCourse(tempCourse);
						// course over
						inCourse = false;
					}
					// else if we've reached the end tag for a course image
					else if (endTag.equals("CourseImage")) {
						// add the course image to the course image list
						tempCourse.getCourseImageList().add(tempCourseImage);
						// course image over
						inCourseImage = false;
					}
					// else if we've reached the end tag for a race
					else if (endTag.equals("Race")) {
						// add the race to the meeting's race list
						tempMeeting.getRaceList().add(tempRace);
						// race over
						inRace = false;
					}
					// else if we've reached the end tag for a racentry
					else if (endTag.equals("RaceEntry")) {
						// add the RaceENtry to the RaceEntry list
						tempRace.getRaceEntryList().add(tempRaceEntry);
						// raceentry over
						inRaceEntry = false;

						// Every RaceEntry overwrites the prediction text, so the meeting keeps the
						// last entry of its last race. With horse "Ace" and price 5 over 2 this gives
						// "Our Prediction: Ace 5/2". If the entry has no Horse or Expectation, the
						// NullPointerException is logged and the earlier text is kept.
						try {
							// set our expectation text
							tempMeeting.setExpectationText("Our Prediction: "
									+ tempRaceEntry.getHorse().getName() + " "
									+ tempRaceEntry.getExpectation()
											.getLatestPriceNumerator() + "/"
									+ tempRaceEntry.getExpectation()
											.getLatestPriceDenominator());
						} catch (Exception e) {
							Log.e(TAG, "Error setting expectation text: "
									+ e.toString());
						}
						// Built only from the first entry of each race, which is the winner, so
						// the meeting keeps the winner of its last race.
						try {
							// set our result text
							if (tempRace.getRaceEntryList().size() == 1) {
								tempMeeting.setResultText("1st: "
										+ tempRaceEntry.getHorse().getName() + " "
										+ tempRaceEntry.getExpectation()
												.getLatestPriceNumerator() + "/"
										+ tempRaceEntry.getExpectation()
												.getLatestPriceDenominator());
							}
						} catch (Exception e) {
							Log.e(TAG, "Error setting result text: "
									+ e.toString());
						}
					}
					// else if we've reached the end tag for a expectation
					else if (endTag.equals("Expectation")) {
						// set the expectation
						tempRaceEntry.setExpectation(tempExpectation);
						// expectation over
						inExpectation = false;
					}
					// else if we've reached the end tag for a horse
					else if (endTag.equals("Horse")) {
						// set the horse for the race entry
						tempRaceEntry.setHorse(tempHorse);
						// horse over
						inHorse = false;
					}

					else if (endTag.equals("standardAppVersion")) {
						inAppDetails = false;
					} else if (endTag.equals("bettingAppVersion")) {
						inBetting = false;
					}
				}

				// else if we've got text
				else if (eventType == XmlPullParser.TEXT) {
					// update text
					text = xpp.getText();

					// if there's at least some data and tag
					if (holder != null && currentTag != null) {
						// if we're within an article
						if (inArticle) {
							if (currentTag.equals("DatePublished")) {
								// A date that does not parse throws a ParseException. It is not
								// caught here, so the whole parse fails.
								tempArticle.setDatePublished(dateFormatNews
										.parse(text));
							} else if (currentTag.equals("Image")) {
								tempArticle.setImage(text);
							} else if (currentTag.equals("PageContent")) {
								tempArticle.setPageContent(text);
							} else if (currentTag.equals("Title")) {
								tempArticle.setTitle(text);
							} else if (currentTag.equals("Restricted")) {
								tempArticle.restriced = text;
							}
						}
						// else if we're within a blog
						else if (inBlog) {
							if (currentTag.equals("Author")) {
								tempBlog.setAuthor(text);
							} else if (currentTag.equals("Icon")) {
								tempBlog.setIcon(text);
							}
							// This chain is separate from the Author/Icon chain above. Only one of
							// the two can match a given tag.
							if (currentTag.equals("id")) {
								tempBlog.setId(text);
							} else if (currentTag.equals("Date")) {
								tempBlog.setDate(dateFormatFull.parse(text));
							} else if (currentTag.equals("PageContent")) {
								tempBlog.setPageContent(text);
							} else if (currentTag.equals("Restricted")) {
								tempBlog.restriced = text;
							}
						}
						// else if we're within a video
						else if (inVideo) {
							if (currentTag.equals("Content")) {
								tempVideo.setContent(text);
							} else if (currentTag.equals("Title")) {
								// replaceAll takes a regex, but this pattern has no special
								// characters, so "iPhone highlights" becomes "phone highlights".
								text = text.replaceAll("iPhone", "phone");
								tempVideo.setTitle(text);
							} else if (currentTag.equals("Restricted")) {
								tempVideo.restriced = text;
							}
						}
						// else if we're in an expectation
						else if (inExpectation) {

							// The flag checks run innermost first: Expectation, Horse, RaceEntry,
							// CourseImage, Course, Race, Meeting. An enclosing flag stays true
							// while a child is open, so a Date inside a Race goes to the race, not
							// to the meeting.
							if (currentTag.equals("LatestPriceDenominator")) {
								tempExpectation.setLatestPriceDenominator(text);
							} else if (currentTag
									.equals("LatestPriceNumerator")) {
								tempExpectation.setLatestPriceNumerator(text);
							}
						}
						// else if we're in a horse
						else if (inHorse) {

							if (currentTag.equals("Name")) {
								tempHorse.setName(text);
							}
						}
						// else if we're in a raceentry
						else if (inRaceEntry) {
							if (currentTag.equals("SilkImage")) {
								tempRaceEntry.setSilkImage(text);
							}
						}
						// else if we're inside a CourseImage
						else if (inCourseImage) {
							if (currentTag.equals("RaceType")) {
								tempCourseImage.setRaceType(text);
							} else if (currentTag.equals("Size")) {
								tempCourseImage.setSize(text);
							} else if (currentTag.equals("Filename")) {
								tempCourseImage.setFilename(text);
							} else if (currentTag.equals("Width")) {
								tempCourseImage.setWidth(text);
							} else if (currentTag.equals("Height")) {
								tempCourseImage.setHeight(text);
							}
						}
						// else if we're within a course
						else if (inCourse) {
							if (currentTag.equals("Name")) {
								tempCourse.setName(text);
							} else if (currentTag.equals("CountryCode")) {
								tempCourse.setCountryCode(text);
							}
						}
						// else if we're in a race
						else if (inRace) {
							if (currentTag.equals("Revision")) {
								tempRace.setRevision(text);
							} else if (currentTag.equals("Date")) {
								tempRace.setDate(dateFormatFull.parse(text));
							} else if (currentTag.equals("Status")) {
								tempRace.setStatus(text);
							} else if (currentTag.equals("DistanceText")) {
								tempRace.setDistanceText(text);
							} else if (currentTag.equals("Date")) {
							}
						}
						// else if we're within a meeting
						else if (inMeeting) {
							if (currentTag.equals("Revision")) {
								tempMeeting.setRevision(text);
							} else if (currentTag.equals("Date")) {
								tempMeeting
										.setDate(dateFormatStandard.parse(text));
							}
						}
						// else if we're in the standard app
						else if (inAppDetails) {
							// startTag equals currentTag here, because currentTag is non-null only
							// between a known start tag and the next end tag.
							if (startTag.equals("latestRelease")) {
								// "12" becomes 12. Anything that is not an integer, such as "1.2"
								// or "", becomes 0.
								try {
									holder._standardAppDetails._latestRelease = Integer
											.parseInt(text);
								} catch (Exception e) {
									// default to 0
									holder._standardAppDetails._latestRelease = 0;
								}
							} else if (startTag.equals("latestReleaseNotes")) {
								holder._standardAppDetails._updateMessage = text;
							} else if (startTag.equals("latestReleaseURL")) {
								holder._standardAppDetails._updateURL = text;
							}
						}
						// else if we're in an betting app
						else if (inBetting) {
							// Same handling as the standard app branch, but stored in the betting
							// details.
							if (startTag.equals("latestRelease")) {
								try {
									holder._bettingAppDetails._latestRelease = Integer
											.parseInt(text);
								} catch (Exception e) {
									// default to 0
									holder._bettingAppDetails._latestRelease = 0;
								}
							} else if (startTag.equals("latestReleaseNotes")) {
								holder._bettingAppDetails._updateMessage = text;
							} else if (startTag.equals("latestReleaseURL")) {
								holder._bettingAppDetails._updateURL = text;
							}
						}
					}
				}
				eventType = xpp.next();
			}

		} catch (XmlPullParserException xpe) {
			Log.e(TAG, "XmlPullParserException Error: " + xpe.getMessage());
			// XML syntax errors reach the caller as MalformedXMLException.
			throw new MalformedXMLException(xpe);
		} catch (IOException ioe) {
			Log.e(TAG, "IOException Error: " + ioe.getMessage());
			// Read failures reach the caller as GeneralIOException.
			throw new GeneralIOException(ioe);
		} catch (Exception e) {
			Log.e(TAG, "General Error: " + e.getMessage());
			// Everything else, including date parse failures and NullPointerExceptions from
			// misplaced elements, is rethrown unchanged after logging.
			throw e;
		}

		// suggest garbage collection since we're done
		System.gc();
		return holder;
	}
}
