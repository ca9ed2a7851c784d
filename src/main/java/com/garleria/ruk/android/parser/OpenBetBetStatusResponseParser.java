/*
 * Pulls a single status value out of a bet-status XML string. It walks the document event by
 * event, sets a flag while inside the response element, and returns the trimmed text of the status
 * element found there, or null if none is seen. Pull-parser errors surface as
 * MalformedXMLException, read errors as GeneralIOException, and anything else is logged and
 * rethrown.
 */
package com.garleria.ruk.android.parser;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OpenBetBetStatusResponseParser extends BaseParser 
{
    public static final String  TAG     = "OpenBetBetStatusResponseParser";
    
    /**
     * These hold the last start and end tag names seen. They are static, so every instance shares
     * them and each call overwrites them.
     */
    public static String startTag = "";
    public static String endTag = "";
    public static String text = "";
    public static String currentTag = null;
    private Boolean inResponse = false;
    
    public OpenBetBetStatusResponseParser() 
    {
    	
    }

    public String parseContent(String file) throws Exception 
    {
    	String result = null;
    	inResponse = false;
    	
    	try {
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
    				if(startTag != null)
    				{
        				if( startTag.equals(TAG_OB_BetStatusResponse) )
        					inResponse = true;
        				
    					if( inResponse )
    					{
        					// nextText reads the element's text and leaves the parser on its end
        					// tag, so the loop's next() moves past it. A later matching status
        					// overwrites an earlier one.
        					if( startTag.equals(TAG_OB_BetStatusResponse_status) )
        						result = getParseString( xpp.nextText() );
    					}
    				}
    			}
    			else if(eventType == XmlPullParser.END_TAG) 
    			{                    
    				endTag = xpp.getName();
    				if( endTag != null)   					
    					if( endTag.equals(TAG_OB_BetStatusResponse))
    						inResponse = false;
    			} 
    			eventType = xpp.next();
    		}
	
    	} 
    	catch (XmlPullParserException xppe){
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
