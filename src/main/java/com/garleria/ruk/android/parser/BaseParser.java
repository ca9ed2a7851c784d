/*
 * Holds the element and attribute names the response parsers compare against, plus static helpers
 * that turn raw text into dates, numbers, booleans and trimmed strings. Subclasses walk an
 * XmlPullParser, match tag names against these constants with equals, and pass the text they pull
 * out through the helpers. Each conversion helper catches every exception, logs it under this
 * class's TAG and returns a fallback value instead of throwing. Callers therefore always get a
 * value back, but a fallback looks the same as a real value.
 */
package com.garleria.ruk.android.parser;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.DateFormat;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

/**
 * The lint suppression covers the new Integer(0) and new Float(0) fallbacks below. Several
 * constants share one string value, for example "date" and "betId", so they are interchangeable in
 * equals checks.
 */
@SuppressLint("UseValueOf")
public class BaseParser {
	
	/**
	 * This is the attribute name getIdTag looks for, and it is reachable only through that method.
	 * Matching is case-sensitive, so it does not match the "Id" value of API_ID.
	 */
	private static final String ID_TAG = "id";
	
    /**
     * This is the log tag for the helpers in this class. Subclasses declare their own TAG, which
     * hides this one, so a failure inside a helper called from a subclass is still logged under
     * this value.
     */
    public static final String TAG = "BaseParser";
    
    /**
     * Names are compared with String.equals, so they are case-sensitive and must equal the local
     * name exactly as the namespace-aware subclasses read it.
     */
    public static final String TAG_RESPONSE        	= "Response";
    
    public static final String TAG_LOGIN_TOKEN     	= "Token";
    public static final String TAG_TIME 			= "time";
    public static final String TAG_RESTRICTED 		= "Restricted";
    public static final String TAG_ERROR_CODE 		= "ErrorCode";
    public static final String TAG_DATE				= "date";
    
    // Open bet
    public static final String TAG_OB_AccountToken = "token";
    public static final String TAG_OB_AccountValidateResponse = "respAccountValidate1";
    public static final String TAG_OB_AccountCustId = "custId";
    public static final String TAG_OB_AccountNo = "accountNo";
    public static final String TAG_OB_AccountType = "accountType";
    public static final String TAG_OB_AccountChannel = "channel";
    public static final String TAG_OB_AccountStatus = "status";
    public static final String TAG_OB_AccountMAxStakeScale = "maxStakeScale";
    
    public static final String TAG_OB_AccountHistoryResponse = "respAccountHistory";
    
    public static final String TAG_OB_TransGetBetResponse_transFailure = "transFailure";
    public static final String TAG_OB_TransGetBetResponse = "respTransGetBetItems";
    
    public static final String TAG_OB_TransGetBetDetailsResponse = "respTransGetBetDetails";
    
    public static final String TAG_OB_accountFailure = "accountFailure";
    public static final String TAG_OB_accountFailure_accountFailureKey = "accountFailureKey";
    public static final String TAG_OB_accountFailure_accountFailureCode = "accountFailureCode";
    public static final String TAG_OB_accountFailure_accountFailureReason = "accountFailureReason";
    
    public static final String TAG_OB_BetValidationResponse = "respBetValidate";
    public static final String TAG_OB_BetValidationResponse_Validation = "betValidation";
    
    public static final String TAG_OB_BetPlaceResponse = "respBetPlace";
    public static final String TAG_OB_BetPlaceResponse_Failure = "betFailure";
    public static final String TAG_OB_BetPlaceResponse_Failure_code = "betFailureCode";
    public static final String TAG_OB_BetPlaceResponse_Failure_reason = "betFailureReason";
    public static final String TAG_OB_BetPlaceResponse_Failure_eventName = "eventName";
    public static final String TAG_OB_BetPlaceResponse_Failure_outcomeName = "outcomeName";
    public static final String TAG_OB_BetPlaceResponse_Placement = "betPlacement";
    public static final String TAG_OB_BetPlaceResponse_Placement_betId = "betId";
    public static final String TAG_OB_BetPlaceResponse_Placement_betNo = "betNo";
    public static final String TAG_OB_BetPlaceResponse_Placement_date = "date";
    public static final String TAG_OB_BetPlaceResponse_Placement_receipt = "receipt";
    public static final String TAG_OB_BetPlaceResponse_Placement_totalStake = "totalStake";
    public static final String TAG_OB_BetPlaceResponse_Placement_betMinStake = "betMinStake";
    public static final String TAG_OB_BetPlaceResponse_Placement_betMaxStake = "betMaxStake";
    public static final String TAG_OB_BetPlaceResponse_Placement_numLines = "numLines";
    
