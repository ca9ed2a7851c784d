/*
 * A plain holder of a horse's card values. Each setter stores its text unchecked, and each getter
 * returns it as given.
 */
package com.garleria.ruk.android.object;

/**
 * Card details of a horse. Every value is the text of the feed, null when absent.
 */
public class HorseDetails {

	/**
	 * Bred has a setter but no getter, so it cannot be read back through this class.
	 */
	private String bred;
	private String shortForm;
	private String officialRating;
	private String age;
	private String weight;
	private String sex;
	/**
	 * The accessors are named getiScore and setiScore, taken directly from this field's name. Any
	 * code or mapping that looks accessors up by name must use exactly that spelling.
	 */
	private String iScore;

	public void setBred(String bred) {
		this.bred = bred;
	}
	public String getShortForm() {
		return shortForm;
	}
	public void setShortForm(String shortForm) {
		this.shortForm = shortForm;
	}
	public String getOfficialRating() {
		return officialRating;
	}
	public void setOfficialRating(String officialRating) {
		this.officialRating = officialRating;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getiScore() {
		return iScore;
	}
	public void setiScore(String iScore) {
		this.iScore = iScore;
	}
}
