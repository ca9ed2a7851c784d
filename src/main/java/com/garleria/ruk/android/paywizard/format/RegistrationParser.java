/*
 * Reads a registration reply in XML into a RegistrationReceipt by walking pull-parser events. A
 * start tag named in TAGS_PW_REGISTRATION becomes the current tag and any end tag clears it. Text
 * seen while a tag is current is stored in the matching receipt field. The working names are
 * static fields shared by every instance. Parser errors reach the caller as MalformedXMLException
 * and read errors as GeneralIOException.
 */
package com.garleria.ruk.android.paywizard.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.paywizard.object.RegistrationReceipt;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RegistrationParser
extends PwParser
{
	//**********************************************************
	//**************************CONSTRUCT*********************** 
	//**********************************************************

	public RegistrationParser()
	{
		// Fills the static tag lists in PwParser, which parseRegistration reads on every start
		// tag.
		super();
	}
	
	//**********************************************************
	//**************************METHODS************************* 
	//**********************************************************

	/**
	 * Parse a registration response into a RegistrationReceipt
	**/
	public RegistrationReceipt parseRegistration(String xml)
	throws Exception
	{
		RegistrationReceipt rr = new RegistrationReceipt();
	    try
	    {
	    	XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	    	// With namespaces on, getName gives the local name without a prefix, so a prefixed
	    	// UserCreated element still matches.
	    	factory.setNamespaceAware(true);
	    	XmlPullParser xpp = factory.newPullParser();
    		xpp.setInput(new StringReader(xml));
			int eventType  = xpp.getEventType();
	        while(eventType != XmlPullParser.END_DOCUMENT)
	        {
	        	if(eventType == XmlPullParser.START_DOCUMENT)
	        	{
                    // Nothing to do yet
	            }
	            else if(eventType == XmlPullParser.START_TAG)
	            {
	            	startTag = xpp.getName();
	            	// A start tag that is not in the list leaves currentTag as it was.
	            	if(TAGS_PW_REGISTRATION.contains(startTag))
	            		currentTag = startTag;
	            }
	            else if(eventType == XmlPullParser.END_TAG)
	            {
	            	endTag = xpp.getName();
	            	// Clearing on every end tag stops whitespace between elements, such as the
	            	// newline after a closing ErrorCode, from being stored as a value.
	            	currentTag = null;
	            }
	            else if(eventType == XmlPullParser.TEXT)
	            {
	            	text = xpp.getText();
	            	if(currentTag != null)
	            	{
		            	if(currentTag.equals(ERROR_CODE_TAG))
		            		rr.setErrorCode(text);
		            	else if(currentTag.equals(RECEIPT_RETURN_CODE_TAG))
		            	{
		            		try
		            		{
		            			// Text such as 0 parses to 0. Text with spaces or letters throws
		            			// NumberFormatException, which is logged here and leaves the
		            			// return code unset.
		            			rr.setReturnCode(Integer.parseInt(text));
		            		}
		            		catch(Exception f)
		            		{
		            			Log.e(TAG, "Error setting return code: " +
		            					f.toString());
		            		}
		            	}
		            	else if(currentTag.equals(USER_CREATED_TAG))
		            		rr.setUserCreated(text);
	            	}
	            }
	            eventType = xpp.next();
	        }
	    } 
	    catch (XmlPullParserException xppe)
	    {
	    	Log.e(TAG, "XmlPullParserException Error: " + xppe.getMessage());
	    	// A catch clause does not catch what another clause of the same try throws, so this
	    	// wrapped exception goes to the caller and not to the general handler below.
	    	throw new MalformedXMLException(xppe);
	    }
	    catch (IOException ioe)
	    {
	    	Log.e(TAG, "IOException Error: " + ioe.getMessage());
	    	throw new GeneralIOException(ioe);
	    }
	    catch (Exception e)
	    {
	    	Log.e(TAG, "General Error: " + e.getMessage());
	    	throw e;
	    }
	    // A well-formed reply that holds none of the three tags still returns a receipt, with no
	    // setter called on it.
	    return rr;
	}
	
	//**********************************************************
	//***********************MEMBER VARS************************ 
	//**********************************************************
	
	public static final String TAG = "RegistrationParser";
	
    /**
     * These are static, so they keep the last values seen after a parse returns.
     */
    public static String startTag = "";
    public static String endTag = "";
    public static String text = "";
    public static String currentTag = null;

}
