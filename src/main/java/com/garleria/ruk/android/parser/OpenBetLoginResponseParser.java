/*
 * Turns an account-validation XML reply held in a string into an OpenBetLoginResponse in one pass
 * over pull-parser events. A respAccountValidate1 start tag creates the result and opens a window
 * in which known child tags fill it. An accountFailure start tag opens a nested window for the
 * failure fields. The two Boolean fields carry this state between events, and the matching end
 * tags clear it. XML and I/O errors are logged and rethrown as the app's own exception types.
 */
package com.garleria.ruk.android.parser;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.openbet.OpenBetAccountFailure;
import com.garleria.ruk.android.object.openbet.OpenBetLoginResponse;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OpenBetLoginResponseParser extends BaseParser {
	
	public final static String TAG       = "OpenBetLoginResponseParser";
	
	public static String startTag = "";
	public static String endTag   = ""; 

	public static String text	     = "";
	public static String currentTag = null;
	
	private Boolean inResponse = false;
	private Boolean inFailure = false;
	
	
	/**
	 * Returns null when no respAccountValidate1 element occurs; if several occur, only the last
	 * one survives, because each start tag replaces res.
	 */
	public OpenBetLoginResponse parseContent (String p_content) throws Exception {

		OpenBetLoginResponse res = null;
		inResponse = false;
		
		try {
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			// Namespace awareness makes getName return local names, so a prefixed tag such as
			// ns:token still matches "token".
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
						
						if (startTag.equals("respAccountValidate1")) {
							res = new OpenBetLoginResponse();
							inResponse = true;
						}
						
						if (inResponse == true) {
							// Matching is by local name only, so a matching tag anywhere inside
							// the response fills its field. nextText reads the element's text and
							// leaves the parser on that element's end tag, which the loop's next()
							// call then skips.
							if (startTag.equals("accountNo")) {
								res._accountNo = getParseString(parser.nextText());
							} else if (startTag.equals("status")) {
								res._status = getParseString(parser.nextText());
							} else if (startTag.equals("maxStakeScale")) {
								res._maxStakeScale = getParsedFloat(parser.nextText());
							}  else if (startTag.equals("channel")) {
								res._channel = getParseString(parser.nextText());
							} else if (startTag.equals("accountType")) {
								res._accountType = getParseString(parser.nextText());
							} else if (startTag.equals("custId")) {
								res._custId = getParseString(parser.nextText());
							} else if (startTag.equals("token")) {
								res._token = getParseString(parser.nextText());
							} 

							else if (startTag.equals("accountFailure")) {
								inFailure = true;
								res._accountFailure = new OpenBetAccountFailure();
							} 
							
							// This is checked for the same tag after the chain above, so failure
							// fields are read only from the accountFailure start tag until its end
							// tag.
							if (inFailure == true) {
								if (startTag.equals("accountFailureCode")) {
									res._accountFailure._accountFailureCode = getParseString(parser.nextText());
								} else if (startTag.equals("accountFailureKey")) {
									res._accountFailure._accountFailureKey= getParseString(parser.nextText());
								} else if (startTag.equals("accountFailureReason")) {
									res._accountFailure._accountFailureReason = getParseString(parser.nextText());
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
						if (endTag.equals("respAccountValidate1")) {
							inResponse = false;
						} else if (endTag.equals("accountFailure")) {
							inFailure = false;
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
			// An exception thrown from one catch clause is not caught by the clauses below it, so
			// only other exceptions reach the general handler.
			Log.e(TAG, "XmlPullParserException Error: "+xppe.getMessage());
			throw new MalformedXMLException(xppe);
			
		} catch (IOException ioe) {
			Log.e(TAG, "IOException Error: "+ioe.getMessage());
			throw new GeneralIOException(ioe);
			
		} catch (Exception e) {
			Log.e(TAG, "General Error: "+e.getMessage());
			throw e;
		} 
	}
}
