/*
 * Turns a bet-details XML string into an OpenBetTransGetBetItemsResponse by pulling parser events
 * one at a time and tracking nesting with boolean flags. A respTransGetBetDetails start tag
 * creates the result. Inside it, a transFailure element fills a failure object, and each bet
 * element builds a BetItem. A bet's leg children build BetItemLeg objects, and a leg's part
 * children build BetItemLegPart objects. Each object is filled from its leaf elements as their
 * start tags arrive, and is appended to its parent's list when its own end tag is seen. The flags
 * and current-object fields live on the instance and are reset at the start of every parseContent
 * call.
 */
package com.garleria.ruk.android.parser;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.openbet.BetItem;
import com.garleria.ruk.android.object.openbet.BetItemLeg;
import com.garleria.ruk.android.object.openbet.BetItemLegPart;
import com.garleria.ruk.android.object.openbet.OpenBetResponseFailure;
import com.garleria.ruk.android.object.openbet.OpenBetTransGetBetItemsResponse;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Extends BaseParser, which supplies getParseString and getParsedFloat; every leaf value read
 * below passes through one of them.
 */
public class OpenBetTransGetBetDetailsResponseParser extends BaseParser {
	
	public static final String TAG = "OpenBetTransGetBetDetailsResponseParser";
	
	/**
	 * These fields are static, so every instance of this class writes the same startTag and
	 * endTag, which hold the name of the most recent start or end tag seen by any parse.
	 */
	public static String startTag = "";
	public static String endTag = "";
	public static String text = "";
	public static String currentTag = null;
	/**
	 * Nesting flags, each true between its element's start and end tag; together they decide which
	 * object a leaf tag is written to.
	 */
	private Boolean inResponse = false;
	private Boolean inFailure = false;
	private Boolean inBetItem = false;
	private Boolean inPartItem = false;
	private Boolean inLegItem = false;
	/**
	 * The objects being filled right now. Each is replaced by a fresh one at its element's start
	 * tag and appended to its parent's list at the end tag, so the next bet, leg or part starts
	 * empty.
	 */
	private BetItem betItem = null;
	private BetItemLeg legItem = null;
	private BetItemLegPart partItem = null;
	
