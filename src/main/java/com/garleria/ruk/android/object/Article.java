/*
 * A plain holder for one article. Each private field is stored unchecked by its setter and
 * returned by its getter, so any field that was never set reads back as null.
 */
package com.garleria.ruk.android.object;

import java.util.Date;

/**
 * A news article. restriced holds the raw Restricted text ("Upgrade", "LoggedOut" or none).
 */
public class Article {

	private String title;
	private String pageContent;
	private String image;
	private Date datePublished;
	/**
	 * This field is public and has no accessors, so callers read and write it directly. Whatever
	 * text is assigned is kept without change.
	 */
	public String restriced;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPageContent() {
		return pageContent;
	}
	public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public Date getDatePublished() {
		return datePublished;
	}
	public void setDatePublished(Date datePublished) {
		this.datePublished = datePublished;
	}
}
