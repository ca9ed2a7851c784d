/*
 * Holds one race as a plain bean filled through its setters. It carries identifiers and
 * descriptive text as Strings, the race date, a flag, three nested objects and three lists of
 * entries. No annotations are present, so if Gson maps it, the JSON keys must equal the field
 * names exactly. Getters return the stored references directly, so a caller that edits a returned
 * List or Date changes the race itself.
 */
package com.garleria.ruk.android.object;

import java.util.Date;
import java.util.List;

public class Race {
	
	private String id;
	private String revision;
	private Date date;
	private String title;
	
	private String verdict;
	private String status;
	private String trackType;
	/**
	 * runners and prizeMoney are Strings, so any numeric use needs parsing first, and null or
	 * non-numeric values must be handled at that point.
	 */
	private String runners;
	private String raceClass;
	private String prizeMoney;
	private String eligibility;
	private String goingBrief;
	private String distanceText;
	private String drawAdvantage;
	
	/**
	 * Primitive boolean, so it reads false until setRukRace is called.
	 */
	private boolean rukRace;
	
	private Winner winner;
	private Course course;
	private Betting betting;
	
	/**
	 * The lists start null, not empty, so check for null before iterating.
	 */
	private List<NonRunner> nonRunnerList;
	private List<RaceEntry> raceEntryList;
	/**
	 * Verdict entries reuse RaceEntry, the same type as the runner list, while the verdict field
	 * above is a single String.
	 */
	private List<RaceEntry> raceVerdictList;
	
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
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTrackType() {
		return trackType;
	}
	public void setTrackType(String trackType) {
		this.trackType = trackType;
	}
	public String getRunners() {
		return runners;
	}
	public void setRunners(String runners) {
		this.runners = runners;
	}
	public String getRaceClass() {
		return raceClass;
	}
	public void setRaceClass(String raceClass) {
		this.raceClass = raceClass;
	}
	public String getPrizeMoney() {
		return prizeMoney;
	}
	public void setPrizeMoney(String prizeMoney) {
		this.prizeMoney = prizeMoney;
	}
	public String getEligibility() {
		return eligibility;
	}
	public void setEligibility(String eligibility) {
		this.eligibility = eligibility;
	}
	public String getGoingBrief() {
		return goingBrief;
	}
	public void setGoingBrief(String goingBrief) {
		this.goingBrief = goingBrief;
	}
	public String getDistanceText() {
		return distanceText;
	}
	public void setDistanceText(String distanceText) {
		this.distanceText = distanceText;
	}
	public Winner getWinner() {
		return winner;
	}
	public void setWinner(Winner winner) {
		this.winner = winner;
	}
	public String getDrawAdvantage() {
		return drawAdvantage;
	}
	public void setDrawAdvantage(String drawAdvantage) {
		this.drawAdvantage = drawAdvantage;
	}
	public Course getCourse() {
		return course;
	}
	public void setCourse(Course course) {
		this.course = course;
	}
	public Betting getBetting() {
		return betting;
	}
	public void setBetting(Betting betting) {
		this.betting = betting;
	}
	public List<NonRunner> getNonRunnerList() {
		return nonRunnerList;
	}
	public void setNonRunnerList(List<NonRunner> nonRunnerList) {
		this.nonRunnerList = nonRunnerList;
	}
	public List<RaceEntry> getRaceEntryList() {
		return raceEntryList;
	}
	public void setRaceEntryList(List<RaceEntry> raceEntryList) {
		this.raceEntryList = raceEntryList;
	}
	public List<RaceEntry> getRaceVerdictList() {
		return raceVerdictList;
	}
	public void setRaceVerdictList(List<RaceEntry> raceVerdictList) {
		this.raceVerdictList = raceVerdictList;
	}
	public boolean isRukRace() {
		return rukRace;
	}
	public void setRukRace(boolean rukRace) {
		this.rukRace = rukRace;
	}

	public String getVerdict() {
		return verdict;
	}
	public void setVerdict(String verdict) {
		this.verdict = verdict;
	}
	
	
}
