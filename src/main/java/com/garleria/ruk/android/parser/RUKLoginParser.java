/*
 * Scans a login XML string with a pull parser and returns a RUKLoginResponse object created at the
 * Response start tag, or null when the document has no Response element. Parse errors and I/O
 * errors are logged, then rethrown wrapped in the app's own exception types; any other exception
 * is logged and rethrown unchanged.
 */
package com.garleria.ruk.android.parser;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.RUKLoginResponse;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RUKLoginParser extends BaseParser
{    
    public static final String TAG = "LoginParser";
    
    /**
     * These fields are static, so every instance shares startTag and endTag; each holds the latest
     * tag name seen by any parse.
     */
    public static String startTag = "";
	public static String endTag = "";
	public static String text = "";
	public static String currentTag = null;
    
    
	
	/**
	 * Pulls XML data from login request and parses it into a login response object.
	 * @param content - XML data
	 * @return RUKLoginResponse, or null if no Response element was found.
	 */
    public RUKLoginResponse parseContent(String content) throws Exception
    {
    	// Stays null unless a Response start tag appears. A second Response element would replace
    	// the first object.
    	RUKLoginResponse result = null;
    	
        try
        {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            // Namespace processing makes getName return the local name, so a prefixed Response
            // still matches.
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
		                	// The result is created here, and the object is returned as created.
		                	if (startTag.equals("Response"))
		                	{	
		                		result = new RUKLoginResponse();
		                	}
		                	else if (startTag.equals("Token"))
				            {
				            }
		                	else if (startTag.equals("ErrorCode"))
				            {
				            }
	                	}
	               
	                	break;
	                case XmlPullParser.END_TAG:
	                	// End tags only record their name in the shared endTag field; no state
	                	// depends on them in this method.
	                	endTag = parser.getName();
	                	
	                	break;
                  }
                
                eventType = parser.next();                     
            }
        }
        catch (XmlPullParserException e)
        {
        	// A wrapped exception thrown here leaves the method directly; later catch clauses of
        	// the same try do not catch it.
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
        
        // The Response object from the document, or null if there was none.
        return result;
    }

}
