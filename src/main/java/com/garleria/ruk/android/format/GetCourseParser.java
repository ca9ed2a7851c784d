/*
 * Parses an XML string into a single Course, walking start and end events in one pull-parser loop.
 * Start tags listed in TAGS_GET_COURSES fill the current Course or CourseImage, and a Size tag
 * sets a flag that the next Filename tag reads to choose which course image field gets that file
 * name. End tags close an image into the course's list and finish a course with its images and,
 * when its initial changes, a letter header. The size flags and letterHeader are instance fields,
 * so they carry over between calls on the same parser.
 */
package com.garleria.ruk.android.format;

import android.util.Log;

import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.object.Course;
import com.garleria.ruk.android.object.CourseImage;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetCourseParser extends RukParser {

	public static final String TAG = "GetCourseParser";

	public String startTag = "";
	public String endTag = "";
	public String text = "";
	/**
	 * Reset to null on every start and end tag, and set only for tags in TAGS_GET_COURSES.
	 */
	public String currentTag = null;
	/**
	 * Each is set by a Size value and cleared by the next Filename, which routes that file name to
	 * the matching course image field.
	 */
	public boolean foundThumbnail = false, foundLargeImage = false, foundMediumImage = false, foundSmallImage = false;
	
	/**
	 * Initial of the last course finished; a course gets header text only when its own initial
	 * differs from this.
	 */
	String letterHeader = "";
	
	/**
	 * Returns the course from the last Course element, or null when none appears; parse and read
	 * errors come back as this module's own exceptions.
	 */
	public Course parseCourse(String xmlString) throws Exception {
				
		Course course = null;
		List<CourseImage> courseImageList = new LinkedList<CourseImage>();
		CourseImage courseImage = null;
		boolean inCourseImage = false, breakNow = false;

		try {
			
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// With namespaces on, getName gives local names, so prefixed tags still match the
			// plain names below.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			
			xpp.setInput(new StringReader(xmlString));
			
			int eventType = xpp.getEventType();			
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				
			       switch(eventType){
			       
				       case XmlPullParser.START_DOCUMENT:
				         break;
				         
				       case XmlPullParser.START_TAG:
				    	   
				         startTag = xpp.getName();
				         currentTag = null;
				         
				         // Tags outside TAGS_GET_COURSES leave currentTag null and are ignored.
				         if (TAGS_GET_COURSES.contains(startTag)) {
				        	 
				        	currentTag = startTag;
				        	
				        	if (startTag.equals("Course")) {
				        		
				        		// Each Course start replaces both the course and its image list,
				        		// so only the last Course element reaches the return value.
				        		course = new Course();
				        		courseImageList = new LinkedList<CourseImage>();
				        		
				        		// get node ID
				        		String idx = getIdTag(xpp);
				        		course.setId(idx);				        		
				        		
				        	} else if (startTag.equals("CourseImage")) {
				        		
				        		currentTag = "CourseImage";
				        		courseImage = new CourseImage();
				        		inCourseImage = true;
				        		
				        	}
				        				        
				        	// nextText reads the element's text and leaves the parser on its end
				        	// tag, so the loop's next() steps past that end tag; only Course and
				        	// CourseImage end tags are acted on.
				        	if (currentTag.equals("Name")) {
				        		
				        		course.setName(xpp.nextText());
				        		
				        	} else if (currentTag.equals("CountryCode")) {
				        		
				        		course.setCountryCode(xpp.nextText());
				        		
				        	} else if (currentTag.equals("CountryName")) {
				        		
				        		course.setCountryName(xpp.nextText());
						        	 
				        	} else if (currentTag.equals("Information")) {
				        		
				        		course.setInformation(xpp.nextText());
						        	
				        	}
				        	
				        	if (inCourseImage) {
				        	
					        	if (currentTag.equals("RaceType")) {
					        		
					        		courseImage.setRaceType(xpp.nextText());
					        		
					        	} else if (currentTag.equals("Size")) {
					        		
					        		String imageSize = xpp.nextText();
					        		
					        		courseImage.setSize(imageSize);
					        		
					        		// Example: Size thumb sets foundThumbnail, and the following
					        		// Filename becomes the course thumbnail.
					        		if (imageSize.equals("thumb")) foundThumbnail = true;
					        		if (imageSize.equals("large")) foundLargeImage = true;
					        		if (imageSize.equals("medium")) foundMediumImage = true;
					        		if (imageSize.equals("small")) foundSmallImage = true;
					        		
					        	} else if (currentTag.equals("Filename")) {
					        		
					        		String imageText = xpp.nextText();
					        		
					        		courseImage.setFilename(imageText);
					        		
					        		// Each flag is cleared once used, so within an image a Size
					        		// must come before its Filename for the name to reach the
					        		// course.
					        		if (foundThumbnail) {
					        			
					        			course.setCourseThumbnail(imageText);
					        			foundThumbnail = false;
					        		}
					        		
					        		if (foundLargeImage) {
					        			
					        			course.setCourseLargeImage(imageText);
					        			foundLargeImage = false;
					        		}
					        		
					        		if (foundMediumImage) {
					        			
					        			// A medium image is kept on the course only when its
					        			// RaceType is flat; the flag is cleared either way.
					        			if (courseImage.getRaceType().equals("flat")) {
					        				
					        				course.setCourseMediumImage(imageText);
					        			}
					        			foundMediumImage = false;
					        		}
					        		
					        		if (foundSmallImage) {
					        			
					        			course.setCourseSmallImage(imageText);
					        			foundSmallImage = false;
					        		}
					        		
					        	} else if (currentTag.equals("Width")) {
					        		
					        		courseImage.setWidth(xpp.nextText());
					        		
					        	} else if (currentTag.equals("Height")) {
					        		
					        		courseImage.setHeight(xpp.nextText());
					        	}
				        	}
				         }
				         
				         break;			
				         
				       case XmlPullParser.END_TAG:
				    	   
				         endTag = xpp.getName();
				         currentTag = null;
				         
				         if (inCourseImage) {
				        	 
				        	 // Closing a CourseImage appends the image built since its start to
				        	 // this course's list.
				        	 if (endTag.equals("CourseImage")) {
				        		 
				        		 courseImageList.add(courseImage);
				        		 inCourseImage = false;
				        	 }
				         }
				         
				         if (endTag.equals("Course")) {
				        	 
				        	 course.setCourseImageList(courseImageList);
				        	 
				        	 try {
				        		 
					        	 // Example: names Ascot, Ayr, Bath give header A on Ascot, none on
					        	 // Ayr and B on Bath. An empty or null name throws here; it is
					        	 // logged and letterHeader keeps its old value.
					        	 String letter = "" + course.getName().charAt(0);
					        	 
					        	 if (!letter.equals(letterHeader)) {
					        	 
					        		 course.setHeaderText(letter);
					        	 }
					        	 
					        	 letterHeader = letter;
					        	 
				        	 } catch(Exception ex) {
				        		 
				        		 Log.e(TAG, "Error getting course initial: " + ex.toString());
				        	 }
				         }
				         
				         break;
			    }
			  
			    if (breakNow) break;		    
			    
			    eventType = xpp.next();
			}

		} catch (XmlPullParserException ex) {
			
			Log.e(TAG, "XmlPullParserException Error: " + ex.getMessage());
			// Parse errors become MalformedXMLException and read errors GeneralIOException; an
			// exception thrown from one catch block is not caught by the later clauses.
			throw new MalformedXMLException(ex);
			
		} catch(IOException ex) {
			
			Log.e(TAG, "IOException Error: " + ex.getMessage());
			throw new GeneralIOException(ex);
			
		} catch (Exception ex) {
			
			Log.e(TAG, "General Error: " + ex.getMessage());
			// Anything else is logged and rethrown unchanged.
			throw ex;
		}
		
		// Only a request to the VM; the returned course does not depend on it.
		System.gc();

		return course;
	}
}
