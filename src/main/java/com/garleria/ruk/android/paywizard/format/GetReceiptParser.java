/*
 * Reads a receipt-lookup response into a ReceiptHolder. ReturnCode, Error, transactionRef and
 * customerRef go onto the holder wherever they appear. Per-receipt fields go onto a Receipt that
 * exists only after a Receipt start tag, and that Receipt is passed to the holder each time a
 * Receipt element closes. Tag tracking follows the same pattern as the other format parsers: a
 * start tag from TAGS_PW_RECEIPT sets currentTag, the next text event is routed by it, and any end
 * tag clears it.
 */
package com.garleria.ruk.android.paywizard.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.paywizard.object.Receipt;
import com.garleria.ruk.android.paywizard.object.ReceiptHolder;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the XML responses returned by a receipt lookup
 */
public class GetReceiptParser extends PwParser {

	public final static String TAG = "GetReceiptParser";
	
	public static String startTag = "";
	public static String endTag = "";
	public static String text = "";
	public static String currentTag = null;

	public ReceiptHolder parseReceipt(String xmlStream) throws Exception {

		ReceiptHolder holder = new ReceiptHolder();
		// Stays null until the first Receipt start tag, so receipt fields that appear before any
		// Receipt element are skipped.
		Receipt receipt = null;
		
		Log.e(TAG,"ReceiptHolder SET "); 
		

		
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
					
					// Each Receipt start tag creates a new object, so fields from one receipt do
					// not carry over into the next.
					if( startTag.equals("Receipt")){
						receipt = new Receipt();
					}
					else{
						// Is this a tag we care about?
						if (TAGS_PW_RECEIPT.contains(startTag)){
							currentTag = startTag;
						}
					}
					
				}
				else if( eventType == XmlPullParser.END_TAG ) {
					endTag = xpp.getName();					
					currentTag = null;					
					if( endTag.equals("Receipt")){
						if( receipt != null ){
							// Called once for each closing Receipt tag, so with several receipts
							// the holder receives each one in turn.
							holder.setReceipt(receipt);
						}
					}
				
				}
				else if( eventType == XmlPullParser.TEXT ) {
					text = xpp.getText();
					
			        if (currentTag !=null){
			            // Return code
			            if (currentTag.equals("ReturnCode")) {
			            	Log.e(TAG,"CODE " + text);
			            	try{
			            		// A non-numeric code is logged with its text and skipped, so the
			            		// holder keeps its previous return code.
			            		holder.setReturnCode(Integer.parseInt(text));
			            	}
			            	catch( Exception e){
			            		Log.e(TAG,"Could not set return code for value: " + text);
			            	}
			            } else if (currentTag.equals("Error")) {
			            	holder.setError(text);
			            } else if (currentTag.equals("transactionRef")) {
			            	holder.setTransactionRef(text);
			            } else if (currentTag.equals("customerRef")) {
			            	holder.setCustomerRef(text);
			            }
			            
			            // A separate if rather than an else branch: the holder checks above always
			            // run, and receipt fields also need a Receipt to have been opened.
			            if( receipt != null )
			            {
				            if (currentTag.equals("ReceiptID")) {
				            	receipt.setReceiptId(text);
				            } else if (currentTag.equals("CSN")) {
				            	receipt.setCSN(text);
				            } else if (currentTag.equals("ProductCode")) {
				            	receipt.setProductCode(text);
				            } else if (currentTag.equals("ProductDescription")) {
				            	receipt.setProductDescription(text);
				            } else if (currentTag.equals("DateOfPurchase")) {
				            	Log.e(TAG,"SET " + text);
				            	
				            	// Kept as the raw string, unlike DateCancelled, which is parsed
				            	// into a date below.
				            	receipt.setDateOfPurchase(text);
				            } else if (currentTag.equals("Cancelled")) {
				            	// Only the exact text 0 means not cancelled; any other text, such
				            	// as 1 or false, marks the receipt cancelled.
				            	if (text.equals("0")){
				            		receipt.setCancelled(false);
				            	}
				            	else{
				            		receipt.setCancelled(true);
				            	}
				            } else if (currentTag.equals("DateCancelled")) {
				            	// Unlike the return code, a failure here is not caught locally. It
				            	// reaches the general handler below and ends the whole receipt
				            	// parse with an exception.
				            	receipt.setDateCancelled(dateFormatFull.parse(text));
				            } 
			            }
			        }
				}
				
				eventType = xpp.next();
			}
		} catch (XmlPullParserException xppe) {
			Log.e(TAG, "XmlPullParserException Error: " + xppe.getMessage());
			throw new MalformedXMLException(xppe);

		} catch (IOException ioe) {
			Log.e(TAG, "IOException Error: " + ioe.getMessage());
			throw new GeneralIOException(ioe);
		} catch (Exception e) {
			Log.e(TAG, "General Error: " + e.getMessage());
			throw e;
		}

		return holder;

	}

}
