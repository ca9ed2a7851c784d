/*
 * A plain holder for one ways-to-watch page. Setters store values unchecked and getters return
 * them, so any field that was never set reads as null.
 */
package com.garleria.ruk.android.object;

import java.util.List;

/**
 * One ways-to-watch page: text, phone or web link, logos and the ways to join.
 */
public class WaysToWatchContent {

	private String title;
	private String pageContent;
	/**
	 * The label has a setter but no getter, so it cannot be read back through this class. The menu
	 * logo is the same.
	 */
	private String label;
	private String url;
	/**
	 * The url and tel fields are independent, so a page may have either, both or neither set.
	 */
	private String tel;
	private String menuLogo;
	private String contentLogo;
	/**
	 * The list is stored by reference as given and is null until set. A caller that changes the
	 * passed list also changes this page's options.
	 */
	private List<JoinOption> joinOptions;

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
	public void setLabel(String label) {
		this.label = label;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setMenuLogo(String menuLogo) {
		this.menuLogo = menuLogo;
	}
	public String getContentLogo() {
		return contentLogo;
	}
	public void setContentLogo(String contentLogo) {
		this.contentLogo = contentLogo;
	}
	public List<JoinOption> getJoinOptions() {
		return joinOptions;
	}
	public void setJoinOptions(List<JoinOption> joinOptions) {
		this.joinOptions = joinOptions;
	}
}
