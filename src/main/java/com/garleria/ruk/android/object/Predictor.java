/*
 * Holds four position values that Gson reads from keys matching the field names, and exposes them
 * through plain getters and setters. The fields are also public, so code may bypass the accessors;
 * both routes read and write the same String.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class Predictor 
{
	/**
	 * Positions are kept as Strings, so no numeric parsing or range check happens here.
	 */
	@SerializedName("positionJockey")
	public String positionJockey;
	
	@SerializedName("positionWin")
	public String positionWin;
	
	@SerializedName("positionPlace")
	public String positionPlace;
	
	@SerializedName("positionGoing")
	public String positionGoing;

	public String getPositionGoing() {
		return positionGoing;
	}
	public void setPositionGoing(String positionGoing) {
		this.positionGoing = positionGoing;
	}
	public String getPositionJockey() {
		return positionJockey;
	}
	public void setPositionJockey(String positionJockey) {
		this.positionJockey = positionJockey;
	}
	public String getPositionPlace() {
		return positionPlace;
	}
	public void setPositionPlace(String positionPlace) {
		this.positionPlace = positionPlace;
	}
	public String getPositionWin() {
		return positionWin;
	}
	public void setPositionWin(String positionWin) {
		this.positionWin = positionWin;
	}
	
	
}
