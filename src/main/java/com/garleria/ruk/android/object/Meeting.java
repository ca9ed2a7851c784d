/*
 * Models one meeting: identifiers, course, date, its races and display texts, plus two methods
 * that format race start times as HH:mm strings. Both methods read the races through getRaceList
 * and format each race's date with a new SimpleDateFormat. On any exception they log under the tag
 * Meeting and return whatever text was built so far.
 */
package com.garleria.ruk.android.object;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Meeting {

	private String id;
	private String revision;
	private String abandoned;
	private Course course;
	private Date date;
	private List<Race> raceList;
	private String expectationText;
	private String resultText;
	private String headerDateText;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRevision() {
		return revision;
	}
	public void setRevision(String revision) {
		this.revision = revision;
	}
	public String getAbandoned() {
		return abandoned;
	}
	public void setAbandoned(String abandoned) {
		this.abandoned = abandoned;
	}
	public Course getCourse() {
		return course;
	}
	public void setCourse(Course course) {
		this.course = course;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public List<Race> getRaceList() {
		return raceList;
	}
	public void setRaceList(List<Race> raceList) {
		this.raceList = raceList;
	}
	public String getExpectationText() {
		return expectationText;
	}
	public void setExpectationText(String expectationText) {
		this.expectationText = expectationText;
	}
	public String getResultText() {
		return resultText;
	}
	public void setResultText(String resultText) {
		this.resultText = resultText;
	}
	public String getHeaderDateText() {
		return headerDateText;
	}
	public void setHeaderDateText(String headerDateText) {
		this.headerDateText = headerDateText;
	}
	
	/**
	 * Returns the first race's time, then appends the last race's time when there are two or more
	 * races; e.g. races at 13:30, 14:05 and 16:10 give "13:30 - 16:10", and a single race gives
	 * "13:30".
	 */
	public String getRaceTimeFromTo()
	{
		// A no-argument SimpleDateFormat formats in the device's default time zone and locale.
		DateFormat df = new SimpleDateFormat("HH:mm");
		String	ret = "";
				
		// A null or empty race list throws inside the try, so the result is then the empty string.
		try{
			ret += df.format(this.getRaceList().get(0).getDate());
			
			if(this.getRaceList().size() > 1)
			{
				ret += " - " + df.format(this.getRaceList().get(this.getRaceList().size()-1).getDate());
			}
		}catch(Exception e)
		{
			Log.e("Meeting", "Could not get race times: "+e.toString());
		}
		
		
		return ret;
	}
	
	/**
	 * Joins every race time with commas and no spaces, e.g. "13:30,14:05,16:10"; an empty list
	 * gives "".
	 */
	public String getRaceTimeSummary()
	{
		DateFormat df = new SimpleDateFormat("HH:mm");
		String	ret = "";
				
		try{
			for(int i=0;i<this.getRaceList().size(); ++i)
			{
				if(i > 0)
				{
					ret += ",";
				}
				// If this race fails to format, the text built before it is returned, including
				// the comma just added.
				ret += df.format(this.getRaceList().get(i).getDate());
			}
		
		}catch(Exception e)
		{
			Log.e("Meeting", "Could not get race times summary: "+e.toString());
		}
		
		
		return ret;
	}
	
	
}
