/*
 * A plain holder for one blog entry. Its setters store values unchecked and its getters return
 * them, so any value that was never set reads as null.
 */
package com.garleria.ruk.android.object;

import java.util.Date;

/**
 * A tipster's blog entry. restriced holds the raw Restricted text.
 */
public class BlogEntry {

	/**
	 * The id has a setter but no getter, so it cannot be read back through this class.
	 */
	private String id;
	private String author;
	private String icon;
	private Date date;
	private String pageContent;
	/**
	 * This field is public and has no accessors, so callers use it directly.
	 */
	public String restriced;

	public void setId(String id) {
		this.id = id;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public String getPageContent() {
		return pageContent;
	}
	public void setPageContent(String pageContent) {
		this.pageContent = pageContent;
	}
}