    public static final String TAG_OB_BetStatusResponse_status = "async status";
    public static final String TAG_OB_BetStatusResponse = "respBetStatus";
    
    public static final String TAG_OB_paging_token = "paging";
    public static final String API_ID = "Id";
    
    public static final String TAG_OB_freebetToken = "freebetToken";
    public static final String TAG_OB_freebetTokenId = "freebetTokenId";
    public static final String TAG_OB_freebetTokenValue = "freebetTokenValue";
    public static final String TAG_OB_freebetTokenExpiryDate = "freebetTokenExpiryDate";
    public static final String TAG_OB_freebetOfferName = "freebetOfferName";
    
    public static final String TAG_OB_bet = "bet";
    public static final String TAG_OB_betItem_betId = "betId";
    public static final String TAG_OB_betItem_date = "date";
    public static final String TAG_OB_betItem_receipt = "receipt";
    public static final String TAG_OB_betItem_settled = "settled";
    public static final String TAG_OB_betItem_settledAt = "settledAt";
    public static final String TAG_OB_betItem_betType = "betType";
    public static final String TAG_OB_betItem_legType = "legType";
    public static final String TAG_OB_betItem_partNo = "partNo";
    public static final String TAG_OB_betItem_priceNum = "priceNum";
    public static final String TAG_OB_betItem_priceDen = "priceDen";
    public static final String TAG_OB_betItem_fbResult = "fbResult";
    public static final String TAG_OB_betItem_callId = "callId";
    public static final String TAG_OB_betItem_stake = "stake";
    public static final String TAG_OB_betItem_stakePerLine = "stakePerLine";
    public static final String TAG_OB_betItem_tokenValue = "tokenValue";
    public static final String TAG_OB_betItem_asyncStatus = "asyncStatus";
    public static final String TAG_OB_betItem_part = "part";
    public static final String TAG_OB_betItem_leg = "leg";
    public static final String TAG_OB_betItem_price = "price";
    public static final String TAG_OB_betItem_legNo = "legNo";
    public static final String TAG_OB_betItem_legSort = "legSort";
    public static final String TAG_OB_betItem_handicap = "handicap";
    public static final String TAG_OB_betItem_refund = "refund";
    public static final String TAG_OB_betItem_winnings = "winnings";
    public static final String TAG_OB_betItem_paid = "paid";
    public static final String TAG_OB_betItem_description = "description";
    public static final String TAG_OB_betItem_eventMarketSort = "eventMarketSort";
    public static final String TAG_OB_betItem_eventCategory = "eventCategory";
    public static final String TAG_OB_betItem_eventClass = "eventClass";
    public static final String TAG_OB_betItem_eventType = "eventType";
    public static final String TAG_OB_betItem_eventId = "eventId";
    public static final String TAG_OB_betItem_eventDesc = "eventDesc";
    public static final String TAG_OB_betItem_eventTypeDesc = "eventTypeDesc";
    public static final String TAG_OB_betItem_eventMarketDesc = "eventMarketDesc";
    public static final String TAG_OB_betItem_startTime = "startTime";
    
    public static final String TAG_OB_betItem = "betItem";
    public static final String TAG_OB_betItem_event = "event";
    public static final String TAG_OB_betItem_market = "market";
    public static final String TAG_OB_betItem_outcome = "outcome";
    public static final String TAG_OB_betItem_source = "source";
    public static final String TAG_OB_betItem_eachWayNum = "eachWayNum";
    public static final String TAG_OB_betItem_eachWayDen = "eachWayDen";
    public static final String TAG_OB_betItem_eachWayPlaces = "eachWayPlaces";
    
    public static final String TAG_OB_betSummary = "betSummary";
    public static final String TAG_OB_betSummaryItem_id = "id";
    public static final String TAG_OB_betSummaryItem_date = "date";
    public static final String TAG_OB_betSummaryItem_status = "status";
    public static final String TAG_OB_betSummaryItem_settled = "settled";
    public static final String TAG_OB_betSummaryItem_settledAt = "settledAt";
    public static final String TAG_OB_betSummaryItem_receipt = "receipt";
    public static final String TAG_OB_betSummaryItem_callId = "callId";
    public static final String TAG_OB_betSummaryItem_numLegs = "numLegs";
    public static final String TAG_OB_betSummaryItem_numLines = "numLines";
    public static final String TAG_OB_betSummaryItem_numSelns = "numSelns";
    public static final String TAG_OB_betSummaryItem_source = "source";
    
    public static final String TAG_OB_betSummaryType = "betType";
    public static final String TAG_OB_betSummaryType_code = "code";
    public static final String TAG_OB_betSummaryType_name = "name";
    
