/*
 * Converts an account-history XML reply string into an OpenBetReqAccountHistoryResponse holding a
 * token, a paging token, an optional failure and a list of bet summaries. A respAccountHistory
 * start tag creates the result. Each betSummary element builds a BetSummary in the betSummaryItem
 * field from its attributes, and its betType and stake children attach sub-objects to that same
 * item. The item is appended to the list when the betSummary end tag arrives. Flags set on start
 * tags and cleared on end tags decide which child tags are read.
 */
package com.garleria.ruk.android.parser;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.openbet.BetSummary;
import com.garleria.ruk.android.object.openbet.BetSummaryStake;
import com.garleria.ruk.android.object.openbet.BetSummaryType;
import com.garleria.ruk.android.object.openbet.OpenBetReqAccountHistoryResponse;
import com.garleria.ruk.android.object.openbet.OpenBetResponseFailure;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OpenBetReqAccountHistoryParser extends BaseParser {
	
	public final static String TAG       = "OpenBetReqAccountHistoryParser";
	
	public static String startTag = "";
	public static String endTag   = ""; 

	public static String text	     = "";
	public static String currentTag = null;
	
	private Boolean inResponse = false;
	private Boolean inFailure = false;
	/**
	 * This is true between a betSummary start tag and its end tag, and it enables the
	 * potentialPayout, refund and winnings branches.
	 */
	private Boolean inBetSummeryItem = false;
	
	/**
	 * This is the summary currently being built. The betSummary, betType, stake and payout
	 * branches all write into it, and it is added to the list on the betSummary end tag.
	 */
	private BetSummary betSummaryItem = null;
	
	
	/**
	 * Returns null if no respAccountHistory element appears. The bet summary list stays null when
	 * the response contains no betSummary element.
	 */
	public OpenBetReqAccountHistoryResponse parseContent (String p_content) throws Exception {

		OpenBetReqAccountHistoryResponse res = null;
		inResponse = false;
		inFailure = false;
		inBetSummeryItem = false;
		
		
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
						
						if (startTag.equals("respAccountHistory")) {
							res = new OpenBetReqAccountHistoryResponse();
							inResponse = true;
						}
						
						if (inResponse == true) {
							if (startTag.equals("token")) {
								res._token = getParseString(parser.nextText());
							} else if (startTag.equals("paging")) {
								// Only the first attribute is checked: <paging token="abc"/> sets
								// the paging token to abc, while <paging page="2" token="abc"/>
								// leaves it unset. A paging element with no attributes makes
								// getAttributeName(0) throw, and this inner catch absorbs that so
								// parsing goes on.
								try {
									if (parser.getAttributeName(0).equals("token")) {
										res._paging_token = parser.getAttributeValue(0);
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							} else if (startTag.equals("transFailure")) {
								inFailure = true;
								res._failure = new OpenBetResponseFailure();
							} else if (startTag.equals("betSummary")) {
								inBetSummeryItem = true;
								// The list is created on the first betSummary and reused for later
								// ones, so summaries end up in document order.
								if (res._betSummaryItems == null) {
									res._betSummaryItems = new ArrayList<BetSummary>();
								}
								betSummaryItem = new BetSummary();
								// Each attribute is matched by name, so their order does not
								// matter and unknown attributes are ignored. Values are stored as
								// given, with no conversion.
								for (int i = 0; i < parser.getAttributeCount(); i++) {
									if (parser.getAttributeName(i).equals("id")) {
										betSummaryItem._id = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("date")) {
										betSummaryItem._date = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("source")) {
										betSummaryItem._source = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("status")) {
										betSummaryItem._status = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("settled")) {
										betSummaryItem._settled = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("settledAt")) {
										betSummaryItem._settledAt = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("receipt")) {
										betSummaryItem._receipt = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("callId")) {
										betSummaryItem._callId = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("numLegs")) {
										betSummaryItem._numLegs = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("numLines")) {
										betSummaryItem._numLines = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("numSelns")) {
										betSummaryItem._numSelns = parser.getAttributeValue(i);
									}
								}
							} else if (startTag.equals("betType")) {
								// betType and stake fill the betSummaryItem most recently created
								// by a betSummary start tag.
								betSummaryItem._betType = new BetSummaryType();
								for (int i = 0; i < parser.getAttributeCount(); i++) {
									if (parser.getAttributeName(i).equals("code")) {
										betSummaryItem._betType._code = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("name")) {
										betSummaryItem._betType._name = parser.getAttributeValue(i);
									}
								}
							} else if (startTag.equals("stake")) {
								betSummaryItem._stake = new BetSummaryStake();
								for (int i = 0; i < parser.getAttributeCount(); i++) {
									if (parser.getAttributeName(i).equals("type")) {
										betSummaryItem._stake._type = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("currency")) {
										betSummaryItem._stake._currency = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("stakePerLine")) {
										betSummaryItem._stake._stakePerLine = parser.getAttributeValue(i);
									} else if (parser.getAttributeName(i).equals("tokenValue")) {
										betSummaryItem._stake._tokenValue = parser.getAttributeValue(i);
									}
								}
								// Attributes must be read before this call: nextText moves the
								// parser to the stake end tag, where attribute data is no longer
								// available.
								betSummaryItem._stake._totalValue = getParseString(parser.nextText());
							}

							// Because of the else-if, failure fields take precedence over
							// bet-summary fields; they are read only while a transFailure element
							// is open.
							if (inFailure == true) {
								if (startTag.equals("betFailureCode")) {
									res._failure._betFailureCode = getParseString(parser.nextText());
								} else if (startTag.equals("betFailureReason")) {
									res._failure._betFailureReason = getParseString(parser.nextText());
								} 
							} else if (inBetSummeryItem == true) {
								if (startTag.equals("potentialPayout")) {
									// These fields use Float.parseFloat directly. A blank value
									// leaves the field unset; a non-numeric value throws
									// NumberFormatException, which ends the whole parse through
									// the general catch.
									String valueText = parser.nextText();
									// Float.parseFloat accepts surrounding whitespace, so " 12.5 "
									// becomes 12.5; the trim here only decides whether the text is
									// blank.
									if (valueText.trim().length() > 0) {
										betSummaryItem._potentialPayout = Float.parseFloat(valueText);
									}
								} else if (startTag.equals("refund")) {
									String valueText = parser.nextText();
									if (valueText.trim().length() > 0) {
										betSummaryItem._refund = Float.parseFloat(valueText);
									}
								} else if (startTag.equals("winnings")) {
									String valueText = parser.nextText();
									if (valueText.trim().length() > 0) {
										betSummaryItem._winnings = Float.parseFloat(valueText);
									}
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
						if (endTag.equals("respTransGetBetDetails")) {
							inResponse = false;
						} 

						if (endTag.equals("transFailure")) {
							inFailure = false;
						} else if (endTag.equals("betSummary")) {
							inBetSummeryItem = false;
							// The summary is added only at its end tag, after all of its children
							// have filled it.
							res._betSummaryItems.add(betSummaryItem);
						} 

					
					}
					
					break;
	
				case XmlPullParser.END_DOCUMENT:
					break;
	
				default:
					break;
				}
	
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
			// Anything else, such as a NumberFormatException from the payout fields, is logged and
			// rethrown unchanged.
			Log.e(TAG, "General Error: "+e.getMessage());
			throw e;
			
		} 
	}
}
