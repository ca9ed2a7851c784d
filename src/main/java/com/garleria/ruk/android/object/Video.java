package com.garleria.ruk.android.object;

/**
 * A video item of the home page. restriced holds the raw Restricted text.
 */
public class Video {

	private String title;
	private String content;
	public String restriced;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
