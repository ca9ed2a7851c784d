/*
 * Parses a tipster XML string into a list of BlogEntry objects in one XmlPullParser pass. A
 * BlogEntry start tag creates a new entry, accepted field tags have their text read straight into
 * that entry, and the BlogEntry end tag appends it to the list. Failures are logged, then wrapped
 * or rethrown.
 */
package com.garleria.ruk.android.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.BlogEntry;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetTipstersParser extends RukParser {
	public static final String TAG = "GetTipstersParser";
	
	public String startTag="", endTag="";
    public String text = "";
	public String currentTag =null;
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    public List<BlogEntry> parseTipsters(String xmlFile) throws Exception {
    	// Logs the complete input at debug level before parsing starts.
    	Log.d(TAG, "xml file = "+xmlFile);
    	
    	// Entries are added in document order; the list stays empty when no BlogEntry end tag
    	// occurs.
    	List<BlogEntry> blogList = new LinkedList<BlogEntry>();
        BlogEntry blog = null;
        try 
        {
            XmlPullParserFactory xppf = XmlPullParserFactory.newInstance();
            xppf.setNamespaceAware(true);
            XmlPullParser xpp = xppf.newPullParser();
            xpp.setInput(new StringReader(xmlFile));
            int evtype = xpp.getEventType();
            
            while (evtype != XmlPullParser.END_DOCUMENT) {
                // Check what type of event is now pointed by parser
            	if (evtype == XmlPullParser.START_DOCUMENT) {
                     
                } else if (evtype == XmlPullParser.START_TAG) {
                	startTag = xpp.getName();
                	if (startTag.equals("BlogEntry")) {
                		 blog = new BlogEntry();
                		
                	} else if (TAGS_GET_TIPSTERS.contains(startTag)) {
                		currentTag = startTag;
                		if ( blogList != null && currentTag != null) {
                    		if (currentTag.equals("Author")){
                    			blog.setAuthor(xpp.nextText());
                    		} else if (currentTag.equals("Icon")) {
                    			blog.setIcon(xpp.nextText());
                    		} else if (currentTag.equals("ID")) {
                    			blog.setId(xpp.nextText());
                    		} else if (currentTag.equals("Date")) {
                    			// A bad date is not caught here. The ParseException reaches the
                    			// general catch clause, is logged and ends the whole parse.
                    			blog.setDate(df.parse(xpp.nextText()));
                    		} else if (currentTag.equals("PageContent")) {
                    			blog.setPageContent(xpp.nextText());
                    		} else if (currentTag.equals("Restricted")) {
                    			// The Restricted text is stored as read in the restriced field,
                    			// with no conversion.
                    			blog.restriced=xpp.nextText();
                    		}
                    			
							
						}
                	} 

                } else if (evtype == XmlPullParser.END_TAG) {
                	endTag = xpp.getName();
                	// Cleared on every end tag, so a value from one field tag cannot carry over to
                	// the next.
                	currentTag = null;
                	
                	if (endTag.equals("BlogEntry")) {
                		blogList.add(blog);
                		
                	} 
                	
					
                }
                
               
                evtype = xpp.next();
              
            }		
        } catch (XmlPullParserException xppe) {
        	Log.e(TAG, "XmlPullParserException Error: "+xppe.getMessage());
			// Parser and I/O failures are wrapped with their cause; any other exception, such as a
			// date error, is rethrown as it is.
			throw new MalformedXMLException(xppe);
		} catch (IOException ioe) {
        	Log.e(TAG, "IOException Error: "+ioe.getMessage());
        	throw new GeneralIOException(ioe);
		} catch (Exception e) {
			Log.e(TAG, "General Error: "+e.getMessage());
			throw e;
		}
		
		System.gc();
		return blogList;
    }

}
