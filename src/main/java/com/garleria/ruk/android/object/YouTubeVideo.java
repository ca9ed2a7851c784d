package com.garleria.ruk.android.object;

/**
 * One entry of the video feed. rating is the whole-star average (0 to 5), duration is already
 * formatted text. restriced holds the raw Restricted text.
 */
public class YouTubeVideo {

	private String id;
	private String title;
	private String viewCount;
	private int rating;
	private String duration;
	private String thumbnail;
	public String restriced;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getViewCount() {
		return viewCount;
	}
	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}
	public int getRating() {
		return rating;
	}
	public void setRating(int rating) {
		this.rating = rating;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
