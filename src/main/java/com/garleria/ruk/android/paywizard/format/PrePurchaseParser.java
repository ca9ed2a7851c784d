/*
 * Converts a prepurchase XML response into a PrePurchaseResponse in one pass over XmlPullParser
 * events. Tags in TAGS_PW_PRE_PURCHASE become currentTag and route the following text to a setter.
 * ReturnCode, customerRef and transactionRef are converted to int, while Error and retailerRef
 * stay as text. Each conversion failure is logged for its own field, so one bad value leaves only
 * that field unset.
 */
package com.garleria.ruk.android.paywizard.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.paywizard.object.PrePurchaseResponse;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the XML responses returned by a prepurchase call
 */
public class PrePurchaseParser extends PwParser {

	public final static String TAG = "PrePurchaseParser";
	
	public static String startTag = "";
	public static String endTag = "";
	public static String text = "";
	/**
	 * Static, so every call of parsePrePurchase writes these same fields.
	 */
	public static String currentTag = null;

	public PrePurchaseResponse parsePrePurchase(String xmlStream) throws Exception {

		PrePurchaseResponse pp = new PrePurchaseResponse();
		
		try {

			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(xmlStream));

			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if( eventType == XmlPullParser.START_DOCUMENT ) {
					
				}
				else if( eventType == XmlPullParser.START_TAG ) {
					startTag = xpp.getName();
					// Is this a tag we care about?
					if (TAGS_PW_PRE_PURCHASE.contains(startTag))
						currentTag = startTag;
				}
				else if( eventType == XmlPullParser.END_TAG ) {
					endTag = xpp.getName();					
					currentTag = null;					
				}
				else if( eventType == XmlPullParser.TEXT ) {
					text = xpp.getText();
			        if (currentTag !=null){
			            // GENERAL INFO
			            if (currentTag.equals("Error")) {
			                pp.setError(text);
			            } else if (currentTag.equals("ReturnCode")) {
			                try{
			                	pp.setReturnCode(Integer.parseInt(text));
			                }
			                catch( Exception e){
			                	Log.e(TAG,"Error setting return code: " + e.toString());
			                }
			            }
			            else if (currentTag.equals("customerRef")){
			            	try{
			                	// Parsed as a Java int. A reference above 2147483647, such as
			                	// 2147483648, or one containing letters throws
			                	// NumberFormatException. The exception is logged and customerRef
			                	// is left unset.
			                	pp.setCustomerRef(Integer.parseInt(text));
			                }
			                catch( Exception e){
			                	Log.e(TAG,"Error setting customer ref: " + e.toString());
			                }
			            }
			            else if (currentTag.equals("transactionRef")){
			            	try{
			                	// Uses the same int conversion and failure handling as
			                	// customerRef.
			                	pp.setTransactionRef(Integer.parseInt(text));
			                }
			                catch( Exception e){
			                	Log.e(TAG,"Error setting transaction ref: " + e.toString());
			                }
			            }
			            else if (currentTag.equals("retailerRef")){
			            	// Kept as a string, so a retailer reference in any format passes
			            	// through unchanged.
			            	pp.setRetailerRef(text);
			            }
			        }
				}
				eventType = xpp.next();
			}
		} catch (XmlPullParserException xppe) {
			// Parser errors surface as MalformedXMLException and read errors as
			// GeneralIOException. Anything else is logged and rethrown as it is.
			Log.e(TAG, "XmlPullParserException Error: " + xppe.getMessage());
			throw new MalformedXMLException(xppe);

		} catch (IOException ioe) {
			Log.e(TAG, "IOException Error: " + ioe.getMessage());
			throw new GeneralIOException(ioe);
		} catch (Exception e) {
			Log.e(TAG, "General Error: " + e.getMessage());
			throw e;
		}

		return pp;

	}

}
