/*
 * Builds a list of Product objects from a product-list XML response, keeping only product elements
 * that lie inside a PayWizardAndroid element. inAndroidBlock tracks whether the pass is inside
 * that element, product holds the one being filled, and currentTag picks the setter for the next
 * text event. A product is appended when its closing tag is met inside the block. The list
 * therefore follows document order and is empty when no such block exists.
 */
package com.garleria.ruk.android.paywizard.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.paywizard.object.Product;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the XML responses returned by a get_full_product_list call
 */
public class GetProductsParser extends PwParser {

	public final static String TAG = "GetProductsParser";
	
	public static String startTag = "";
	public static String endTag = "";
	public static String text = "";
	public static String currentTag = null;

	public List<Product> parseProducts(String xmlStream) throws Exception {

		List<Product> productList = new LinkedList<Product>();
		Product product = null;
		boolean inAndroidBlock = false;
		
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
					// The container and product tags are tested before the tracked-tag lookup, so
					// neither ever becomes currentTag.
					if( startTag.equals("PayWizardAndroid")){
						inAndroidBlock = true;
					}
					else if( startTag.equals("product")){
						// A product tag outside the block creates nothing. Its field text is
						// dropped by the inAndroidBlock check on text events.
						if( inAndroidBlock ){
							product = new Product();
						}
					}
					else{
						// Is this a tag we care about?
						if (TAGS_PW_PRODUCT.contains(startTag)){
							currentTag = startTag;
						}
					}
				}
				else if( eventType == XmlPullParser.END_TAG ) {
					endTag = xpp.getName();
					currentTag = null;				
					// Example: a block holding two product elements yields two list entries in
					// that order. A product element after the block has closed is not added.
					if( endTag.equals("product")){
						if( inAndroidBlock ){
							// A fresh Product is created at each opening tag inside the block, so
							// each list entry is a distinct object.
							productList.add(product);
						}
					}
					else if( endTag.equals("PayWizardAndroid") ){
						inAndroidBlock = false;
					}
				}
				// Set the products values
				else if( eventType == XmlPullParser.TEXT ) {
			        text = xpp.getText();
			        // Needs both a current product and a position inside the block, so text after
			        // the block closes is dropped even though product is still set.
			        if( product != null && inAndroidBlock ){
			        	if( currentTag != null) {
			        		// All six fields are stored as raw strings; no number or currency
			        		// parsing happens here.
			        		if( currentTag.equals("productid") ){
			        			product.setProductid(text);
			        		}
			        		else if( currentTag.equals("productIdentifier") ){
			        			product.setProductIdentifier(text);
			        		}
			        		else if( currentTag.equals("productName") ){
			        			product.setProductName(text);
			        		}
			        		else if( currentTag.equals("productDuration") ){
			        			product.setProductDuration(text);
			        		}
			        		else if( currentTag.equals("productCurrency") ){
			        			product.setProductCurrency(text);
			        		}
			        		else if( currentTag.equals("productPrice") ){
			        			product.setProductPrice(text);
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

		return productList;

	}

}
