/*
 * Turns an XML tips document into a list of Tip objects in a single pull-parser pass. Each Tipster
 * or Nap element opens a new Tip. The Tip is filled from its child elements and added to the list
 * when that element closes. Four flags record whether the parser is inside a Horse, Course, Race
 * or Meeting element, and they decide which field a shared child name such as Name or Date goes
 * to. Parser and read errors are logged and rethrown as the app's own exception types.
 */
package com.garleria.ruk.android.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.Tip;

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
 * Relies on RukParser for TAGS_GET_TODAYS_TIPS and the getIdTag, getParsedInteger, getParsedDate
 * and getParsedBoolean helpers, none of which are declared here.
 */
public class GetTodaysTipsParser extends RukParser
{
	public static final String TAG = "GetTodaysTipsParser";
	
	/**
	 * These fields hold the names from the latest start and end events and are overwritten during
	 * every parse, so one parser instance should not run two parses at the same time.
	 */
	public String startTag = "";
	public String endTag = "";	
	public String text = "";
	public String currentTag = null;
	
	/**
	 * Race dates carry a time of day and use this full pattern, while meeting and tipster dates
	 * use the date-only one. SimpleDateFormat is not thread-safe, which is another reason to keep
	 * each instance on one thread.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	DateFormat dfShort = new SimpleDateFormat("yyyy-MM-dd");
	
	public GetTodaysTipsParser() 
	{
	
	}
	
	/**
	 * Returns the tips in document order, or an empty list when the input has no Tipster or Nap
	 * element.
	 */
	public List<Tip> parseTipsters(String tipsFile) throws Exception 
	{		
		List<Tip> tipsList = new LinkedList<Tip>();		
		Tip tipItem = null;		
		
		// Each flag is set by its section's opening tag and cleared by its closing tag. They are
		// tested in the order Horse, Course, Race, Meeting, so when sections nest, the first open
		// one in that order decides where a child value goes.
		boolean inHorse = false;
		boolean inRace = false;
		boolean inCourse = false;
		boolean inMeeting= false;
		
		try
		{	
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        XmlPullParser xpp = factory.newPullParser();
	        
            xpp.setInput(new StringReader(tipsFile));
            
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) 
            {
                if(eventType == XmlPullParser.START_DOCUMENT) 
                {
                  // Nothing to read at the start of the document
                }
                else if(eventType == XmlPullParser.START_TAG) 
                {
      				startTag = xpp.getName();                           				
      				
      				// A Nap is read exactly like a Tipster, except that the new Tip also has its
      				// nap flag set.
      				if(startTag.equals("Tipster") || startTag.equals("Nap"))
      				{
      					tipItem = new Tip();
      				
      					if(startTag.equals("Nap"))
      					{
      						tipItem.setNap(true);
      					}
      				}
      				else if(TAGS_GET_TODAYS_TIPS.contains(startTag))
      				{
      					// Only tags listed in TAGS_GET_TODAYS_TIPS get this far, so any other
      					// element is passed over without touching the Tip.
      					currentTag = startTag;
      					
      					if((tipsList != null) && currentTag != null)
      					{
							if(startTag.equals("Horse"))
							{
								inHorse = true;
							}
							else if(startTag.equals("Course"))
							{
								inCourse = true;
							}
							else if (startTag.equals("Race"))
							{
								inRace = true;
								
								// The race id comes from the Race element itself through getIdTag,
								// not from a child element.
								tipItem.setRaceId(getParsedInteger(getIdTag(xpp)));								
							}
							else if (startTag.equals("Meeting"))
							{
								inMeeting = true;
							}	
      					}      					
					
      					// nextText reads the element's text and leaves the parser on that
      					// element's end tag, so the END_TAG branch never sees these leaf elements,
      					// and the following next() moves past them. For example, Name inside Horse
      					// sets the horse name, inside Course it sets the course name, and outside
      					// all four sections it sets the tipster's own name.
      					if(inHorse)
      					{
							if (startTag.equals("Name"))
							{
								tipItem.setHorseName(xpp.nextText());
							}	
      					}
      					else if(inCourse)
      					{
							if (startTag.equals("Name"))
							{
								tipItem.setCourseName(xpp.nextText());
							}	
      					}
      					else if(inRace)
      					{
    						if(startTag.equals("Cloth"))
    						{
    							tipItem.setCloth(getParsedInteger(xpp.nextText()));
    						}	
    						else if (startTag.equals("Status"))
    						{
    							tipItem.setStatus(xpp.nextText());
    						}	
    						else if (startTag.equals("DistanceText"))
    						{
    							tipItem.setDistanceText(xpp.nextText());
    						}	
    						else if (startTag.equals("Date"))
    						{
    							// A Race Date uses the full date-and-time pattern df.
    							tipItem.setRaceDate(getParsedDate(xpp.nextText(), df));
    						}	
    						else if (startTag.equals("IsRUKRace"))
    						{
    							tipItem.setRukRace(getParsedBoolean(xpp.nextText()));
    						}	
    						else if (startTag.equals("LatestPriceDenominator"))
    						{
    							tipItem.setLatestPriceDenominator(getParsedInteger(xpp.nextText()));
    						}
    						else if (startTag.equals("LatestPriceNumerator"))
    						{
    							tipItem.setLatestPriceNumerator(getParsedInteger(xpp.nextText()));
    						}
   						}
      					else if(inMeeting)
      					{
      						if (startTag.equals("Date"))
    						{
    							// A Meeting Date is date only, so it uses dfShort.
    							tipItem.setMeetingDate(getParsedDate(xpp.nextText(), dfShort));
    						}	
   						}
   						else
						{
    						// Fields of the tip itself, reached only when no section flag is set.
    						if(startTag.equals("Name"))
    						{
    							tipItem.setName(xpp.nextText());
    						}	
    						else if (startTag.equals("Date"))
    						{
    							tipItem.setDate(getParsedDate(xpp.nextText(), dfShort));
    						}	
    						else if (startTag.equals("Thumbnail"))
    						{
    							tipItem.setThumbnail(xpp.nextText());
    						}
    						else if(currentTag.equals("Restricted"))
							{
								tipItem.restriced = xpp.nextText();
							}
	   					}
   					} 
                } 
                else if(eventType == XmlPullParser.END_TAG)
                {
            		endTag = xpp.getName();
        				        				
        			// Every closing tag clears currentTag, whichever element it ends.
        			currentTag = null;
    				
        			if(endTag.equals("Tipster") || endTag.equals("Nap"))
        			{
        				// The finished Tip is added only here, when its Tipster or Nap closes.
        				tipsList.add(tipItem);
        			}    
        			else if (endTag.equals("Horse"))
					{
						inHorse = false;
					}
        			else if (endTag.equals("Course"))
					{
						inCourse = false;
					}
        			else if (endTag.equals("Race"))
					{
						inRace = false;
					}     			
        			else if (endTag.equals("Meeting"))
					{
						inMeeting = false;
					}     			
        			 
                } 
                
                eventType = xpp.next();
            }
            
		}
		catch (XmlPullParserException xppe)
		{
			// Parser errors become MalformedXMLException and read errors become
			// GeneralIOException, each keeping its cause. Anything else is logged and rethrown
			// unchanged.
			Log.e(TAG, "XmlPullParserException Error: " + xppe.getMessage());
			throw new MalformedXMLException(xppe);
		}     	
		catch (IOException ioe)
		{
			Log.e(TAG, "IOException Error: " + ioe.getMessage());
			throw new GeneralIOException(ioe);
		}
		catch (Exception e)
		{
			Log.e(TAG, "General Error: " + e.getMessage());
			throw e;
		}
		
		// Call for garbage collection
		System.gc();
		
		// Reached only after a successful parse, because every catch block above rethrows.
		return tipsList;
	}

}
