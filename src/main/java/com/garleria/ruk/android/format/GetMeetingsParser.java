/*
 * Turns a meetings XML response into a list of Meeting objects. Each meeting carries its Course
 * with its course images, and its Races, each with an optional Winner holding a Horse, Jockey and
 * Trainer. parseMeetings walks the pull-parser events once. Start tags listed in TAGS_GET_MEETINGS
 * open a new domain object and raise an in* flag, leaf tags copy their text into whichever open
 * object the flags select, and end tags attach finished objects to their parent. The date
 * formatters and the last header date live in instance fields, so they carry over from one call to
 * the next on the same parser.
 */
package com.garleria.ruk.android.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.Course;
import com.garleria.ruk.android.object.CourseImage;
import com.garleria.ruk.android.object.Horse;
import com.garleria.ruk.android.object.Jockey;
import com.garleria.ruk.android.object.Meeting;
import com.garleria.ruk.android.object.Race;
import com.garleria.ruk.android.object.Trainer;
import com.garleria.ruk.android.object.Winner;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetMeetingsParser extends RukParser {

	public static final String TAG = "GetMeetingsParser";

	/**
	 * These public fields are overwritten on every tag event during parseMeetings and reflect only
	 * the most recent tag seen.
	 */
	public String startTag = "";
	public String endTag = "";
	public String text = "";
	public String currentTag = null;

	/**
	 * Race dates include a time of day and meeting dates only a day. dfMeetings renders a meeting
	 * date as weekday, day, short month and year for the header text.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd");
  DateFormat dfMeetings = new SimpleDateFormat("EEEE dd MMM yyyy");
  
	/**
	 * Holds the formatted date of the last meeting added and is never reset, so a second call on
	 * the same instance compares its first meeting with the previous call's last one.
	 */
	String dateHeader = "";

	/**
	 * Returns meetings in document order, and a document with no Meeting element yields an empty
	 * list. Objects under construction are held in locals, and the in* flags record which
	 * structural elements are currently open.
	 */
	public List<Meeting> parseMeetings(String xmlString) throws Exception {

		Meeting meeting = null;
		Course course = null;
		Race race = null;
		Winner winner = null;
		Jockey jockey = null;
		Horse horse = null;
		Trainer trainer = null;
		CourseImage courseImage = null;
		
		boolean inCourse = false;
		boolean inCourseImage = false;
		boolean inRace = false;
		boolean inWinner = false;
		boolean inHorse = false;
		boolean inJockey = false;
		boolean inTrainer = false;

		List<Meeting> meetingList = new LinkedList<Meeting>();
		List<CourseImage> courseImageList = new LinkedList<CourseImage>();
		List<Race> raceList = new LinkedList<Race>();

		try {
			// Create the pull parser
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			// Set the result XML (String form) as input to parser
			xpp.setInput(new StringReader(xmlString));


			// Get event type given the String
			int eventType = xpp.getEventType();

			boolean breakNow = false;

			// set up the loop to process the XML response and parse into the domain model object
			while(eventType != XmlPullParser.END_DOCUMENT) {

				if(eventType == XmlPullParser.START_DOCUMENT) {


				} else if(eventType == XmlPullParser.START_TAG) {

					startTag = xpp.getName();
					// currentTag is cleared first, so a tag outside TAGS_GET_MEETINGS leaves it
					// null and is skipped below.
					currentTag = null;

					// A structural tag first creates its object and raises its flag. The same
					// currentTag then falls into the leaf-field chain below, where structural
					// names match no field and do nothing.
					if(TAGS_GET_MEETINGS.contains(startTag)) {
						currentTag = startTag;

						if (startTag.equals("Meeting")) {
							meeting = new Meeting();
							// A fresh list per meeting keeps one meeting's races out of the next;
							// the list is handed to the meeting at its end tag.
							raceList = new LinkedList<Race>();
							String id = getIdTag(xpp);
							meeting.setId(id);

						} else if (startTag.equals("Race")) {
							currentTag = "Race"; 
							race = new Race();
							inRace = true;
						  String id = getIdTag(xpp);
						  race.setId(id);	

						} else if (startTag.equals("Course")) {
							currentTag = "Course"; 
							course = new Course();
							inCourse = true;
							String id = getIdTag(xpp);
							course.setId(id);
						  // Course images are collected per course in the same way and attached at
						  // the Course end tag.
						  courseImageList = new LinkedList<CourseImage>();
							
						} else if (startTag.equals("CourseImage")) {
							currentTag = "CourseImage"; 
							courseImage = new CourseImage();
							inCourseImage = true;

						} else if (startTag.equals("Winner")) {
							currentTag = "Winner"; 
							winner = new Winner();
							inWinner = true;
							
						} else if (startTag.equals("Jockey")) {
							currentTag = "Jockey"; 
							jockey = new Jockey();
							inJockey = true;
							
						} else if (startTag.equals("Horse")) {
							currentTag = "Horse"; 
							horse = new Horse();
							inHorse = true;
							
						} else if (startTag.equals("Trainer")) {
							currentTag = "Trainer"; 
							trainer = new Trainer();
							inTrainer = true;
							
						}	

						

						// The flags are tested in a fixed order: Horse, Jockey, Trainer, Winner,
						// CourseImage, Course, Race, then the meeting itself. The first true flag
						// receives the value, so a Name read while both inRace and inHorse are
						// true goes to the horse, and a Revision with no flag set goes to the
						// meeting. nextText leaves the parser on the leaf's end tag, which the
						// next() at the loop bottom steps over, so leaf end tags never reach the
						// END_TAG branch.
						if(inHorse) {
							if(currentTag.equals("Name")) {
								horse.setName(xpp.nextText());
							}

						} else if(inJockey) {
							if(currentTag.equals("Name")) {
								jockey.setName(xpp.nextText());
							}

						} else if(inTrainer) {
							if(currentTag.equals("Name")) {
								trainer.setName(xpp.nextText());
							}

						} else if(inWinner) {
							if(currentTag.equals("Cloth")) {
								winner.setCloth(xpp.nextText());
								
							} else if(currentTag.equals("SilkDescription")) {
								winner.setSilkDescription(xpp.nextText());
								
							} else if(currentTag.equals("SilkImage")) {
								winner.setSilkImage(xpp.nextText());
								
							} else if(currentTag.equals("WinningDistances")) {
								winner.setWinningDistances(xpp.nextText());
								
							} 

						} else if(inCourseImage) {
							if(currentTag.equals("RaceType")) {
								courseImage.setRaceType(xpp.nextText());

							} else if(currentTag.equals("Size")) {
								courseImage.setSize(xpp.nextText());

							} else if(currentTag.equals("Filename")) {
								courseImage.setFilename(xpp.nextText());

							} else if(currentTag.equals("Width")) {
								courseImage.setWidth(xpp.nextText());

							} else if(currentTag.equals("Height")) {
								courseImage.setHeight(xpp.nextText());

							}

						} else if(inCourse) {
							if(currentTag.equals("Name")) {
								course.setName(xpp.nextText());

							} else if(currentTag.equals("CountryCode")) {
								course.setCountryCode(xpp.nextText());

							} else if(currentTag.equals("CountryName")) {
								course.setCountryName(xpp.nextText());

							} else if(currentTag.equals("Information")) {
								course.setInformation(xpp.nextText());

							}

						} else if(inRace) {
						  if(currentTag.equals("Revision")) {
						  	race.setRevision(xpp.nextText());

						  } else if(currentTag.equals("Date")) {	
                // A race date that fails to parse is logged, the race keeps no date, and parsing
                // continues.
                try {						    	
						    	race.setDate(df.parse(xpp.nextText()));
                }
                catch (Exception e) {
                	Log.e(TAG, "Error parsing date: " + e.toString());
                }

						    } else if(currentTag.equals("Status")) {
						    	race.setStatus(xpp.nextText());

						    } else if(currentTag.equals("Title")) {
						    	race.setTitle(xpp.nextText());
						    	
						    } else if(currentTag.equals("TrackType")) {
						    	race.setTrackType(xpp.nextText());
               
						    } else if(currentTag.equals("Runners")) {
						    	race.setRunners(xpp.nextText());
               
						    } else if(currentTag.equals("Class")) {
						    	race.setRaceClass(xpp.nextText());
               
						    } else if(currentTag.equals("PrizeMoney")) {
						    	race.setPrizeMoney(xpp.nextText());
               
						    } else if(currentTag.equals("Eligibility")) {
						    	race.setEligibility(xpp.nextText());

						    } else if(currentTag.equals("GoingBrief")) {
						    	race.setGoingBrief(xpp.nextText());

						    } else if(currentTag.equals("DistanceText")) {
						    	race.setDistanceText(xpp.nextText());
						    	
						    }

						} else if(currentTag.equals("Revision")) {
							meeting.setRevision(xpp.nextText());

						} else if(currentTag.equals("Abandoned")) {
							meeting.setAbandoned(xpp.nextText());

						} else if(currentTag.equals("Date")) {
							// Unlike the race date, a failure here is not caught locally: the
							// ParseException reaches the general handler and ends the whole parse.
							meeting.setDate(df2.parse(xpp.nextText()));

						}	

					} 

					// Tags not in TAGS_GET_MEETINGS go straight to the next event.
					if(currentTag == null) {
						eventType = xpp.next();
						continue;
					}

				} else if(eventType == XmlPullParser.END_TAG) {

					endTag = xpp.getName();
					currentTag = null;

					// Race and CourseImage ends are checked against their flags. The other end
					// tags are matched by name only, so the object they attach must already exist.
					if (inRace && endTag.equals("Race")) {
						raceList.add(race);
						inRace = false;
						
				  } 
					
					if (inCourseImage && endTag.equals("CourseImage")) {
						courseImageList.add(courseImage);
						inCourseImage = false;
						
				  } 

					if (endTag.equals("Course")){
						course.setCourseImageList(courseImageList);
						inCourse = false;
                       
					} 

					// A meeting receives the races collected since its start tag and the course
					// object most recently read.
					if (endTag.equals("Meeting")){
						meeting.setRaceList(raceList);
						meeting.setCourse(course);
						
           	// Only the first meeting of each day gets a date header
           	String date = dfMeetings.format(meeting.getDate()); 
           	// Only the previous meeting's date is compared. For meeting days A, A, B, A, the
           	// first, third and fourth meetings get header text and the second gets none.
           	if (date.equals(dateHeader) == false) {
           		meeting.setHeaderDateText(date);
           	}
           	dateHeader = date;

						meetingList.add(meeting); 
					} 

					// The winner is attached to the current race. Horse, Trainer and Jockey are
					// attached to the current winner, which is replaced at each Winner start tag.
					if (endTag.equals("Winner")){
						race.setWinner(winner);
						inWinner = false;
						
					}
					
					if (endTag.equals("Horse")){
						winner.setHorse(horse);
						inHorse = false;
						
					}
					
					if (endTag.equals("Trainer")){
						winner.setTrainer(trainer);
						inTrainer = false;
						
					}
					
					if (endTag.equals("Jockey")){
						winner.setJockey(jockey);
						inJockey = false;
						
					}
					
				}

				if (breakNow == true) {
					break;
				}

				eventType = xpp.next();

			}
		}
		catch (XmlPullParserException ex) {             
			Log.e(TAG, "XmlPullParserException Error: " + ex.getMessage());          
			throw new MalformedXMLException(ex);
		}
		catch (IOException ex) {
			Log.e(TAG, "IOException Error: " + ex.getMessage());
			throw new GeneralIOException(ex);
		}
		catch (Exception ex) {
			Log.e(TAG, "General Error: " + ex.getMessage());
			throw ex;
		}

		// This only requests a collection; the VM may ignore it, and the returned list is
		// unaffected.
		System.gc();

		return meetingList;

	}
}
