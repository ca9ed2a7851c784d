/*
 * Turns one race-entry XML string into a RaceEntry object graph in a single forward pass of an
 * XmlPullParser. Start tags create the matching object and raise an in-section flag. Leaf tags are
 * then routed to a setter that reads the element text, using the first raised flag in a fixed
 * order. End tags attach finished objects to their parent and lower the flags, and the closing
 * RaceEntry tag links result, horse, jockey, trainer and owner. Form summaries, going summaries
 * and recent races are collected into lists that are replaced whenever a new owning section opens.
 */
package com.garleria.ruk.android.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.Breeding;
import com.garleria.ruk.android.object.CoralOdds;
import com.garleria.ruk.android.object.Expectation;
import com.garleria.ruk.android.object.FormSummary;
import com.garleria.ruk.android.object.Horse;
import com.garleria.ruk.android.object.HorseDetails;
import com.garleria.ruk.android.object.Jockey;
import com.garleria.ruk.android.object.Owner;
import com.garleria.ruk.android.object.Predictor;
import com.garleria.ruk.android.object.RaceEntry;
import com.garleria.ruk.android.object.RecentForm;
import com.garleria.ruk.android.object.RecentFormRace;
import com.garleria.ruk.android.object.Result;
import com.garleria.ruk.android.object.Trainer;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The accepted tag names come from TAGS_GET_RACE_ENTRY, reached through RukParser; a start tag
 * outside that set is not dispatched at all.
 */
public class GetRaceEntryParser extends RukParser {
	public static final String TAG = "GetRaceEntryParser";
	