    public static final String TAG_OB_betSummaryStake = "stake";
    public static final String TAG_OB_betSummaryStake_type = "type";
    public static final String TAG_OB_betSummaryStake_currency = "currency";
    public static final String TAG_OB_betSummaryStake_stakePerLine = "stakePerLine";
    public static final String TAG_OB_betSummaryStake_tokenValue = "tokenValue";
    
    public static final String TAG_OB_betSummaryType_startTime = "startTime";
    public static final String TAG_OB_betSummaryType_raceNumber = "raceNumber";
    public static final String TAG_OB_betSummaryType_winnings = "winnings";
    public static final String TAG_OB_betSummaryType_refund = "refund";
    public static final String TAG_OB_betSummaryType_potentialPayout = "potentialPayout";
    public static final String TAG_OB_betSummaryType_venue = "venue";
    
    /**
     * Scans the attributes of the parser's current element and returns the value of the one named
     * "id". If several match, the last one wins; if none match, the result is an empty string.
     * Names that are null are skipped before equals is called. On any event other than START_TAG,
     * getAttributeCount returns -1, so the loop does not run and the result is empty.
     */
    static String getIdTag(XmlPullParser xpp)
    {
    	String ret = "";
    	
       	for( int i=0; i<xpp.getAttributeCount(); i++)
    	{
    		if(xpp.getAttributeName(i) != null)
    			if( xpp.getAttributeName(i).equals(ID_TAG) )
    				ret = xpp.getAttributeValue(i);
    	}
    	return ret;
    }
    
    /**
     * Parses with the caller's DateFormat. Any exception from the parse, such as a ParseException
     * for text the format does not match, is logged and replaced by new Date(), the current time.
     * So the result is never null, and a bad date silently reads as now.
     */
    public static Date getParsedDate(String date, DateFormat format)
    {
    	Date result = null;
    	try
		{
			result = format.parse(date);
		}
		catch(Exception e)
		{
			Log.e(TAG, "Cannot parse Date: " + e.toString());
			result = new Date();
		}
    	return result;
    }
    
    /**
     * If formatting throws, the failure is logged and an empty string comes back, so an empty
     * result may mean the date could not be formatted.
     */
    public static String getFormattedDate(Date date, DateFormat format)
    {
    	String result = "";
    	try
		{
			result = format.format(date);
		}
		catch(Exception e)
		{
			Log.e(TAG, "Cannot format Date to String: " + e.toString());
		}
    	return result;
    }
    
    /**
     * Integer.parseInt accepts only an optionally signed decimal with no surrounding whitespace.
     * For example, "42" gives 42, while "4.2", "abc", " 7", a value outside int range or null all
     * give a non-null 0 that cannot be told apart from a real zero.
     */
    public static Integer getParsedInteger(String integer)
    {
    	Integer result = null;
    	try
		{
			result = Integer.parseInt(integer);
		}
		catch(Exception e)
		{
			Log.e(TAG, "Cannot parse Integer: " + e.toString());
			result = new Integer(0);
		}
    	return result;
    }

    /**
     * Trims leading and trailing whitespace. A null input makes trim throw NullPointerException,
     * which is caught and logged, so null becomes an empty string and the result is never null.
     */
    public static String getParseString(String raw)
    {
    	String result = "";
    	
    	try
    	{
    		result = raw.trim();
    	}
    	catch(Exception e)
    	{
    		Log.e(TAG, "Cannot parse String: " + e.toString());
    	}
    	return result;
    }
    
    /**
     * Float.parseFloat ignores surrounding whitespace, so " 1.5 " gives 1.5. Non-numeric text or
     * null is logged and yields 0.0 instead of null.
     */
    public static Float getParsedFloat(String raw)
    {
    	Float result = null;
    	try
		{
			result = Float.parseFloat(raw);
		}
		catch(Exception e)
		{
			Log.e(TAG, "Cannot parse Float: " + e.toString());
			result = new Float(0);
		}
    	return result;
    }
    
    /**
     * Returns true in exactly two cases: the text parses as the integer 1, or, after trimming, it
     * equals "y" ignoring case. Each check swallows its own exception so the second still runs
     * when the first fails. For example, "1" and " Y " are true, while "0", "yes", " 1 " (parseInt
     * does not trim) and null are false.
     */
    public static boolean getParsedBoolean(String boolstr)
    {
    	try
    	{
    		int val = Integer.parseInt(boolstr);
    		if(val == 1)
    			return true;
    	}
    	catch(Exception e)
    	{
    		
    	}
    	
    	// Reached when the text is not an integer, or is an integer other than 1. A null input
    	// makes trim throw here too, which is caught, so the method falls through to false.
    	try
    	{
    		if(boolstr.trim().equalsIgnoreCase("y"))
    			return true;
    	}
    	catch(Exception e)
    	{
    		
    	}
    	return false;
    }
    
}
