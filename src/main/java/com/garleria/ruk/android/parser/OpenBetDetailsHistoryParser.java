/*
 * Turns an account-history XML string into one OpenBetReqBetDetailsHistoryResponse describing a
 * bet. The result is created when the response element opens. Three flags then track whether the
 * parser is inside the response, a failure block or a bet. Inside the response, start tags fill
 * the token, the failure code and reason, and a BetDetailsSummary built from the bet element's
 * attributes and those of its child elements. That summary is attached to the result when the bet
 * element closes. Pull-parser errors become MalformedXMLException, read errors GeneralIOException,
 * and other exceptions are logged and rethrown.
 */
package com.garleria.ruk.android.parser;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.openbet.BetDetailsSummary;
import com.garleria.ruk.android.object.openbet.BetSummaryStake;
import com.garleria.ruk.android.object.openbet.BetSummaryType;
import com.garleria.ruk.android.object.openbet.OpenBetReqBetDetailsHistoryResponse;
import com.garleria.ruk.android.object.openbet.OpenBetResponseFailure;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OpenBetDetailsHistoryParser extends BaseParser 
{
    public static final String  TAG     = "OpenBetDetailsHistoryParser";
    
    /**
     * The tag-name fields are static and shared across instances. The three flags are per instance
     * and are reset at the start of each parse.
     */
    public static String startTag = "";
    public static String endTag = "";
    public static String text = "";
    public static String currentTag = null;
    private Boolean inResponse = false;
    private Boolean inFailure = false;
    private Boolean inBetItem = false;
    /**
     * This is the summary being filled. It is replaced only when a bet element opens and is not
     * cleared at the start of parseContent, so child elements write into whichever summary was
     * created last.
     */
    private BetDetailsSummary betItem = null;
    
    public OpenBetDetailsHistoryParser() 
    {
    	
    }

    /**
     * Returns null when the input has no response element, because the result is only created on
     * that start tag. Every start-tag assignment is gated on inResponse, so elements outside the
     * response are ignored.
     */
    public OpenBetReqBetDetailsHistoryResponse parseContent(String file) throws Exception 
    {
    	OpenBetReqBetDetailsHistoryResponse result = null;
    	inResponse = false;
    	inFailure = false;
    	inBetItem = false;
    	
    	try 
    	{
    		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    		factory.setNamespaceAware(true);
    		XmlPullParser xpp = factory.newPullParser();
    		xpp.setInput( new StringReader( file ) );

    		int eventType = xpp.getEventType();
    		
    		while (eventType != XmlPullParser.END_DOCUMENT) 
    		{
    			if(eventType == XmlPullParser.START_TAG) 
    			{
    				startTag = xpp.getName();
    				// Every start tag name is written to the warning log.
    				Log.w(TAG, "START: " + startTag);
    				if(startTag != null)
    				{
    					// A second response element would replace the result with a fresh object,
    					// dropping what had been read before it.
    					if( startTag.equals(TAG_OB_AccountHistoryResponse))
    					{
    						result = new OpenBetReqBetDetailsHistoryResponse();
    						inResponse = true;
    					}
    					
    					if( inResponse )
    					{
	    					if( startTag.equals(TAG_OB_AccountToken))
	    						result._token = getParseString(xpp.nextText());
	    					else if( startTag.equals(TAG_OB_TransGetBetResponse_transFailure) )
    						{
								// Creating the failure object here is what lets the code and
								// reason assignments further down succeed; those are only reached
								// while inFailure is true.
								inFailure = true;
								result._failure = new OpenBetResponseFailure();
    						}
	    					else if( startTag.equals(TAG_OB_bet))
	    					{
    							// Each bet element starts a new summary. Its attributes are copied
    							// as raw, unconverted strings, the first matching name in the
    							// chain wins, and unlisted attributes are ignored.
    							inBetItem = true;
    							betItem = new BetDetailsSummary();
		    	    	    	for( int i=0; i<xpp.getAttributeCount(); i++)
		    					{
		    	    	    		if( xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_id) )
		    	    	    			betItem._id = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betItem_date))
	    	    	    				betItem._date = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betItem_source))
	    	    	    				betItem._source = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_status))
	    	    	    				betItem._status = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_settled))
	    	    	    				betItem._settled = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_settledAt))
	    	    	    				betItem._settledAt = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_receipt))
	    	    	    				betItem._receipt = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_callId))
	    	    	    				betItem._callId = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_numLegs))
	    	    	    				betItem._numLegs = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_numLines))
	    	    	    				betItem._numLines = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_numSelns))
	    	    	    				betItem._numSelns = xpp.getAttributeValue(i);
		    					}
	    					}
	    					else if(startTag.equals(TAG_OB_betSummaryType))
	    					{
		    	    	    	// This and the child-element branches below are matched whenever
		    	    	    	// inResponse is true, independent of inBetItem, and write into
		    	    	    	// betItem.
		    	    	    	betItem._betType = new BetSummaryType();
		    	    	    	for( int i=0; i<xpp.getAttributeCount(); i++)
		    					{
		    	    	    		if( xpp.getAttributeName(i).equals(TAG_OB_betSummaryType_code) )
		    	    	    			betItem._betType._code = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryType_name))
		    	    	    			betItem._betType._name = xpp.getAttributeValue(i);
		    					}
	    					}
		    	    	    else if(startTag.equals(TAG_OB_betSummaryStake))
		    	    	    {
		    	    	    	betItem._stake = new BetSummaryStake();
		    	    	    	for( int i=0; i<xpp.getAttributeCount(); i++)
		    					{
		    	    	    		if( xpp.getAttributeName(i).equals(TAG_OB_betSummaryStake_type) )
		    	    	    			betItem._stake._type = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryStake_currency))
	    	    	    				betItem._stake._currency = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryStake_stakePerLine))
	    	    	    				betItem._stake._stakePerLine = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryStake_tokenValue))
	    	    	    				betItem._stake._tokenValue = xpp.getAttributeValue(i);
		    					}
		    	    	    	// After the attributes, nextText takes the element's text as the
		    	    	    	// total value. For example, a stake element containing " 2.00 "
		    	    	    	// stores "2.00", and an empty one stores "". The element must
		    	    	    	// contain only text for nextText to succeed.
		    	    	    	betItem._stake._totalValue = getParseString(xpp.nextText());
		    	    	    }
		    	    	    else if(startTag.equals(TAG_OB_betItem_outcome))
		    	    	    {
		    	    	    	// outcome, market, event, eventCategory, eventClass and eventType
		    	    	    	// all read their id from the "id" attribute and their name from
		    	    	    	// "name", the value of TAG_OB_betSummaryType_name. The values land
		    	    	    	// in flat fields on the summary rather than in nested objects.
		    	    	    	for( int i=0; i<xpp.getAttributeCount(); i++)
		    					{
		    	    	    		if( xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_id) )
		    	    	    			betItem.outcome_id = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryType_name))
		    	    	    			betItem.outcome_name = xpp.getAttributeValue(i);
		    					}
		    	    	    }
		    	    	    else if(startTag.equals(TAG_OB_betItem_market))
		    	    	    {
		    	    	    	for( int i=0; i<xpp.getAttributeCount(); i++)
		    					{
		    	    	    		if( xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_id) )
		    	    	    			betItem.market_id = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryType_name))
		    	    	    			betItem.market_name = xpp.getAttributeValue(i);
		    					}
		    	    	    }
		    	    	    else if(startTag.equals(TAG_OB_betItem_event))
		    	    	    {
		    	    	    	for( int i=0; i<xpp.getAttributeCount(); i++)
		    					{
		    	    	    		if( xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_id) )
		    	    	    			betItem.event_id = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryType_name))
		    	    	    			betItem.event_name = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryType_startTime))
		    	    	    			betItem.event_startTime = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryType_raceNumber))
		    	    	    			betItem.event_raceNumber = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryType_venue))
		    	    	    			betItem.event_venue = xpp.getAttributeValue(i);
		    					}
		    	    	    }
		    	    	    else if(startTag.equals(TAG_OB_betItem_eventCategory))
		    	    	    {
		    	    	    	for( int i=0; i<xpp.getAttributeCount(); i++)
		    					{
		    	    	    		if( xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_id) )
		    	    	    			betItem.eventCategory_id = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryType_name))
		    	    	    			betItem.eventCategory_name = xpp.getAttributeValue(i);
		    					}
		    	    	    }
		    	    	    else if(startTag.equals(TAG_OB_betItem_eventClass))
		    	    	    {
		    	    	    	for( int i=0; i<xpp.getAttributeCount(); i++)
		    					{
		    	    	    		if( xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_id) )
		    	    	    			betItem.eventClass_id = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryType_name))
		    	    	    			betItem.eventClass_name = xpp.getAttributeValue(i);
		    					}
		    	    	    }
		    	    	    else if(startTag.equals(TAG_OB_betItem_eventType))
		    	    	    {
		    	    	    	for( int i=0; i<xpp.getAttributeCount(); i++)
		    					{
		    	    	    		if( xpp.getAttributeName(i).equals(TAG_OB_betSummaryItem_id) )
		    	    	    			betItem.eventType_id = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betSummaryType_name))
		    	    	    			betItem.eventType_name = xpp.getAttributeValue(i);
		    					}
		    	    	    }
		    	    	    else if(startTag.equals(TAG_OB_betItem_price))
		    	    	    {
		    	    	    	// Odds arrive as separate numerator and denominator attributes.
		    	    	    	// For example, priceNum="5" priceDen="2" stores the strings "5"
		    	    	    	// and "2" without dividing them.
		    	    	    	for( int i=0; i<xpp.getAttributeCount(); i++)
		    					{
		    	    	    		if( xpp.getAttributeName(i).equals(TAG_OB_betItem_priceNum) )
		    	    	    			betItem.price_priceNum = xpp.getAttributeValue(i);
		    	    	    		else if(xpp.getAttributeName(i).equals(TAG_OB_betItem_priceDen))
		    	    	    			betItem.price_priceDen = xpp.getAttributeValue(i);
		    					}
		    	    	    }

						// This block runs after the chain above for the same start tag, not
						// instead of it. Because inFailure is tested first, refund and winnings
						// are skipped while a failure block is open, even inside a bet.
						if( inFailure )
						{
	    					if( startTag.equals(TAG_OB_BetPlaceResponse_Failure_code) )
	    						result._failure._betFailureCode = getParseString(xpp.nextText());
	    					else if( startTag.equals(TAG_OB_BetPlaceResponse_Failure_reason) )
	    						result._failure._betFailureReason = getParseString(xpp.nextText());
						}
						else if(inBetItem)
						{
							// These call Float.parseFloat directly rather than getParsedFloat. So
							// "1.50" becomes 1.5f, but non-numeric text throws
							// NumberFormatException, which the general catch logs and rethrows,
							// ending the whole parse.
							if( startTag.equals(TAG_OB_betItem_refund) )
								betItem._refund = Float.parseFloat(xpp.nextText());
	    					else if( startTag.equals(TAG_OB_betItem_winnings) )
	    						betItem._winnings = Float.parseFloat(xpp.nextText());
						}
    					}
    				}
    			}
    			else if(eventType == XmlPullParser.END_TAG) 
    			{                    
    				endTag = xpp.getName();
    				if( endTag != null)
    				{
    					// Closing the response clears only its own flag; a failure or bet that is
    					// still open keeps its flag.
    					if( endTag.equals(TAG_OB_AccountHistoryResponse))
    						inResponse = false;
    					
    					if( endTag.equals(TAG_OB_TransGetBetResponse_transFailure))
    						inFailure = false;
    					else if( endTag.equals(TAG_OB_bet) )
    					{
    						// Each closing bet element stores the current summary in the single
    						// _betItem field, so with two bets in one response the second replaces
    						// the first.
    						inBetItem = false;
    						result._betItem = betItem;
    					}
    				}
    			} 
    			// Elements already consumed by nextText, such as the token and stake, produce no
    			// END_TAG here, because nextText stopped on it before this call.
    			eventType = xpp.next();
    		}
	
    	} 
    	catch (XmlPullParserException xppe){
    		// This includes the exception nextText throws when an element it reads holds child
    		// elements instead of plain text.
    		Log.e(TAG, "XmlPullParserException Error: " + xppe.getMessage());
    		throw new MalformedXMLException(xppe);
    	}
    	catch(IOException ioe){
    		Log.e(TAG, "IOException Error: " + ioe.getMessage());
    		throw new GeneralIOException(ioe);
    	}
    	catch(Exception e){
    		Log.e(TAG, "General Error: " + e.getMessage());
    		throw e;
    	}

    	return result;
    }
}