	/**
	 * Names of the last start and end tags seen. Because they are instance fields, they keep their
	 * values after a parse and are shared by every call on the same parser.
	 */
	public String startTag="", endTag="";
    public String text = "";
	/**
	 * Name of the leaf tag being dispatched. It is cleared on every start and end tag and is set
	 * only for tags in TAGS_GET_RACE_ENTRY.
	 */
	public String currentTag =null;
    /**
     * Pattern for recent-form race dates. Text in any other layout makes parse throw, and that
     * exception is caught where the date is read.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /**
     * Returns the last RaceEntry opened, or null when no RaceEntry start tag is accepted. Parser
     * and I/O failures are logged and wrapped; any other exception is logged and rethrown
     * unchanged.
     */
    public RaceEntry parseRaceEntryDetails(String xmlFile) throws Exception {
    	
        RaceEntry raceEntry = null;
        // One flag per open section. When several are raised at once, for example a FormSummary
        // inside a Horse, the dispatch below takes the first flag in its own order, so nested
        // sections win over the sections around them.
        boolean inResult = false;
        boolean inHorse = false;
        boolean inHorseDetails = false;
        boolean inBreeding = false;
        boolean inFormSummary = false;
        boolean inGoingSummary = false;
        boolean inJockey = false;
        boolean inOwner = false;
        boolean inTrainer = false;
        boolean inExpectation = false;
        boolean inPredictor = false;
        boolean inCoralOdds = false;
        boolean inRecentFormRace = false;
        
        // Objects under construction. Each is created at its start tag and handed to its parent at
        // an end tag, so each stays null until its section is seen.
        Result result = null;
        Horse horse = null;
        HorseDetails horseDetails = null;
        Breeding breeding = null;
        Expectation expectation = null;
        Predictor predictor = null;
        // Shared list of form summaries. It is replaced at each Horse, Jockey and Trainer start,
        // filled at each FormSummary end, and given to that section's object at the section's end
        // tag. The going list is replaced only at Horse.
        List<FormSummary> formSummaryList = new LinkedList<FormSummary>();
        List<FormSummary> goingSummaryList = new LinkedList<FormSummary>();
        Jockey jockey = null;
        Trainer trainer = null;
        Owner owner = null;
        FormSummary formSummary = null;
        FormSummary goingSummary = null;
        RecentForm recentForm = null;
        // Replaced at each RecentForm start, so every RecentForm gets its own list of races.
        List<RecentFormRace> recentFormRaceList = new LinkedList<RecentFormRace>();
        RecentFormRace recentFormRace = null;
        
        
       
        try 
        {
            XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
            // With namespaces on, getName returns the local name without any prefix, which is what
            // the string comparisons below match against.
            xppf.setNamespaceAware(true);
            XmlPullParser xpp = xppf.newPullParser();
            xpp.setInput(new StringReader(xmlFile));
            // Each pass handles one event and then advances at the bottom of the loop, until the
            // parser reports the end of the document.
            int evtype = xpp.getEventType();
            
            while (evtype != XmlPullParser.END_DOCUMENT) {
                // Check what type of event is now pointed by parser
            	if (evtype == XmlPullParser.START_DOCUMENT) {
                     
                } else if (evtype == XmlPullParser.START_TAG) {
                	startTag = xpp.getName();
                	// Reset before the set check, so a tag outside the accepted set leaves no
                	// stale name behind for the dispatch.
                	currentTag = null;
                	if (TAGS_GET_RACE_ENTRY.contains(startTag)) {
                		currentTag = startTag;
                		if ( startTag.equals("RaceEntry")) {
                			raceEntry = new RaceEntry();
                			// getIdTag runs while the parser still sits on the start tag, before
                			// any next or nextText call moves it on.
                			raceEntry.setId( getIdTag(xpp));
                			
                		} else if (startTag.equals("Result")) {
                			currentTag = "Result";
                			result = new Result();
                			inResult = true;
                			
                		} else if (startTag.equals("Horse") ) {
                			// only the first Horse element is taken
                			if(horse == null){
                				currentTag = "Horse";
                				horse = new Horse();
                				// Fresh lists here keep summaries collected for an earlier Jockey
                				// or Trainer out of this horse's lists.
                				formSummaryList = new LinkedList<FormSummary>();
                				goingSummaryList = new LinkedList<FormSummary>();
                				inHorse = true;
                				horse.setId( getIdTag(xpp));
                			} else {
                				// later Horse elements are passed over whole, up to their own end tag
                				int depth = 1;
                				// depth counts the elements still open from this Horse. For a
                				// Horse holding one Name, the events run START Name (2), END Name
                				// (1), END Horse (0), and the loop stops there. Text events leave
                				// depth unchanged.
                				int skipType = evtype;
                				// The loop consumes the matching end tag, so the END_TAG branch
                				// never sees a skipped Horse and the first horse's lists and flags
                				// stay untouched. currentTag is left as Horse, which no leaf name
                				// below matches.
                				while (depth > 0 && skipType != XmlPullParser.END_DOCUMENT) {
                					skipType = xpp.next();
                					if (skipType == XmlPullParser.START_TAG) {
                						depth++;
                					} else if (skipType == XmlPullParser.END_TAG) {
                						depth--;
                					}
                				}
                			}
                		} else if (startTag.equals("Jockey") ) {
                			currentTag = "Jockey";
                			jockey = new Jockey();
                			// Jockey and Trainer each get a fresh form list. FormSummary end tags
                			// fill that list until the next Horse, Jockey or Trainer opens.
                			formSummaryList = new LinkedList<FormSummary>();
                			inJockey = true;
                			jockey.setId( getIdTag(xpp));
                			
                		} else if (startTag.equals("Trainer") ) {
                			currentTag = "Trainer";
                			trainer = new Trainer();
                			formSummaryList = new LinkedList<FormSummary>();
                			inTrainer = true;
                			trainer.setId( getIdTag(xpp));
                			
                		} else if (startTag.equals("Owner") ) {
                			currentTag = "Owner";
                			owner = new Owner();
                			inOwner = true;
                			
                		} else if (startTag.equals("HorseDetails") ) {
                			currentTag = "HorseDetails";
                			horseDetails = new HorseDetails();
                			inHorseDetails = true;
                			
                		} else if (startTag.equals("Expectation") ) {
                			currentTag = "Expectation";
                			expectation = new Expectation();
                			inExpectation = true;
                			
                		} else if (startTag.equals("CoralOdds") ) {
                			currentTag = "CoralOdds";
                			// Stored directly on raceEntry, so a RaceEntry start tag must come
                			// first; before it, raceEntry is null.
                			raceEntry.coralOdds=new CoralOdds();
                			inCoralOdds = true;
                			
                		} else if (startTag.equals("Predictor") ) {
                			currentTag = "Predictor";
                			predictor = new Predictor();
                			inPredictor = true;
                			
                		} else if (startTag.equals("Breeding") ) {
                			currentTag = "Breeding";
                			breeding = new Breeding();
                			inBreeding = true;
                			
                		} else if (startTag.equals("FormSummary") ) {
                			currentTag = "FormSummary";
                			formSummary = new FormSummary();
                			inFormSummary = true;
                			
                		} else if (startTag.equals("GoingSummary") ) {
                			// For the GoingSummary tag itself currentTag is left as FormSummary.
                			// No going field matches that name, so only the nested tags fill
                			// goingSummary.
                			currentTag = "FormSummary";
                			goingSummary = new FormSummary();
                			inGoingSummary = true;
                			
                		} else if (startTag.equals("RecentForm") ) {
                			currentTag = "RecentForm";
                			recentForm = new RecentForm();
                			// Race end tags append to this list, and the RecentForm end tag hands
                			// it to recentForm.
                			recentFormRaceList = new LinkedList<RecentFormRace>();
                			
                		} else if (startTag.equals("Race") ) {
                			currentTag = "Race";
                			recentFormRace = new RecentFormRace();
                			inRecentFormRace = true;
                			
                		}
                		 
                	    // Leaf values are read with nextText, which returns the element text and
                	    // leaves the parser on that element's end tag. The next call at the bottom
                	    // of the loop steps past it, so leaf end tags never reach the END_TAG
                	    // branch.
                	    if (inFormSummary){
                			if (currentTag.equals("Year")){
                				formSummary.setYear (xpp.nextText());
                			} else if (currentTag.equals("Type")) {
                				formSummary.setType (xpp.nextText());
                			} else if (currentTag.equals("Starts")) {
                				formSummary.setStarts (xpp.nextText());
                			} else if (currentTag.equals("Wins")) {
                				formSummary.setWins (xpp.nextText());
                			} else if (currentTag.equals("Seconds")) {
                				formSummary.setSeconds (xpp.nextText());
                			} else if (currentTag.equals("Thirds")) {
                				formSummary.setThirds (xpp.nextText());
                			} else if (currentTag.equals("Earnings")) {
                				formSummary.setEarnings (xpp.nextText());
                			}
                
                        } else if (inGoingSummary){
                			if (currentTag.equals("Going")){
                				goingSummary.setGoing (xpp.nextText());
                			} else if (currentTag.equals("Starts")) {
                				goingSummary.setStarts (xpp.nextText());
                			} else if (currentTag.equals("Wins")) {
                				goingSummary.setWins (xpp.nextText());
                			} else if (currentTag.equals("Seconds")) {
                				goingSummary.setSeconds (xpp.nextText());
                			} else if (currentTag.equals("Thirds")) {
                				goingSummary.setThirds (xpp.nextText());
                			} 
                
                			
                        } else if (inRecentFormRace){
                			if (currentTag.equals("Date")){
                				try {
                					// A date that does not match df is logged, and the race keeps
                					// no date; the rest of the document is still parsed.
                					recentFormRace.setDate(df.parse(xpp.nextText()));
								} catch (Exception e) {
									Log.e(TAG, "Error parsing recent form date: "+e.toString());
								}
                			} else if (currentTag.equals("TrackType")) {
								// This local text shadows the field of the same name.
								String text = xpp.nextText();
								// Only the exact value Polytrack is shortened to Poly; any other
								// track type passes through unchanged.
								if(text != null && text.equals("Polytrack")) text = "Poly";
                				recentFormRace.setTrackType (text);
                			} else if (currentTag.equals("RaceType")) {
                				recentFormRace.setRaceType (xpp.nextText());
                			} else if (currentTag.equals("Going")) {
                				recentFormRace.setGoing (xpp.nextText());
                			} else if (currentTag.equals("Class")) {
                				recentFormRace.setClassType (xpp.nextText());
                			} else if (currentTag.equals("DistanceText")) {
                				recentFormRace.setDistanceText (xpp.nextText());
                			} else if (currentTag.equals("Course")) {
                				recentFormRace.setCourseName (xpp.nextText());
                			} else if (currentTag.equals("ShortName")) {
                				recentFormRace.setCourseAbbr (xpp.nextText());
                			} else if (currentTag.equals("SP")) {
                				recentFormRace.setHorseSp (xpp.nextText());
                			} else if (currentTag.equals("Position")) {
                				recentFormRace.setHorsePosition (xpp.nextText());
                			}  
                			
                		} else if (inTrainer) {
                			if (currentTag.equals("Name")) {
                				trainer.setName(xpp.nextText());
                			} else if (currentTag.equals("CountryCode")) {
                				trainer.setCountryCode(xpp.nextText());
                			} 
                			
                		} else if (inJockey) {
                			if (currentTag.equals("Name")) {
                				jockey.setName(xpp.nextText());
                			} 
                			
                		} else if (inOwner) {
                			if (currentTag.equals("Name")) {
                				owner.setName(xpp.nextText());
                			} 
                			
						}else if (inBreeding) {
							if (currentTag.equals("DamName")) {
								breeding.setDamName(xpp.nextText());
							} else if (currentTag.equals("DamBred")) {
								breeding.setDamBred(xpp.nextText());
							} else if (currentTag.equals("SireName")) {
								breeding.setSireName(xpp.nextText());
							} else if (currentTag.equals("SireBred")) {
								breeding.setSireBred(xpp.nextText());
							} else if (currentTag.equals("DamSireName")) {
								breeding.setDamSireName(xpp.nextText());
							} else if (currentTag.equals("DamSireBred")) {
								breeding.setDamSireBred(xpp.nextText());
							} 
							
						} else if (inHorseDetails) {
							if (currentTag.equals("Bred")) {
								horseDetails.setBred(xpp.nextText());
							} else if (currentTag.equals("ShortForm")) {
								horseDetails.setShortForm(xpp.nextText());
							} else if (currentTag.equals("OfficialRating")) {
								horseDetails.setOfficialRating(xpp.nextText());
							} else if (currentTag.equals("Age")) {
								horseDetails.setAge(xpp.nextText());
							} else if (currentTag.equals("Weight")) {
								horseDetails.setWeight(xpp.nextText());
							} else if (currentTag.equals("Sex")) {
								horseDetails.setSex(xpp.nextText());
							} else if (currentTag.equals("iScore")) {
								horseDetails.setiScore(xpp.nextText());
							} 
							
						}else if (inHorse) {
							if (currentTag.equals("Name")) {
								horse.setName(xpp.nextText());
							} else if (currentTag.equals("Snapshot")) {
								horse.setSnapshot(xpp.nextText());
							}                               
							
						} else if (inPredictor) {
							if (currentTag.equals("PositionGoing")) {
								predictor.setPositionGoing(xpp.nextText());
							} else if (currentTag.equals("PositionJockey")) {
								predictor.setPositionJockey(xpp.nextText());
							} else if (currentTag.equals("PositionPlace")) {
								predictor.setPositionPlace(xpp.nextText());
							} else if (currentTag.equals("PositionWin")) {
								predictor.setPositionWin(xpp.nextText());
							} 
							
						} else if (inExpectation) {
							if (currentTag.equals("LatestPriceNumerator")) {
								expectation.setLatestPriceNumerator(xpp.nextText());
							} else if (currentTag.equals("LatestPriceDenominator")) {
								expectation.setLatestPriceDenominator(xpp.nextText());
							} else if (currentTag.equals("IsFavourite")) {
								expectation.setIsFavourite(xpp.nextText());
							}          
							
						} else if (inCoralOdds) {
							if (currentTag.equals("CoralEventID")) {
								raceEntry.coralOdds.setCoralEventID(xpp.nextText());
							} else if (currentTag.equals("CoralSelID")) {
								raceEntry.coralOdds.setCoralSelID(xpp.nextText());
							} else if (currentTag.equals("CoralPrice")) {
								raceEntry.coralOdds.setCoralPrice(xpp.nextText());
							}  else if (currentTag.equals("CoralEWNum")) {
								raceEntry.coralOdds.setCoralEWNum(xpp.nextText());
							}  else if (currentTag.equals("CoralEWDen")) {
								raceEntry.coralOdds.setCoralEWDen(xpp.nextText());
							} 

						} else if (inResult) {
							if (currentTag.equals("FinishPosition")) {
								result.setFinishPosition(xpp.nextText());
							} else if (currentTag.equals("StartingPriceNumerator")) {
								result.setStartingPriceNumerator(xpp.nextText());
							} else if (currentTag.equals("StartingPriceDenominator")) {
								result.setStartingPriceDenominator(xpp.nextText());
							} else if (currentTag.equals("WasFavourite")) {
								result.setWasFavourite(xpp.nextText());
							}  

						} else {
							if (currentTag.equals("RunnerStatus")) {
								raceEntry.setRunnerStatus(xpp.nextText() );
							} else if (currentTag.equals("SilkImage")) {
								raceEntry.setSilkImage(xpp.nextText() );
							} else if (currentTag.equals("SilkDescription")) {
								raceEntry.setSilkDescription(xpp.nextText() );
							} else if (currentTag.equals("Cloth")) {
								raceEntry.setCloth(xpp.nextText() );
							}
						}
                	}
                	
                } else if (evtype == XmlPullParser.END_TAG) {
                	endTag = xpp.getName();
                	currentTag = null;
                	
                	  // Result, jockey, trainer and owner are still null here if their sections
                	  // never appeared, and the entry then receives null for each.
                	  if (endTag.equals("RaceEntry")) {
                    	raceEntry.setResult(result); 
                		raceEntry.setHorse(horse);
                		raceEntry.setJockey(jockey);
                		raceEntry.setTrainer(trainer);
                		raceEntry.setOwner(owner);
                	
					}else if (endTag.equals("Result")) { 
						inResult = false;
					}
                    else if (endTag.equals("Horse")) { 
                    	// Only the first Horse reaches this branch, so horse is set. recentForm is
                    	// the last RecentForm opened, or null if there was none.
                    	horse.setFormSummaryList(formSummaryList);
                    	horse.setGoingSummaryList(goingSummaryList);
                    	horse.setRecentForm(recentForm);
                    	inHorse = false;
                	}
                    else if (endTag.equals("Jockey") ) {
                		jockey.setFormSummaryList(formSummaryList);
                		inJockey = false;

                	} 
                	else if (endTag.equals("Trainer")) { 
                		trainer.setFormSummaryList(formSummaryList);
                		inTrainer = false;
                	} 
                	else if (endTag.equals("Owner") ) { 
                		inOwner = false;
                	} 
                	else if (endTag.equals("HorseDetails")) { 
                		// HorseDetails and Breeding are attached to horse at their own end tags,
                		// so they need the Horse start tag to have been seen already.
                		horse.setHorseDetails(horseDetails);
                		inHorseDetails = false;
                	} 
					else if (endTag.equals("Breeding")) {
						horse.setBreeding(breeding);
						inBreeding = false;
					}
                    else if (endTag.equals("Race") ) {
                		// A Race that closes before any RecentForm opens goes into the list
                		// created at the top of the method.
                		recentFormRaceList.add(recentFormRace);
                		inRecentFormRace = false;
                	} else if (endTag.equals("RecentForm") ) {
                		// Needs a RecentForm start tag to have created recentForm first.
                		recentForm.setFormList(recentFormRaceList);
                	}
                	else if (endTag.equals("FormSummary") ) {
                		// Each summary goes into whichever form list was created last, by Horse,
                		// Jockey or Trainer.
                		formSummaryList.add(formSummary);
                		inFormSummary = false;
                		
                	}
					else if (endTag.equals("GoingSummary") ) {
                		goingSummaryList.add(goingSummary);
						inGoingSummary = false;
					}
                    else if (endTag.equals("Expectation") ) {
                		raceEntry.setExpectation(expectation);
                		inExpectation = false;
                		
                	} else if (endTag.equals("Predictor") ) {
                		// Predictor is attached to expectation, so an Expectation start must come
                		// before it.
                		expectation.setPredictor(predictor);
                		inPredictor = false;
                		
					} else if (endTag.equals("CoralOdds") ) {
						// The odds object already sits on raceEntry, so only the flag is lowered
						// here.
						inCoralOdds = false;

					}
					
					
                }
                
                // The skip loop and the nextText calls above have already moved the parser to the
                // end of their element; this call steps past it.
                evtype = xpp.next();
              
            }		
        } catch (XmlPullParserException xppe) {
        	Log.e(TAG, "XmlPullParserException Error: "+xppe.getMessage());
			// Parser errors become MalformedXMLException and I/O errors become GeneralIOException,
			// each keeping its cause. Because they are thrown from catch blocks, the general
			// clause below does not catch them again.
			throw new MalformedXMLException(xppe);
		} catch (IOException ioe) {
        	Log.e(TAG, "IOException Error: "+ioe.getMessage());
        	throw new GeneralIOException(ioe);
		} catch (Exception e) {
			Log.e(TAG, "General Error: "+e.getMessage());
			throw e;
		}
		
		// Reached only after a complete parse, since every catch clause above rethrows.
		System.gc();
		return raceEntry;
    }

}
