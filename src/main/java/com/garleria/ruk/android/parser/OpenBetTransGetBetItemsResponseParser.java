/*
 * Parses a bet-items XML string into an OpenBetTransGetBetItemsResponse using a pull parser and
 * three nesting flags. A respTransGetBetItems start tag creates the result. Inside it, token is
 * read directly and a transFailure element fills a failure object. Each betItem element fills a
 * fresh BetItem, which is appended to result._betItems when its end tag arrives. Bets here are
 * flat: unlike the bet-details parser, no legs or parts are read. The flags and the current
 * BetItem are instance fields, reset at the start of each parseContent call.
 */
package com.garleria.ruk.android.parser;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.openbet.BetItem;
import com.garleria.ruk.android.object.openbet.OpenBetResponseFailure;
import com.garleria.ruk.android.object.openbet.OpenBetTransGetBetItemsResponse;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OpenBetTransGetBetItemsResponseParser extends BaseParser {
	
	public static final String TAG = "OpenBetTransGetBetItemsResponseParser";
	
	/**
	 * Static, so all instances of this class share startTag and endTag; each holds the name of the
	 * latest tag seen by any parse.
	 */
	public static String startTag = "";
	public static String endTag = "";
	public static String text = "";
	public static String currentTag = null;
	private Boolean inResponse = false;
	private Boolean inFailure = false;
	private Boolean inBetItem = false;
	/**
	 * The BetItem being filled. It is replaced at each betItem start tag and appended to the list
	 * at the matching end tag.
	 */
	private BetItem betItem = null;
	
	public OpenBetTransGetBetItemsResponse parseContent(String content) throws Exception
    {
		// Stays null unless a respTransGetBetItems start tag appears; a document with a different
		// root returns null.
		OpenBetTransGetBetItemsResponse result = null;
		// Reset so that flags left over from an earlier parse that threw cannot route tags into
		// the wrong object.
		inResponse = false;
		inFailure = false;
		inBetItem = false;
		
        try
        {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            // Namespace processing makes getName return local names, so prefixed tags still match
            // the plain names below.
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();

            StringReader stringReader = new StringReader(content);
            parser.setInput(stringReader); 

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) 
            { 
                switch (eventType)
                {
	                case XmlPullParser.START_DOCUMENT:
	                	// Do nothing
	
	                	break;
	                case XmlPullParser.END_DOCUMENT:
	                	// Do nothing
	
	                	break;
	                case XmlPullParser.START_TAG:
	                	startTag = parser.getName();
	                	
	                	if (startTag != null)
	                	{
	                		// Checked before inResponse, so the root tag sets the flag and then
	                		// matches nothing in the checks that follow.
	                		if (startTag.equals("respTransGetBetItems"))
	                		{	
	                			result = new OpenBetTransGetBetItemsResponse();
	                			inResponse = true;
	                		}
	                		
	                		if (inResponse)
	                		{	                			
	                			if (startTag.equals("token"))
	                			{
	                				// nextText leaves the parser on this element's END_TAG, and
	                				// the loop's parser.next() steps over it. Leaf end tags never
	                				// reach the switch, so only container end tags are handled
	                				// there.
	                				result._token = getParseString(parser.nextText());
	                			}
	                			else if (startTag.equals("transFailure"))
	                			{
	                				inFailure = true;
	                				result._failure = new OpenBetResponseFailure();
	                			}
	                			else if (startTag.equals("betItem"))
	                			{
	                				inBetItem = true;
	                				// The list is created on the first betItem only, so a response
	                				// without bets leaves _betItems untouched.
	                				if (result._betItems == null)
	                					result._betItems = new ArrayList<BetItem>();
	                				betItem = new BetItem();
	                			}
	                			
	                			// While a failure element is open, bet fields are not read, even
	                			// if a betItem is also open.
	                			if (inFailure)
	                			{
	                				if (startTag.equals("betFailureCode"))
				                	{
	                					result._failure._betFailureCode = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("betFailureReason"))
				                	{
	                					result._failure._betFailureReason = getParseString(parser.nextText());
				                	}
	                			}
	                			else if (inBetItem)
	                			{
	                				if (startTag.equals("betId"))
				                	{
	                					betItem._betId = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("date"))
				                	{
	                					betItem._date = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("source"))
				                	{
	                					betItem._source = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("betType"))
				                	{
	                					betItem._betType = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("stake"))
				                	{
	                					// stake, winnings and refund go through getParsedFloat;
	                					// every other bet field is kept as a string from
	                					// getParseString.
	                					betItem._stake = getParsedFloat(parser.nextText());
				                	}
	                				else if (startTag.equals("receipt"))
				                	{
	                					betItem._receipt = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("winnings"))
				                	{
	                					betItem._winnings = getParsedFloat(parser.nextText());
				                	}
	                				else if (startTag.equals("refund"))
				                	{
	                					betItem._refund = getParsedFloat(parser.nextText());
				                	}
	                				else if (startTag.equals("settled"))
				                	{
	                					betItem._settled = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("callId"))
				                	{
	                					betItem._callId = getParseString(parser.nextText());
				                	}
	                			}
	                		}   
	                	}
	               
	                	break;
	                case XmlPullParser.END_TAG:
	                	// Each container end tag clears its flag; a betItem end tag also hands the
	                	// finished item to the result.
	                	endTag = parser.getName();
	                	
	                	if (endTag != null)
	                	{
	                		if (endTag.equals("respTransGetBetItems"))
		                	{
		                		inResponse = false;
		                	}
		                	
		                	if (endTag.equals("transFailure"))
		                	{
		                		inFailure = false;
		                	}
		                	
		                	if (endTag.equals("betItem"))
		                	{
		                		inBetItem = false;
		                		// Adding at the end tag lists the item only once all its fields
		                		// are read. The list was created at this item's start tag.
		                		result._betItems.add(betItem);
		                	}
	                	}
	                	
	                	break;
                  }
                
                eventType = parser.next();                     
            }
        }
        catch (XmlPullParserException e)
        {
        	// Parser and I/O errors are logged and wrapped in the app's exception types; these
        	// wrapped exceptions are not caught again by the later catch clauses. Any other
        	// exception is logged and rethrown as is.
        	Log.e(TAG, "XmlPullParserException Error: " + e.getMessage());
        	throw new MalformedXMLException(e);
        }
        catch (IOException e)
        {
        	Log.e(TAG, "IOException Error: " + e.getMessage());
        	throw new GeneralIOException(e);
        }
        catch (Exception e)
        {
        	Log.e(TAG, "General Error: " + e.getMessage());
        	throw e;
        }
        
        // Null if no respTransGetBetItems element was met; otherwise the response built from the
        // last one.
        return result;
    }

}
