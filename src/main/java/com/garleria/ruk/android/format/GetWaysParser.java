/*
 * Builds a map from article id to WaysToWatchContent out of an XML document in one pull-parser
 * pass. An Article start tag creates a fresh content object and join-option list and records the
 * article's id. The child elements inside that Article fill the content. The Article end tag
 * attaches the join options and stores the content under the recorded id. The isArticle flag
 * limits reading to elements inside an Article, and errors are logged and rethrown as the app's
 * own exception types.
 */
package com.garleria.ruk.android.format;

import android.content.Context;
import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.JoinOption;
import com.garleria.ruk.android.object.WaysToWatchContent;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetWaysParser extends RukParser
{
	public static final String TAG = "GetWaysParser";
	
	public String startTag = "";
	public String endTag = "";
	public String text = "";	
	public String currentTag = null;
	
	public GetWaysParser() 
	{
	
	}
		
	/**
	 * Returns an empty map when no Article has a non-empty id. When two articles share an id, only
	 * the later one stays in the map, since HashMap.put replaces the earlier value.
	 */
	public Map<String, WaysToWatchContent> parseWays(String waysFile, Context context) throws Exception 
	{
		Map<String, WaysToWatchContent> waysMap = new HashMap<String, WaysToWatchContent>();
		
		// Set before the loop so a content object and list always exist. Each Article start
		// replaces both, so nothing carries over from one article to the next.
		WaysToWatchContent wayToWatch = new WaysToWatchContent();
		List<JoinOption> joinOptions = new LinkedList<JoinOption>();		

		String currentId = "";

		boolean isArticle = false;
		
		try
		{	
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        XmlPullParser xpp = factory.newPullParser();
	        
            xpp.setInput(new StringReader(waysFile));
            
            int eventType = xpp.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT) 
            {
                if(eventType == XmlPullParser.START_DOCUMENT) 
                {
                  // Nothing to read at the start of the document
                }
                else if(eventType == XmlPullParser.START_TAG) 
                {
      				startTag = xpp.getName();   
      				
      				if(startTag != null)
      				{
      					if (startTag.equals("Article"))
          				{
      						isArticle = true;
          					
          					wayToWatch = new WaysToWatchContent();
          					joinOptions = new LinkedList<JoinOption>();
          					// The article id comes from getIdTag on the Article element itself. A
          					// null or empty id makes the article be dropped when it closes.
          					currentId = getIdTag(xpp);          					
          				}
          				
          				// This check runs right after the Article test, so the Article tag itself
          				// also falls through here but matches no child name.
          				if (isArticle)
          				{
          					if (startTag.equals("PageContent"))
          					{
          						// nextText reads the element's text and leaves the parser on its
          						// end tag, so the END_TAG branch does not see these child
          						// elements.
          						String pageContent = xpp.nextText();
          						
          						if (pageContent != null)
          						{
          							// Each #lb# marker becomes a line break, so "A#lb#B" becomes
          							// two lines, A and B.
          							pageContent = pageContent.replaceAll("#lb#", "\n");
          						}
          						
          						wayToWatch.setPageContent(pageContent);
          					}
          					else if (startTag.equals("Label"))
          					{
          						wayToWatch.setLabel(xpp.nextText());
          					}
          					else if (startTag.equals("Title"))
          					{
          						wayToWatch.setTitle(xpp.nextText());
          					}
          					else if (startTag.equals("Url"))
          					{
          						wayToWatch.setUrl(xpp.nextText());
          					}
          					else if (startTag.equals("Tel"))
          					{
          						wayToWatch.setTel(xpp.nextText());
          					}
          					else if (startTag.equals("MenuLogo"))
          					{
          						wayToWatch.setMenuLogo(xpp.nextText());
          					}
          					else if (startTag.equals("ContentLogo"))
          					{
          						wayToWatch.setContentLogo(xpp.nextText());
          					}
          					else if (startTag.equals("JoinOption"))
          					{
          						// A JoinOption is kept only if getIdTag gives it a non-null id.
          						// Its text is the cost, in which each #lb# becomes two newlines,
          						// that is, a blank line.
          						JoinOption jo = new JoinOption();
          						
          						String idTag = getIdTag(xpp);          						
          						
          						if (idTag != null)
          						{
          							jo.setId(idTag);
          							
          							String joinOptionCost = xpp.nextText(); 
          							
          							if (joinOptionCost != null)
          							{
          								joinOptionCost = joinOptionCost.replaceAll("#lb#", "\n\n");
          							}
          							
          							jo.setCost(joinOptionCost);
          							joinOptions.add(jo);
          						}
          					}
          				}
      				}
                } 
                else if(eventType == XmlPullParser.END_TAG)
                {
            		endTag = xpp.getName();
        				        				
        			if (endTag.equals("Article"))
        			{        			
        				// The join options are attached even when the article is then dropped for
        				// lacking an id.
        				wayToWatch.setJoinOptions(joinOptions);
        				isArticle = false;
        				
        				if (currentId != null && !currentId.equals(""))
        				{
        					waysMap.put(currentId, wayToWatch);        					
        				}	
        			}
                } 
                
                eventType = xpp.next();
            }
		}
		catch (XmlPullParserException xppe)
		{
			// Parser errors become MalformedXMLException and read errors become
			// GeneralIOException, each keeping its cause. Anything else is logged and rethrown
			// unchanged.
			Log.e(TAG, "XmlPullParserException Error: " + xppe.getMessage());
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
		
		// Call for garbage collection
		System.gc();
		
		// Reached only on success, because every failure path above rethrows.
		return waysMap;
	}
}