	public OpenBetTransGetBetItemsResponse parseContent(String content) throws Exception
    {
		// Stays null unless a respTransGetBetDetails start tag is seen, so a document with any
		// other root returns null.
		OpenBetTransGetBetItemsResponse result = null;
		// Reset so that flags left set by an earlier parse that threw midway cannot send this
		// document's tags into the wrong object.
		inResponse = false;
		inFailure = false;
		inBetItem = false;
		inLegItem = false;
		inPartItem = false;
		
        try
        {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            // With namespace processing on, getName returns the local name, so a prefixed tag such
            // as ns:bet still matches "bet".
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();

            StringReader stringReader = new StringReader(content);
            parser.setInput(stringReader); 

            // Each loop pass handles the current event and then calls parser.next(). Reaching
            // END_DOCUMENT ends the loop, so the END_DOCUMENT case in the switch never runs.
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
	                		// The root check comes before the inResponse test, so the root's own
	                		// start tag sets the flag and then falls through to the checks below,
	                		// where it matches nothing.
	                		if (startTag.equals("respTransGetBetDetails"))
	                		{	
	                			result = new OpenBetTransGetBetItemsResponse();
	                			inResponse = true;
	                		}
	                		
	                		if (inResponse)
	                		{	                			
	                			if (startTag.equals("token"))
	                			{
	                				// nextText returns the element's text and leaves the parser on
	                				// that element's END_TAG, which the next parser.next() steps
	                				// past. Leaf end tags therefore never reach the switch; only
	                				// container end tags, which are never read with nextText, do.
	                				result._token = getParseString(parser.nextText());
	                			}
	                			else if (startTag.equals("transFailure"))
	                			{
	                				// A later transFailure element replaces the failure object;
	                				// its code and reason are read by the inFailure branch below.
	                				inFailure = true;
	                				result._failure = new OpenBetResponseFailure();
	                			}
	                			else if (startTag.equals("bet"))
	                			{
	                				inBetItem = true;
	                				// The bet list is created on the first bet only, so a response
	                				// with no bets leaves _betItems as the response object had it.
	                				if (result._betItems == null)
	                					result._betItems = new ArrayList<BetItem>();
	                				betItem = new BetItem();
	                			}
	                			
	                			// The failure branch comes first: while inFailure is true, no bet,
	                			// leg or part fields are read, even if a bet element is also open.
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
	                				// Bet-level leaf tags are matched here first. Text fields go
	                				// through getParseString, while amounts such as stake,
	                				// winnings, refund, tokenValue and stakePerLine go through
	                				// getParsedFloat.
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
	                				else if (startTag.equals("betId"))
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
	                				else if (startTag.equals("stake"))
				                	{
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
	                				else if (startTag.equals("tokenValue"))
				                	{
	                					betItem._tokenValue = getParsedFloat(parser.nextText());
				                	}
	                				else if (startTag.equals("settledAt"))
				                	{
	                					betItem._settledAt = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("paid"))
				                	{
	                					betItem._paid = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("stakePerLine"))
				                	{
	                					betItem._stakePerLine = getParsedFloat(parser.nextText());
				                	}
	                				else if (startTag.equals("betType"))
				                	{
	                					betItem._betType = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("asyncStatus"))
				                	{
	                					betItem._asyncStatus = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("legType"))
				                	{
	                					betItem._legType = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("leg"))
				                	{
	                					// Leg tags are handled inside the inBetItem branch, so leg
	                					// and part fields are read only while a bet is open.
	                					inLegItem = true;
	                					legItem = new BetItemLeg();
				                	}
	                				
	                				// The leg and part blocks are separate if statements rather
	                				// than else branches, so each start tag is also tested against
	                				// the leg-level and part-level names after the bet-level
	                				// chain.
	                				if (inLegItem)
	                				{
	                					if (startTag.equals("legNo"))
					                	{
	                						legItem._legNo = getParseString(parser.nextText());
					                	}
	                					else if (startTag.equals("legSort"))
					                	{
	                						legItem._legSort = getParseString(parser.nextText());
					                	}
	                					else if (startTag.equals("part"))
					                	{
	                						// A part start creates a fresh BetItemLegPart; its
	                						// fields are read only while a leg is also open,
	                						// because this block sits inside the inLegItem test.
	                						inPartItem = true;
	                						partItem = new BetItemLegPart();
					                	}
	                					
	                					if (inPartItem)
		                				{
		                					if (startTag.equals("partNo"))
						                	{
		                						// All part fields are stored as strings, including
		                						// price and each-way numerators and denominators; no
		                						// numeric conversion happens here.
		                						partItem._partNo = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("outcome"))
						                	{
		                						partItem._outcome = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("priceNum"))
						                	{
		                						partItem._priceNum = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("priceDen"))
						                	{
		                						partItem._priceDen = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("eachWayNum"))
						                	{
		                						partItem._eachWayNum = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("eachWayDen"))
						                	{
		                						partItem._eachWayDen = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("eachWayPlaces"))
						                	{
		                						partItem._eachWayPlaces = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("handicap"))
						                	{
		                						partItem._handicap = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("fbResult"))
						                	{
		                						partItem._fbResult = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("description"))
						                	{
		                						partItem._description = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("eventTypeDesc"))
						                	{
		                						partItem._eventTypeDesc = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("eventId"))
						                	{
		                						partItem._eventId = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("eventDesc"))
						                	{
		                						partItem._eventDesc = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("startTime"))
						                	{
		                						partItem._startTime = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("eventMarketDesc"))
						                	{
		                						partItem._eventMarketDesc = getParseString(parser.nextText());
						                	}
		                					else if (startTag.equals("eventMarketSort"))
						                	{
		                						partItem._eventMarketSort = getParseString(parser.nextText());
						                	}
		                				}
	                				}	                				
	                			}
	                		}   
	                	}
	               
	                	break;
	                case XmlPullParser.END_TAG:
	                	// End tags clear the matching flag and attach the finished object to its
	                	// parent: a bet goes to result._betItems, a leg to betItem._legs, and a
	                	// part to legItem._parts.
	                	endTag = parser.getName();
	                	
	                	if (endTag != null)
	                	{
	                		if (endTag.equals("respTransGetBetDetails"))
		                	{
		                		inResponse = false;
		                	}
		                	
		                	if (endTag.equals("transFailure"))
		                	{
		                		inFailure = false;
		                	}
		                	
		                	if (endTag.equals("bet"))
		                	{
		                		inBetItem = false;
		                		// The bet is listed only once it is fully read. The list exists
		                		// here because it was created at this bet's start tag.
		                		result._betItems.add(betItem);
		                	}
		                	
		                	if (endTag.equals("leg"))
		                	{
		                		inLegItem = false;
		                		// Nothing in this class creates betItem._legs or legItem._parts,
		                		// so BetItem and BetItemLeg must already hold a list in those
		                		// fields.
		                		betItem._legs.add(legItem);
		                	}
		                	
		                	if (endTag.equals("part"))
		                	{
		                		inPartItem = false;
		                		// A part is added to the leg that is still open. Proper nesting
		                		// puts a part's end tag before its leg's end tag, so the part
		                		// lands in the right leg.
		                		legItem._parts.add(partItem);
		                	}
	                	}
	                	
	                	break;
                  }
                
                eventType = parser.next();                     
            }
        }
        catch (XmlPullParserException e)
        {
        	// Pull-parser errors are logged and wrapped as MalformedXMLException, and I/O errors
        	// as GeneralIOException. An exception thrown inside one catch clause is not caught by
        	// the later clauses of the same try, so these wrapped exceptions leave the method
        	// directly.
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
        	// Any other exception is logged and rethrown unchanged; this includes runtime
        	// exceptions from the BaseParser helpers or the list updates.
        	Log.e(TAG, "General Error: " + e.getMessage());
        	throw e;
        }
        
        // Returns the response created at the last respTransGetBetDetails start tag, or null if
        // none was seen.
        return result;
    }

}
