/*
 * A plain row holder. Its setters store values unchecked and its getters return them, so any field
 * that was never set reads as null. The same class serves form rows and going rows.
 */
package com.garleria.ruk.android.object;

/**
 * One row of a horse's form summary (by race type) or going summary (by going). Counts and
 * earnings stay text.
 */
public class FormSummary {

	/**
	 * The year has a setter but no getter, so a row's year cannot be read back through this class.
	 */
	private String year;
	private String type;
	private String going;
	/**
	 * Starts, wins, seconds, thirds and earnings are held as strings. Nothing here checks that
	 * they are numeric, so a caller must parse them before comparing or adding them.
	 */
	private String starts;
	private String wins;
	private String seconds;
	private String thirds;
	private String earnings;

	public void setYear(String year) {
		this.year = year;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getGoing() {
		return going;
	}
	public void setGoing(String going) {
		this.going = going;
	}
	public String getStarts() {
		return starts;
	}
	public void setStarts(String starts) {
		this.starts = starts;
	}
	public String getWins() {
		return wins;
	}
	public void setWins(String wins) {
		this.wins = wins;
	}
	public String getSeconds() {
		return seconds;
	}
	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}
	public String getThirds() {
		return thirds;
	}
	public void setThirds(String thirds) {
		this.thirds = thirds;
	}
	public String getEarnings() {
		return earnings;
	}
	public void setEarnings(String earnings) {
		this.earnings = earnings;
	}
}
