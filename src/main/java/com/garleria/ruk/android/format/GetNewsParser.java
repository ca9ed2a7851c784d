/*
 * Turns a news XML response into a list of Article objects in document order. Each Article start
 * tag creates a new article, and each later tag listed in TAGS_GET_NEWS has its text copied into
 * that article's matching field. The Article end tag then appends the article to the list.
 * Unlisted tags are passed over, and a document without Article elements gives an empty list.
 */
package com.garleria.ruk.android.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.Article;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetNewsParser extends RukParser {
	
	public static final String TAG = "GetNewsParser";
	
	public String startTag = "";
	public String endTag = "";
	public String text = "";
	public String currentTag = null;
	
	/**
	 * Publication dates are written as day, full month name and year, with month names read in the
	 * default locale that SimpleDateFormat uses.
	 */
	DateFormat df = new SimpleDateFormat("dd MMMM yyyy");

	public List<Article> parseNews (String xmlString) throws Exception {

		Article article = null;
	
		List<Article> articleList  = new LinkedList<Article>();
		
		try {
			// Create the pull parser
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XmlPullParser xpp = factory.newPullParser();
      
      // Set the result XML (String form) as input to parser
      xpp.setInput(new StringReader(xmlString));
      
      
      // Get event type given the String
      int eventType = xpp.getEventType();
      
      // set up the loop to process the XML response and parse into the domain model object
      while(eventType != XmlPullParser.END_DOCUMENT){
				  
				  if(eventType == XmlPullParser.START_DOCUMENT){
	          
				  } else if(eventType == XmlPullParser.START_TAG){
					  
	          startTag = xpp.getName();
	          
	          // Article is checked before the TAGS_GET_NEWS lookup, so it starts a new article
	          // whether or not that set lists it. Field tags always write into the most recently
	          // created article.
	          if (startTag.equals("Article")) {
	          	article = new Article();
	          	
	         	} else if(TAGS_GET_NEWS.contains(startTag)) {
	         		currentTag = startTag;
		         	if(articleList != null && currentTag != null){
		
	           	// nextText consumes the field's text and moves the parser onto its end tag, so the
	           	// next() at the loop bottom moves on to the following sibling.
	           	if (currentTag.equals("Title")) {
	              article.setTitle(xpp.nextText());
	              
	           	} else if (currentTag.equals("PageContent")) {
	              article.setPageContent(xpp.nextText());
	              
	           	} else if (currentTag.equals("Image")) {
	              article.setImage(xpp.nextText());
	              
	           	} else if (currentTag.equals("DatePublished")) {
	              // An unparseable date is logged, and the article is kept without one.
	              try {
	              article.setDatePublished(df.parse(xpp.nextText()));
	              }
	              catch (Exception e) {
	              	Log.e(TAG, "Error parsing article date: " + e.toString());
	              }
	           
	           	} else if (currentTag.equals("Restricted")) {
	              // The Restricted value is stored as the raw element text, with no conversion.
	              article.restriced = xpp.nextText(); 
	            
	         	  }
	           }
	         	} 
					  
				  } else if(eventType == XmlPullParser.END_TAG){
				  	
	          endTag = xpp.getName();
	          currentTag = null;
	          
	          // Articles join the list only at their end tag; a parser error before that throws
	          // instead of returning a partial list.
	          if (endTag.equals("Article")) {
	          	articleList.add(article);	
	          }
				  
				  }
				  
				  eventType = xpp.next();
      }
  }
	  catch (XmlPullParserException xppe) {             
	        Log.e(TAG, "XmlPullParserException Error: " + xppe.getMessage());          
		      throw new MalformedXMLException(xppe);
	  }
	  catch (IOException ioe) {
	        Log.e(TAG, "IOException Error: " + ioe.getMessage());
	        throw new GeneralIOException(ioe);
	  }
	  catch (Exception e) {
	        Log.e(TAG, "General Error: " + e.getMessage());
	        throw e;
	  }
	  
	  System.gc();
	  
	  return articleList;
	  
	}
}
