/*
 * Plain bean for one past run. It holds the date, race conditions such as track, type, going,
 * class and distance, the course name and abbreviation, and the horse's starting price and
 * finishing position. Every field is a String except the date.
 */
package com.garleria.ruk.android.object;

import java.util.Date;

public class RecentFormRace {

	private Date date;
	private String trackType;
	private String raceType;
	private String going;
	private String classType;
	private String distanceText;
	private String courseName;
	private String courseAbbr;
	/**
	 * horseSp and horsePosition are Strings, so non-numeric values are stored as given, and any
	 * sorting or arithmetic must parse them first.
	 */
	private String horseSp;
	private String horsePosition;
	
	/**
	 * The Date is stored and returned by reference, so edits made to it through either accessor
	 * show up in this object.
	 */
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getTrackType() {
		return trackType;
	}
	public void setTrackType(String trackType) {
		this.trackType = trackType;
	}
	public String getRaceType() {
		return raceType;
	}
	public void setRaceType(String raceType) {
		this.raceType = raceType;
	}
	public String getGoing() {
		return going;
	}
	public void setGoing(String going) {
		this.going = going;
	}
	public String getClassType() {
		return classType;
	}
	public void setClassType(String classType) {
		this.classType = classType;
	}
	public String getDistanceText() {
		return distanceText;
	}
	public void setDistanceText(String distanceText) {
		this.distanceText = distanceText;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getCourseAbbr() {
		return courseAbbr;
	}
	public void setCourseAbbr(String courseAbbr) {
		this.courseAbbr = courseAbbr;
	}
	public String getHorseSp() {
		return horseSp;
	}
	public void setHorseSp(String horseSp) {
		this.horseSp = horseSp;
	}
	public String getHorsePosition() {
		return horsePosition;
	}
	public void setHorsePosition(String horsePosition) {
		this.horsePosition = horsePosition;
	}
	
	
	
}
