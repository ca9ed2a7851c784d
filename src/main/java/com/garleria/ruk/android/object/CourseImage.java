package com.garleria.ruk.android.object;

/**
 * One image of a course. Sizes stay text; filename is the image URL.
 */
public class CourseImage {

	private String raceType;
	private String size;
	private String filename;
	private String width;
	private String height;

	public String getRaceType() {
		return raceType;
	}
	public void setRaceType(String raceType) {
		this.raceType = raceType;
	}
	public void setSize(String size) {
		this.size = size;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public void setHeight(String height) {
		this.height = height;
	}
}
