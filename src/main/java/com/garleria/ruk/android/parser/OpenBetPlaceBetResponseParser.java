/*
 * Builds an OpenBetPlaceBetResponse from a bet-placement XML reply string in a single pass over
 * pull-parser events. A respBetPlace start tag creates the result. Inside it, a betFailure or
 * betPlacement element creates the matching sub-object and raises a flag. Its child tags then fill
 * that object until its end tag lowers the flag again. XML and I/O errors are logged and rethrown
 * wrapped in the app's exception types.
 */
package com.garleria.ruk.android.parser;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.openbet.BetPlacePlacement;
import com.garleria.ruk.android.object.openbet.OpenBetPlaceBetResponse;
import com.garleria.ruk.android.object.openbet.OpenBetResponseFailure;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OpenBetPlaceBetResponseParser extends BaseParser {
	
	public final static String TAG       = "OpenBetPlaceBetResponseParser";
	
	public static String startTag = "";
	public static String endTag   = ""; 

	public static String text	     = "";
	public static String currentTag = null;
	
	/**
	 * These are flags for the three nested regions; they are reset at the start of each call, so
	 * state from an earlier call on this instance does not carry over.
	 */
	private Boolean inResponse = false;
	private Boolean inFailure = false;
	private Boolean inPlacement = false;
	
	
	/**
	 * Returns null when the content has no respBetPlace element, since res is created only on that
	 * start tag.
	 */
	public OpenBetPlaceBetResponse parseContent (String p_content) throws Exception {

		OpenBetPlaceBetResponse res = null;
		inResponse = false;
		inFailure = false;
		inPlacement = false;
		
		try {
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			pullParserFactory.setNamespaceAware(true);
			XmlPullParser parser = pullParserFactory.newPullParser();
			parser.setInput(new StringReader(p_content));
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
	
				case XmlPullParser.START_DOCUMENT:
					break;
	
				case XmlPullParser.START_TAG:
					startTag = parser.getName();
					if (startTag != null) {
						
						if (startTag.equals("respBetPlace")) {
							res = new OpenBetPlaceBetResponse();
							inResponse = true;
						}
						
						if (inResponse == true) {
							// nextText consumes the element's text and leaves the parser on its
							// end tag, so the loop's next() skips that end tag. Only container end
							// tags such as betFailure and betPlacement reach the END_TAG case.
							if (startTag.equals("token")) {
								res._token = getParseString(parser.nextText());
							} else if (startTag.equals("betFailure")) {
								inFailure = true;
								res._failure = new OpenBetResponseFailure();
							}  else if (startTag.equals("betPlacement")) {
								inPlacement = true;
								res._placement = new BetPlacePlacement();
							}
							
							// Because of the else-if, placement tags are not examined while
							// inFailure is set, so the failure block takes precedence if both
							// flags are raised at once.
							if (inFailure == true) {
								if (startTag.equals("betFailureCode")) {
									res._failure._betFailureCode = getParseString(parser.nextText());
								} else if (startTag.equals("betFailureReason")) {
									res._failure._betFailureReason = getParseString(parser.nextText());
								} else if (startTag.equals("outcomeName")) {
									res._failure._outcomeName = getParseString(parser.nextText());
								} else if (startTag.equals("eventName")) {
									res._failure._eventName = getParseString(parser.nextText());
								} else if (startTag.equals("priceNum")) {
									res._failure._priceNum = getParseString(parser.nextText());
								} else if (startTag.equals("priceDen")) {
									res._failure._priceDen = getParseString(parser.nextText());
								}
							} else if (inPlacement == true) {
								if (startTag.equals("betNo")) {
									res._placement._betNo = getParseString(parser.nextText());
								} else if (startTag.equals("betId")) {
									res._placement._betId = getParseString(parser.nextText());
								} else if (startTag.equals("date")) {
									res._placement._date = getParseString(parser.nextText());
								} else if (startTag.equals("receipt")) {
									res._placement._receipt = getParseString(parser.nextText());
								} else if (startTag.equals("numLines")) {
									res._placement._numLines = getParseString(parser.nextText());
								} else if (startTag.equals("totalStake")) {
									res._placement._totalStake = getParseString(parser.nextText());
								}
							}
							

						}											
					}
					break;
					
				case XmlPullParser.TEXT:
					break;
					
				case XmlPullParser.END_TAG:
					endTag = parser.getName();
					if (endTag != null) {
						// These are separate ifs rather than an else-if chain, but the three names
						// differ, so at most one branch runs for any end tag.
						if (endTag.equals("respBetPlace")) {
							inResponse = false;
						} 

						if (endTag.equals("betFailure")) {
							inFailure = false;
						} 

						if (endTag.equals("betPlacement")) {
							inPlacement = false;
						} 
					
					}
					
					break;
	
				case XmlPullParser.END_DOCUMENT:
					break;
	
				default:
					break;
				}
	
				// END_DOCUMENT stops the while loop before the switch sees it, so that case label
				// never runs.
				eventType = parser.next();
			}

			return res;
			
		} catch (XmlPullParserException xppe) {
			Log.e(TAG, "XmlPullParserException Error: "+xppe.getMessage());
			throw new MalformedXMLException(xppe);
			
		} catch (IOException ioe) {
			Log.e(TAG, "IOException Error: "+ioe.getMessage());
			throw new GeneralIOException(ioe);
			
		} catch (Exception e) {
			// Anything not wrapped above, including runtime exceptions, is logged and rethrown
			// unchanged.
			Log.e(TAG, "General Error: "+e.getMessage());
			throw e;
			
		} 
	}
}
