/*
 * Holds the content for one home screen: lists of offers, meetings, results, videos, articles and
 * blog entries, a title for each section, and two update-detail records. Each list field starts as
 * an empty LinkedList, so its getter returns a non-null list until a setter is given null. Setters
 * store the caller's list reference rather than a copy, and getters return the stored list itself,
 * so changes made on either side are shared.
 */
package com.garleria.ruk.android.object;

import java.util.LinkedList;
import java.util.List;

public class HomePageHolder {
	
	public List<BetOffersType> betOffersList = new LinkedList<BetOffersType>();
	/**
	 * These fields are package-private, so code in the same package can read or replace them
	 * directly without going through the setters.
	 */
	List<Meeting> meetingList = new LinkedList<Meeting>();
	List<Meeting> resultList = new LinkedList<Meeting>();
	List<Video> videoList = new LinkedList<Video>();
	List<Article> articleList = new LinkedList<Article>();
	List<BlogEntry> tipstersList = new LinkedList<BlogEntry>();
	/**
	 * Titles have no initial value and stay null until their setter runs.
	 */
	String meetingTitle;
	String tipstersTitle;
	String resultsTitle;
	String videoTitle;
	String newsTitle;
	/**
	 * Public and without accessors, these stay null until a caller assigns them directly.
	 */
	public UpdateDetails _standardAppDetails;
	public UpdateDetails _bettingAppDetails;
	
	
	public List<BetOffersType> getBetOffersList()
	{
		return betOffersList;
	}
	
	public void setBetOffersSectionList(List<BetOffersType> betOffersList)
	{
		this.betOffersList = betOffersList;
	}
	
	
	public List<Meeting> getMeetingList() {
		return meetingList;
	}
	public void setMeetingList(List<Meeting> meetingList) {
		this.meetingList = meetingList;
	}
	public List<Meeting> getResultList() {
		return resultList;
	}
	public void setResultList(List<Meeting> resultList) {
		this.resultList = resultList;
	}
	public List<Video> getVideoList() {
		return videoList;
	}
	public void setVideoList(List<Video> videoList) {
		this.videoList = videoList;
	}
	public List<Article> getArticleList() {
		return articleList;
	}
	public void setArticleList(List<Article> articleList) {
		this.articleList = articleList;
	}
	public String getMeetingTitle() {
		return meetingTitle;
	}
	public void setMeetingTitle(String meetingTitle) {
		this.meetingTitle = meetingTitle;
	}
	public String getResultsTitle() {
		return resultsTitle;
	}
	public void setResultsTitle(String resultsTitle) {
		this.resultsTitle = resultsTitle;
	}
	public String getVideoTitle() {
		return videoTitle;
	}
	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}
	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public String getTipstersTitle() {
		return tipstersTitle;
	}
	public void setTipstersTitle(String tipstersTitle) {
		this.tipstersTitle = tipstersTitle;
	}
	public List<BlogEntry> getTipstersList() {
		return tipstersList;
	}
	public void setTipstersList(List<BlogEntry> tipstersList) {
		this.tipstersList = tipstersList;
	}
	

}
