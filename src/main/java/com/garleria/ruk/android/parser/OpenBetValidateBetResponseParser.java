/*
 * Parses a bet-validation XML string into an OpenBetBetValidateResponse using a pull parser and
 * nesting flags. Inside respBetValidate, a betFailure element fills a failure object with a code,
 * a reason, an outcome name and an event name. Each betValidation element builds a BetValidation,
 * whose freebetToken children become FreeBetToken entries in its _freebetTokens list. Every
 * BetValidation is collected in the betValidations field, but only the first is stored on the
 * result, at the root's end tag. Each token list starts with a "None" placeholder and is set to
 * null when no real token was added.
 */
package com.garleria.ruk.android.parser;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.openbet.BetValidation;
import com.garleria.ruk.android.object.openbet.FreeBetToken;
import com.garleria.ruk.android.object.openbet.OpenBetBetValidateResponse;
import com.garleria.ruk.android.object.openbet.OpenBetResponseFailure;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OpenBetValidateBetResponseParser extends BaseParser {
	
	public static final String TAG = "OpenBetPlaceBetResponseParser";
	
	public static String startTag = "";
	public static String endTag = "";
	public static String text = "";
	public static String currentTag = null;
	/**
	 * Collects every betValidation in document order. It is reset to null at the start of each
	 * parse, so validations never carry over between calls.
	 */
	ArrayList<BetValidation> betValidations;
	private Boolean inResponse = false;
	private Boolean inFailure = false;
	private Boolean inValidate = false;
	private Boolean inFreeBetToken = false;
	/**
	 * The validation and token currently being filled; each is replaced at its element's start
	 * tag.
	 */
	private BetValidation betValidation = null;
	private FreeBetToken freeBetToken = null;
	
	public OpenBetBetValidateResponse parseContent(String content) throws Exception
    {
		// Stays null unless a respBetValidate start tag appears, so a document with another root
		// returns null.
		OpenBetBetValidateResponse result = null;
		inResponse = false;
		inFailure = false;
		inValidate = false;
		// Flags are reset so that a parse that threw earlier cannot leave a stale branch open.
		inFreeBetToken = false;
		betValidations = null;
		
        try
        {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            // With namespace processing on, getName gives local names, so prefixed tags still
            // match.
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
	                		// falls through without matching anything else.
	                		if (startTag.equals("respBetValidate"))
	                		{	
	                			result = new OpenBetBetValidateResponse();
	                			inResponse = true;
	                		}
	                		
	                		if (inResponse)
	                		{	                			
	                			if (startTag.equals("token"))
	                			{
	                				// nextText leaves the parser on the element's END_TAG, and the
	                				// loop's parser.next() skips it. Only container end tags are
	                				// dispatched to the END_TAG case.
	                				result._token = getParseString(parser.nextText());
	                			}
	                			else if (startTag.equals("betFailure"))
	                			{
	                				inFailure = true;
	                				result._failure = new OpenBetResponseFailure();
	                			}
	                			else if (startTag.equals("betValidation"))
	                			{
	                				inValidate = true;
	                				if (betValidations == null)
	                					betValidations = new ArrayList<BetValidation>();
	                				betValidation = new BetValidation();
	                				// Each token list starts with a placeholder entry: empty id,
	                				// offer name "None", value 0. It sits at index 0 ahead of any
	                				// real tokens, so two freebetToken elements give a list of
	                				// three.
	                				betValidation._freebetTokens = new ArrayList<FreeBetToken>();
	                				betValidation._freebetTokens.add(new FreeBetToken("", "None", 0.0f, ""));
	                			}
	                			
	                			// While a failure element is open, validation and token fields are
	                			// not read.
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
	                				else if (startTag.equals("outcomeName"))
				                	{
	                					result._failure._outcomeName = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("eventName"))
				                	{
	                					result._failure._eventName = getParseString(parser.nextText());
				                	}
	                			}
	                			else if (inValidate)
	                			{
	                				if (startTag.equals("betNo"))
				                	{
	                					betValidation._betNo = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("numLines"))
				                	{
	                					betValidation._numLines = getParseString(parser.nextText());
				                	}
	                				else if (startTag.equals("totalStake"))
				                	{
	                					// The three stake amounts are parsed as floats; betNo and
	                					// numLines stay strings.
	                					betValidation._totalStake = getParsedFloat(parser.nextText());
				                	}
	                				else if (startTag.equals("betMinStake"))
				                	{
	                					betValidation._betMinStake = getParsedFloat(parser.nextText());
				                	}
	                				else if (startTag.equals("betMaxStake"))
				                	{
	                					betValidation._betMaxStake = getParsedFloat(parser.nextText());
				                	}
	                				else if (startTag.equals("freebetToken"))
		                			{
	                					// The freebetToken test is part of the same else-if chain
	                					// as the validation fields. Its own fields are then read
	                					// by the separate inFreeBetToken block below, which runs
	                					// only inside a betValidation.
	                					inFreeBetToken = true;
		                				freeBetToken = new FreeBetToken();
		                			}
	                				
	                				if (inFreeBetToken)
		                			{	                			
		                				if (startTag.equals("freebetTokenId"))
						                {
		                					freeBetToken._freebetTokenId = getParseString(parser.nextText());
						                }
		                				else if (startTag.equals("freebetOfferName"))
						                {
		                					freeBetToken._freebetOfferName = getParseString(parser.nextText());
						                }
		                				else if (startTag.equals("freebetTokenValue"))
						                {
		                					// The token value is a float; the id, offer name and
		                					// expiry date are kept as strings.
		                					freeBetToken._freebetTokenValue = getParsedFloat(parser.nextText());
						                }
		                				else if (startTag.equals("freebetTokenExpiryDate"))
						                {
		                					freeBetToken._freebetTokenExpiryDate = getParseString(parser.nextText());
						                }
		                			}
	                			}
	                		}   
	                	}
	               
	                	break;
	                case XmlPullParser.END_TAG:
	                	endTag = parser.getName();
	                	
	                	if (endTag != null)
	                	{
	                		if (endTag.equals("respBetValidate"))
		                	{
		                		inResponse = false;
		                		// Only index 0 is kept. With two betValidation elements, the
		                		// second is parsed into the list but never reaches the result, and
		                		// with none, _betValidation is not assigned.
		                		if (betValidations != null)
		                			result._betValidation = betValidations.get(0);
		                	}
		                	
		                	if (endTag.equals("betFailure"))
		                	{
		                		inFailure = false;
		                	}
		                	
		                	if (endTag.equals("betValidation"))
		                	{
		                		// The size check works because the placeholder is always first. No
		                		// tokens gives a size of 1 and the list becomes null; one real
		                		// token gives a size of 2 and the list is kept, with the
		                		// placeholder in front.
		                		inValidate = false;
		                		
		                		// Only the "None" placeholder left: no real free bet tokens
		                		if (betValidation._freebetTokens != null && betValidation._freebetTokens.size() == 1)
			                		betValidation._freebetTokens = null;
		                		
		                		// The list was created when this betValidation started, so it
		                		// exists here.
		                		betValidations.add(betValidation);
		                	}
		                	
		                	if (endTag.equals("freebetToken"))
		                	{
		                		inFreeBetToken = false;
		                		// The token is added to the validation that is still open. Tokens
		                		// close before their betValidation, which is when the list may be
		                		// set to null, so the list is still present at this point.
		                		betValidation._freebetTokens.add(freeBetToken);
		                	}
	                	}
	                	
	                	break;
                  }
                
                eventType = parser.next();                     
            }
        }
        catch (XmlPullParserException e)
        {
        	// Parser and I/O errors are logged and wrapped in MalformedXMLException and
        	// GeneralIOException; the later catch clauses do not catch these wrapped exceptions
        	// again. Any other exception is logged and rethrown unchanged.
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
        
        // Null unless a respBetValidate element was seen; otherwise it carries the token, any
        // failure, and the first validation.
        return result;
    }

}
