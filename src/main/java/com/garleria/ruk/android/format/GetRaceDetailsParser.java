/*
 * Builds a Race object from an XML race-details document in one pass of a pull parser. A start tag
 * creates the matching domain object and sets a found flag. While a flag is set, leaf tags read
 * their text into that object, and the end tag attaches the finished object to its parent and
 * clears the flag. Entries are filtered as they close, and after parsing the running entries are
 * sorted into a verdict list capped at six. Pull-parser and I/O failures are logged and rethrown
 * as the package's own exception types.
 */
package com.garleria.ruk.android.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.Betting;
import com.garleria.ruk.android.object.CoralOdds;
import com.garleria.ruk.android.object.Course;
import com.garleria.ruk.android.object.CourseImage;
import com.garleria.ruk.android.object.Expectation;
import com.garleria.ruk.android.object.Horse;
import com.garleria.ruk.android.object.HorseDetails;
import com.garleria.ruk.android.object.Jockey;
import com.garleria.ruk.android.object.NonRunner;
import com.garleria.ruk.android.object.Predictor;
import com.garleria.ruk.android.object.Race;
import com.garleria.ruk.android.object.RaceEntry;
import com.garleria.ruk.android.object.Result;
import com.garleria.ruk.android.object.Trainer;
import com.garleria.ruk.android.object.Winner;
import com.garleria.ruk.android.util.VerdictListSorter;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetRaceDetailsParser extends RukParser {

	public static final String TAG = "GetRaceDetailsParser";
    
	/**
	 * These tag-tracking fields are on the instance and are overwritten on every event, so two
	 * parses running at once on one instance would share them.
	 */
	public String startTag = "";
	public String endTag = "";
	public String text = "";
	/**
	 * Holds the last start tag's name only when TAGS_GET_RACE_DETAILS contains it; null turns off
	 * the text-reading block for that event.
	 */
	public String currentTag = null;
	    
	/**
	 * Reads Date text as year-month-day with 24-hour time; a non-matching value throws, which is
	 * logged and leaves the race date unset. SimpleDateFormat keeps parse state, so one instance
	 * must not parse on two threads at once.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * Expects a Race root element: the race-level fields, the course and the collected lists are
	 * all written to the race created at its start tag.
	 */
	public Race parseRaceDetails (String document) throws Exception {
	    
		Race race = null;
		Course course = null;
		// Replaced with a fresh list at each Course start tag, so images from an earlier Course
		// never carry into a later one.
		List<CourseImage> courseImageList = new LinkedList<CourseImage>();
        		
		CourseImage courseImage = null;
		RaceEntry raceEntry = null;
		Horse horse = null;
		
		Expectation expectation = null;
		CoralOdds coralOdds = null;
		Predictor predictor = null;
		HorseDetails horseDetails = null;
		Result result = null;
		Jockey jockey = null;
		Winner winner = null;
		Betting betting = null;
		Trainer trainer = null;
		NonRunner nonRunner = null;
		
		// Entries and non-runners build up across the whole document and are handed to the race
		// only when the Race end tag closes.
		List<RaceEntry> raceEntryList = new LinkedList<RaceEntry>();
		List<NonRunner> nonRunnerList = new LinkedList<NonRunner>();
		
		// Each flag is true between its element's start and end tag. Outer flags stay set while
		// inner elements are open, so the text-reading block must test the innermost kinds first.
		boolean foundInCourseImage = false;
		boolean foundInCourse = false;
		boolean foundInRaceEntry = false;
		boolean foundInExpectation = false;
		boolean foundInPredictor = false;
		boolean foundInCoralOdds = false;
		boolean foundInHorse = false;
		boolean foundInBetting = false;
		boolean foundInNonRunner = false;
		boolean foundInWinner = false;
		boolean foundInResult = false;
		boolean foundInJockey = false;
		boolean foundInTrainer = false;
		boolean foundInHorseDetails = false;
		
		boolean breakNow = false;
		
		try {
		    StringReader reader;
		    
			//factory
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		    // With namespace awareness on, getName returns the local name without any prefix, so
		    // the tag comparisons below match prefixed elements too.
		    factory.setNamespaceAware(true);
	
		    XmlPullParser xpp = factory.newPullParser();
		    reader = new StringReader(document);
		    xpp.setInput(reader);
		    int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT)  	
		{
			if(eventType == XmlPullParser.START_DOCUMENT) {
			} else
			if(eventType == XmlPullParser.START_TAG) {
		    	startTag = xpp.getName();
		        // Cleared first, so a tag outside the known list leaves currentTag null and none
		        // of its text is read.
		        currentTag=null;
		        if (TAGS_GET_RACE_DETAILS.contains(startTag)) {
			        currentTag=startTag;
		            if (startTag.equals("Race")) {
		            	currentTag="Race";
		            	race=new Race();
		            	// The id is read from the start tag's attributes, so it must be taken now,
		            	// before the parser moves on.
		            	race.setId(getIdTag(xpp));
    	            	// Gives the race a list from the start; the Race end tag later replaces it
    	            	// with nonRunnerList.
    	            	race.setNonRunnerList(new LinkedList<NonRunner>());
    	            	
		            } else if (startTag.equals("Course")) {
		            	currentTag="Course";
		            	course=new Course();
		            	foundInCourse=true;
		            	course.setId(getIdTag(xpp));
    	            	courseImageList=new LinkedList<CourseImage>();
    	            	
		            } else if (startTag.equals("CourseImage")) {
		            	currentTag="CourseImage";
		            	courseImage=new CourseImage();
		            	foundInCourseImage=true;
		            	
		            } else if (startTag.equals("RaceEntry")) {
		            	currentTag="RaceEntry";
		            	raceEntry=new RaceEntry();
		            	foundInRaceEntry=true;
		            	
		            	raceEntry.setId(getIdTag(xpp));
		            	
		            } else if (startTag.equals("Expectation")) {
		            	currentTag="Expectation";
		            	expectation=new Expectation();
		            	foundInExpectation=true;
		            	
		            } else if (startTag.equals("Predictor")) {
		            	currentTag="Predictor";
		            	predictor=new Predictor();
		            	foundInPredictor=true;
		            	
		            } else if (startTag.equals("CoralOdds")) {
		            	currentTag="CoralOdds";
		            	coralOdds=new CoralOdds();
		            	foundInCoralOdds=true;
		            	
		            } else if (startTag.equals("HorseDetails")) {
		            	currentTag="HorseDetails";
		            	horseDetails=new HorseDetails();
		            	foundInHorseDetails=true;
		            	
		            } else if (startTag.equals("Horse")) {
		            	currentTag="Horse";
		            	horse=new Horse();
		            	foundInHorse=true;
		            	horse.setId(getIdTag(xpp));
		            	
		            } else if (startTag.equals("Betting")) {
		            	betting=new Betting();
		            	foundInBetting=true;
    	            	// TotePlace can repeat, so each occurrence is appended to this list
    	            	// instead of overwriting one field.
    	            	betting.setTotePlaceList(new LinkedList<String>());
    	            	
		            } else if (startTag.equals("NonRunner")) {
		            	nonRunner=new NonRunner();
		            	foundInNonRunner=true;
    	            	
		            } else if (startTag.equals("Winner")) {
		            	// No Winner object is made here; one is created only when a silk or
		            	// distance field is read, so a Winner element without those leaves the
		            	// race's winner unset.
		            	foundInWinner=true;
    	            	
		            } else if (startTag.equals("Result")) {
		            	result=new Result();
		            	foundInResult=true;
		            	
		            } else if (startTag.equals("Jockey")) {
		            	jockey=new Jockey();
		            	foundInJockey=true;
		            	jockey.setId(getIdTag(xpp));
    	            	
		            } else if (startTag.equals("Trainer")) {
		            	trainer=new Trainer();
		            	foundInTrainer=true;
		            	trainer.setId(getIdTag(xpp));
		            }
		        } //end if within valid Get Race Details tags list
		    } else
		    if(eventType == XmlPullParser.END_TAG) {
		        endTag= xpp.getName();
		        // Cleared so the text-reading block, which also needs a START_TAG event, is
		        // skipped for end tags.
		        currentTag=null;
		        // The CourseImage, Course and Race checks are separate ifs, so each end tag is
		        // tested against all three and then against the RaceEntry chain.
		        if (endTag.equals("CourseImage")) {
		        	courseImageList.add(courseImage);
		        	foundInCourseImage=false;
		        	
		        } if (endTag.equals("Course")) {
	            	course.setCourseImageList(courseImageList);
	            	foundInCourse=false;
	            	// Attaching the course here is what lets later RaceEntry end tags read its
	            	// country code.
	            	race.setCourse(course);
	            	
		        } if (endTag.equals("Race")) {
	            	// Both lists are handed over only once the whole race has been read, so
	            	// entries closed after this point would not be added.
	            	race.setRaceEntryList(raceEntryList);
	            	race.setNonRunnerList(nonRunnerList);
		        } if (endTag.equals("RaceEntry")) {
		        	// horse is not reset per entry, so this attaches whichever Horse element
		        	// opened most recently.
		        	raceEntry.setHorse(horse);
		        	
		        	boolean addEntry = true;
		        	// An entry with no Result is always kept. One with a Result is dropped only
		        	// when its finish position comes out as 0 and the race status is Result or the
		        	// course country code is SA.
		        	if (raceEntry.getResult() != null) {
			        	int pos = 0;
			        	try {
			        		// A non-numeric or missing position throws here, is logged, and leaves
			        		// pos at 0. For example, a position of "3" gives 3 and the entry is
			        		// kept, while a non-numeric one counts as 0 and is dropped in a race
			        		// with status Result.
			        		pos = Integer.parseInt(raceEntry.getResult().getFinishPosition());
			        	} catch (Exception pe) {
			        		Log.e(TAG, "Cannot get raceEntry position: " + pe.toString());
			        	}
			        	if (pos==0) {		        	
			        		if (race.getStatus()!=null && race.getStatus().equals("Result")) {
			        			addEntry = false;
			        		}
			        		// Expects the Course element to have closed earlier in the document,
			        		// since race.getCourse() is set only at that end tag.
			        		if (race.getCourse().getCountryCode()!=null && race.getCourse().getCountryCode().equals("SA")) {
			        			addEntry = false;
			        		}
			        	}
		        	}
		        	if (addEntry) {
		        		raceEntryList.add(raceEntry);
		        	}
		        	foundInRaceEntry=false;
	        	
		        } else {
		        	
		        	if (endTag.equals("Expectation")) {
			        	raceEntry.setExpectation(expectation);
			        	foundInExpectation=false;
		        	}
		        	if (endTag.equals("Predictor")) {
			        	// Predictor closes inside Expectation, so it attaches to the same
			        	// expectation object that its end tag later sets on the entry.
			        	expectation.setPredictor(predictor);
			        	foundInPredictor=false;
		        	}
		        	if (endTag.equals("CoralOdds")) {
			        	raceEntry.setCoralOdds(coralOdds);
			        	foundInCoralOdds=false;
		        	}
		        	if (endTag.equals("Horse")) {
			        	foundInHorse=false;
		        	}
		        	if (endTag.equals("HorseDetails")) {
			        	// The details go to the horse that is currently open, which RaceEntry's
			        	// end tag then attaches to the entry.
			        	horse.setHorseDetails(horseDetails);
			        	foundInHorseDetails=false;
		        	}
		        	if (endTag.equals("Winner")) {
		        		// winner stays null unless a silk or distance field was read inside this
		        		// Winner, and only then is the race's winner set, together with the most
		        		// recent horse.
		        		if (winner != null) {
			        		winner.setHorse(horse);
			        		race.setWinner(winner);
		        		}
		        		foundInWinner=false;
		        	}
		        	if (endTag.equals("Result")) {
			        	// Result must close before its RaceEntry does, since the entry filter
			        	// above reads the finish position from this object.
			        	raceEntry.setResult(result);
			        	foundInResult=false;
		        	}
		        	
		        	if (endTag.equals("Betting")) {
			        	race.setBetting(betting);
			        	foundInBetting=false;
		        	}
		        	// The jockey just closed goes to the winner (if one was created) when it sits
		        	// inside Winner, otherwise to the open race entry. The same rule applies to
		        	// Trainer below.
		        	if (endTag.equals("Jockey")) {
		        		if (foundInWinner) {
		        			if (winner != null) {
				        		winner.setJockey(jockey);
		        			}
		        		} else if (foundInRaceEntry && raceEntry != null) {
			        		raceEntry.setJockey(jockey);
		        		}
			        	foundInJockey=false;
		        	}
		        	if (endTag.equals("Trainer")) {
		        		if (foundInWinner) {
		        			if (winner != null) {
				        		winner.setTrainer(trainer);
		        			}
		        		} else if (foundInRaceEntry && raceEntry != null) {
			        		raceEntry.setTrainer(trainer);
		        		}
			        	foundInTrainer=false;
		        	}
		        	if (endTag.equals("NonRunner")) {
		        		nonRunnerList.add(nonRunner);
		        		foundInNonRunner=false;
		        	}
		        } //if not within and RaceEntry End tag
		    }
		    // a recognised start tag reads its text right away
		    if (eventType == XmlPullParser.START_TAG && currentTag != null) {
	    		if (foundInTrainer) {
		    		if (currentTag.equals("Name")) {
		    			// nextText returns the element's text and leaves the parser on its end
		    			// tag, so leaf end tags never reach the END_TAG branch.
		    			trainer.setName(xpp.nextText());
		    		}
		    	} else if (foundInJockey) {
		    		if (currentTag.equals("Name")) {
		    			jockey.setName(xpp.nextText());
		    		}
		    	} else if (foundInHorseDetails) {
		    		if (currentTag.equals("Bred")) {
		    			horseDetails.setBred(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("ShortForm")) {
		    			horseDetails.setShortForm(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("OfficialRating")) {
		    			horseDetails.setOfficialRating(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("Age")) {
		    			horseDetails.setAge(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("Weight")) {
		    			horseDetails.setWeight(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("Sex")) {
		    			horseDetails.setSex(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("iScore")) {
		    			horseDetails.setiScore(xpp.nextText());
		    		} 
		    	} else if (foundInHorse) {
		    		if (currentTag.equals("Name")) {
		    			horse.setName(xpp.nextText());
		    		}
		    	} else if (foundInResult) {
        	        if (currentTag.equals("FinishPosition")) {
        	        	result.setFinishPosition(xpp.nextText());
        	        } else
        	        if (currentTag.equals("StartingPriceDenominator")) {
        	        	result.setStartingPriceDenominator(xpp.nextText());
        	        } else
        	        if (currentTag.equals("StartingPriceNumerator")) {
        	        	result.setStartingPriceNumerator(xpp.nextText());
        	        } else
        	        if (currentTag.equals("WasFavourite")) {
        	        	result.setWasFavourite(xpp.nextText());
        	        } else
        	        if (currentTag.equals("CasualtyReason")) {
        	        	result.setCasualtyReason(xpp.nextText());
        	        }
		    	} else if (foundInWinner) {
		    		if (currentTag.equals("SilkDescription")) {
		    			// The winner is created lazily by whichever of the three winner fields
		    			// comes first, and the same object is reused after that.
		    			if (winner==null) {
		    				winner=new Winner();
		    			}
		    			winner.setSilkDescription(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("SilkImage")) {
		    			if (winner==null) {
		    				winner=new Winner();
		    			}
		    			winner.setSilkImage(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("WinningDistances")) {
		    			if (winner==null) {
		    				winner=new Winner();
		    			}
		    			winner.setWinningDistances(xpp.nextText());
		    		}
		    	} else if (foundInBetting) {
		    		if (currentTag.equals("WinTime")) {
		    			betting.setWinTime(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("ToteWin")) {
		    			betting.setToteWin(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("TotePlace")) {
		    			// Each TotePlace element adds one string, in document order, to the list
		    			// set up at the Betting start tag.
		    			betting.getTotePlaceList().add(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("ToteExacta")) {
		    			betting.setToteExacta(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("StraightForecast")) {
		    			betting.setStraightForecast(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("Tricast")) {
		    			betting.setTricast(xpp.nextText());
		    		} 
		    	} else if (foundInPredictor) {
		    		if (currentTag.equals("PositionGoing")) {
		    			predictor.setPositionGoing(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("PositionJockey")) {
		    			predictor.setPositionJockey(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("PositionPlace")) {
		    			predictor.setPositionPlace(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("PositionWin")) {
		    			predictor.setPositionWin(xpp.nextText());
		    		} 
		    	} else if (foundInCoralOdds) {
		    		if (currentTag.equals("CoralEventID")) {
		    			coralOdds.setCoralEventID(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("CoralSelID")) {
		    			coralOdds.setCoralSelID(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("CoralPrice")) {
		    			coralOdds.setCoralPrice(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("CoralEWNum")) {
		    			coralOdds.setCoralEWNum(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("CoralEWDen")) {
		    			coralOdds.setCoralEWDen(xpp.nextText());
		    		} 
		    	} else if (foundInExpectation) {
		    		if (currentTag.equals("LatestPriceNumerator")) {
		    			expectation.setLatestPriceNumerator(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("LatestPriceDenominator")) {
		    			expectation.setLatestPriceDenominator(xpp.nextText());
		    		} else 
		    		if (currentTag.equals("IsFavourite")) {
		    			expectation.setIsFavourite(xpp.nextText());
		    		} 
		    	} else if (foundInRaceEntry) {
		            if (currentTag.equals("Cloth")) {
		            	raceEntry.setCloth(xpp.nextText());
		            } else
		            if (currentTag.equals("SilkDescription")) {
		            	raceEntry.setSilkDescription(xpp.nextText());
		            } else
		        	if (currentTag.equals("SilkImage")) {
		        		raceEntry.setSilkImage(xpp.nextText());
		        	} else
		        	if (currentTag.equals("RunnerStatus")) {
		        		raceEntry.setRunnerStatus(xpp.nextText());
		        	} else
		        	if (currentTag.equals("DrawNumber")) {
		        		raceEntry.setDrawNumber(xpp.nextText());
		        	}
		    	} else if (foundInCourseImage) {
        	        if (currentTag.equals("RaceType")) {
        	        	courseImage.setRaceType(xpp.nextText());
        	        } else
        	        if (currentTag.equals("Size")) {
        	        	courseImage.setSize(xpp.nextText());
        	        } else
        	        if (currentTag.equals("Filename")) {
        	        	courseImage.setFilename(xpp.nextText());
        	        } else
                	if (currentTag.equals("Width")) {
                		courseImage.setWidth(xpp.nextText());
                	} else
                	if (currentTag.equals("Height")) {
                		courseImage.setHeight(xpp.nextText());
                	} 
        	    } else if (foundInCourse) {
        	        if (currentTag.equals("Name")) {
        	        	course.setName(xpp.nextText());
        	        } else
                	if (currentTag.equals("CountryCode")) {
                		course.setCountryCode(xpp.nextText());
                	} else
                	if (currentTag.equals("CountryName")) {
                		course.setCountryName(xpp.nextText());
                	} else
                	if (currentTag.equals("Information")) {
                		course.setInformation(xpp.nextText());
                	} 
        	    } else if (foundInNonRunner) {
        	        if (currentTag.equals("HorseName")) {
        	        	nonRunner.setHorseName(xpp.nextText());
        	        } else
                	if (currentTag.equals("Cloth")) {
                		nonRunner.setCloth(xpp.nextText());
                	} 
        	    } else
		        if (currentTag.equals("Revision")) {
	            	race.setRevision(xpp.nextText());
		        } else 
		        if (currentTag.equals("Date")) {
		        	try {
		        		// A parse failure is caught right here, so a bad date does not stop the
		        		// rest of the document being read.
		        		race.setDate(df.parse(xpp.nextText()));
		        	} catch (Exception e) {
		        		Log.e(TAG, "Error parsing date: " + e.toString());
		        	}
		        } else 
		        if (currentTag.equals("Status")) {
		        	race.setStatus(xpp.nextText());
		        } else 
		        if (currentTag.equals("Title")) {
		        	race.setTitle(xpp.nextText());
		        } else 
		        if (currentTag.equals("TrackType")) {
		        	race.setTrackType(xpp.nextText());
		        } else 
		        if (currentTag.equals("Runners")) {
		        	race.setRunners(xpp.nextText());
		        } else 
		        if (currentTag.equals("Class")) {
		        	race.setRaceClass(xpp.nextText());
		        } else 
		        if (currentTag.equals("PrizeMoney")) {
		        	race.setPrizeMoney(xpp.nextText());
		        } else 
		        if (currentTag.equals("Eligibility")) {
		        	race.setEligibility(xpp.nextText());
		        } else 
		        if (currentTag.equals("GoingBrief")) {
		        	race.setGoingBrief(xpp.nextText());
		        } else 
		        if (currentTag.equals("DistanceText")) {
		        	race.setDistanceText(xpp.nextText());
		        } else 
		        if (currentTag.equals("DrawAdvantage")) {
		        	race.setDrawAdvantage(xpp.nextText());
		        } else
		        if (currentTag.equals("NonRunner")) {
		        	race.getNonRunnerList().add(nonRunner);
		        } else
		        if (currentTag.equals("IsRUKRace")) {
		        	// The text is turned into a boolean by the inherited getParsedBoolean.
		        	race.setRukRace(getParsedBoolean(xpp.nextText()));
		        } else
		        if (currentTag.equals("Verdict")) {
		        	race.setVerdict(xpp.nextText());
		        } 
		    	    
		    }  //end of start tag identified	
		    
			// After a nextText call this next() steps past the element's consumed end tag;
			// otherwise it moves one event forward.
			if (currentTag==null) {
				eventType = xpp.next();
			} else if (!breakNow) {
				eventType = xpp.next();
		    } else {
		    	break;
		    }
		} // end of while

    	} catch (XmlPullParserException e) {
			Log.e(TAG, "XmlPullParserException Error: " + e.getMessage());
			throw new MalformedXMLException(e);
    	} catch (IOException e) {
			Log.e(TAG, "IOException Error: " + e.getMessage());
			throw new GeneralIOException(e);
    	} catch (Exception e) {
			Log.e(TAG, "General Error: " + e.getMessage());
    		throw e;
    	}
		
		//order with VerdictListSorter and register in race
		List<RaceEntry> verdictList = new LinkedList<RaceEntry>();
		try {
			for (int i=0; i<race.getRaceEntryList().size(); i++) {
				RaceEntry re = race.getRaceEntryList().get(i);
				// A null runner status throws here, and the catch below then leaves the race with
				// an empty verdict list.
				if (!re.getRunnerStatus().equals("NonRunner")) {
		    			verdictList.add(re);
					}
			}
			VerdictListSorter sorter = new VerdictListSorter();
			Collections.sort(verdictList, sorter);
			race.setRaceVerdictList(new LinkedList<RaceEntry>());
			for (int i=0; i<verdictList.size(); i++) {
				//keep top 6
				if (race.getRaceVerdictList().size() < 6) {
					race.getRaceVerdictList().add(verdictList.get(i));
				}
			}
		} catch (Exception e) {
			// Any failure while building the verdict list ends with an empty list on the race
			// instead of a partial one, and the race is still returned.
			Log.e(TAG, "Error creating verdict list: " + e.toString());
			race.setRaceVerdictList(new LinkedList<RaceEntry>());
		}
    	    	
    	// Only a hint to the runtime to collect garbage; it does not affect the returned race.
    	System.gc();
		return race;

	}
	
}
