/*
 * A plain holder for one tip. Setters store values unchecked. Several fields, including date,
 * status, distanceText, rukRace, meetingDate and nap, have setters only, so they cannot be read
 * back through this class.
 */
package com.garleria.ruk.android.object;

import java.util.Date;

/**
 * A tip or nap for a race. Cloth, race id and prices are Integers parsed from the feed (0 when
 * unparseable). restriced holds the raw Restricted text.
 */
public class Tip {

	/**
	 * The name field is separate from horseName, and each has its own accessors.
	 */
	private String name;
	private Date date;
	private String thumbnail;
	private String horseName;
	private String courseName;
	/**
	 * The id, cloth and price fields are boxed Integers, so each is null until it is set. Unboxing
	 * a null into an int throws NullPointerException.
	 */
	private Integer raceId;
	private Integer cloth;
	private String status;
	private String distanceText;
	private Date raceDate;
	/**
	 * Both booleans are false until their setters are called.
	 */
	private boolean rukRace;
	/**
	 * The price is held as a fraction of two parts. For example, numerator 5 and denominator 2
	 * stand for 5/2. A denominator of 0 is possible, so check it before dividing.
	 */
	private Integer latestPriceNumerator;
	private Integer latestPriceDenominator;
	private Date meetingDate;
	private boolean nap;
	public String restriced;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getHorseName() {
		return horseName;
	}
	public void setHorseName(String horseName) {
		this.horseName = horseName;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public Integer getRaceId() {
		return raceId;
	}
	public void setRaceId(Integer raceId) {
		this.raceId = raceId;
	}
	public Integer getCloth() {
		return cloth;
	}
	public void setCloth(Integer cloth) {
		this.cloth = cloth;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setDistanceText(String distanceText) {
		this.distanceText = distanceText;
	}
	public Date getRaceDate() {
		return raceDate;
	}
	public void setRaceDate(Date raceDate) {
		this.raceDate = raceDate;
	}
	public void setRukRace(boolean rukRace) {
		this.rukRace = rukRace;
	}
	public Integer getLatestPriceNumerator() {
		return latestPriceNumerator;
	}
	public void setLatestPriceNumerator(Integer latestPriceNumerator) {
		this.latestPriceNumerator = latestPriceNumerator;
	}
	public Integer getLatestPriceDenominator() {
		return latestPriceDenominator;
	}
	public void setLatestPriceDenominator(Integer latestPriceDenominator) {
		this.latestPriceDenominator = latestPriceDenominator;
	}
	public void setMeetingDate(Date meetingDate) {
		this.meetingDate = meetingDate;
	}
	public void setNap(boolean nap) {
		this.nap = nap;
	}
}
