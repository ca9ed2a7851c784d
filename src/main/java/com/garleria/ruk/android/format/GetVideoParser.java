/*
 * Reads a video feed in XML into a list of YouTubeVideo objects in one pull-parser pass. Each
 * entry element starts a new video, which is added to the list when the entry closes. Attributes
 * of statistics, rating, duration and thumbnail are read directly from their start tags. For id,
 * title and Restricted, the start tag only sets currentTag, and the value is taken from the TEXT
 * event that follows. The inTag flag stops text from elements outside an entry from being written
 * into a video.
 */
package com.garleria.ruk.android.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.YouTubeVideo;
import com.garleria.ruk.android.util.RukUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetVideoParser extends RukParser
{
	public static final String TAG = "GetVideoParser";
	
	public String startTag = "";
	public String endTag = "";
	public String text = "";	
	public String currentTag = null;
	
	public GetVideoParser() 
	{

	}
		
	/**
	 * Returns the videos in the order their entries appear, or an empty list when there is no
	 * entry element.
	 */
	public List<YouTubeVideo> parseVideo(String videoFile) throws Exception 
	{
		List<YouTubeVideo> aVideoList = new LinkedList<YouTubeVideo>();		
		YouTubeVideo video = null;		
		
		// inTag is true between an entry's start and end tags. thumbnailSet ensures only the first
		// thumbnail url in each entry is kept, and it is reset for every new entry.
		boolean inTag = false;
		boolean thumbnailSet = false;
		
		try
		{	
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        factory.setNamespaceAware(true);
	        XmlPullParser xpp = factory.newPullParser();
	        
            xpp.setInput(new StringReader(videoFile));
            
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
      			
					if(startTag.equals("entry"))
					{
						video = new YouTubeVideo();
						
						inTag = true;
						
						thumbnailSet = false;
					}
					else if (startTag.equals("id"))
					{
						// id, title and Restricted set currentTag even outside an entry, but their
						// text is applied only while inTag is true.
						currentTag = "id";
					}
					else if(startTag.equals("title"))
					{
						currentTag = "title";
					}
					else if(startTag.equals(TAG_RESTRICTED))
					{
						currentTag = TAG_RESTRICTED;
					}
					else if(startTag.equals("statistics") && inTag)
					{
						// Scans every attribute for viewCount and stores its value as the raw
						// string.
						for (int i = 0; i < xpp.getAttributeCount(); i++)
						{
							if (xpp.getAttributeName(i) != null && xpp.getAttributeName(i).equals("viewCount"))
							{		
								video.setViewCount(xpp.getAttributeValue(i));							
							}				
						}
					}
					else if(startTag.equals("rating") && inTag)
					{
						for (int i = 0; i < xpp.getAttributeCount(); i++)
						{
							if (xpp.getAttributeName(i) != null && xpp.getAttributeName(i).equals("average"))
							{					
								try
								{
									// The average is truncated to an int, so 4.7 gives 4. A value
									// that cannot be parsed as a number sets the rating to 0.
									video.setRating((int)Double.parseDouble(xpp.getAttributeValue(i)));	
								}
								catch(Exception e)
								{
									video.setRating(0);
								}
							}				
						}
					}
					else if(startTag.equals("duration") && inTag)
					{
						for (int i = 0; i < xpp.getAttributeCount(); i++)
						{
							if (xpp.getAttributeName(i) != null && xpp.getAttributeName(i).equals("seconds"))
							{					
								try
								{
									// The seconds count is formatted by RukUtils.formatIntoHHMMSS.
									// A non-numeric value is logged and leaves the duration as an
									// empty string.
									int duration = Integer.parseInt(xpp.getAttributeValue(i));
									
									video.setDuration(RukUtils.formatIntoHHMMSS(duration));
								}
								catch(Exception e)
								{
									Log.e(TAG, "Cannot set video duration: " + e.toString());
									
									video.setDuration("");
								}
							}				
						}
					}
					else if(startTag.equals("thumbnail") && !thumbnailSet && inTag)
					{
						for (int i = 0; i < xpp.getAttributeCount(); i++)
						{
							if (xpp.getAttributeName(i) != null && xpp.getAttributeName(i).equals("url"))
							{		
								video.setThumbnail(xpp.getAttributeValue(i));
								
								thumbnailSet = true;
							}				
						}
					}
  				
                } 
                else if(eventType == XmlPullParser.END_TAG)
                {
            		endTag = xpp.getName();
        				        				
    				// Any closing tag clears currentTag, so whitespace text between elements is
    				// never written into a field.
    				currentTag = null;
    				
                	if(endTag.equals("entry"))
                	{
                		// A video is added only here, when its entry closes.
                		aVideoList.add(video);
                		
                		inTag = false;
                	}            			 
                } 
                else if(eventType == XmlPullParser.TEXT) 
                {
                	text = xpp.getText();

                	// Text is applied only while the latest opened element is id, title or
                	// Restricted and has not yet closed, and only inside an entry.
                	if((aVideoList != null) && currentTag != null)
      				{       			
                		if(inTag)
                		{
			    			if (currentTag.equals("title"))
		    				{
		    					video.setTitle(text);
		    				}
			    			
			    			if (currentTag.equals("id"))
		    				{
		    					// Strips the fixed feed address prefix so that only the video id
		    					// remains.
		    					text = text.replaceAll("http://gdata.youtube.com/feeds/api/videos/", "");
		    					
		    					video.setId(text);			   												
		    				}
			    			else if(currentTag.equals("Restricted"))
							{
								video.restriced = text;
							}
	    				}
      				}  
                }
                
                eventType = xpp.next();
            }
		}
		catch (XmlPullParserException xppe)
		{
			// The mapping matches the other parsers: parser errors become MalformedXMLException
			// and read errors become GeneralIOException. Anything else is logged and rethrown.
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
		
		// Reached only on success, because every catch block above rethrows.
		return aVideoList;
	}
}
