/*
 * Holds the receipt details of one placed bet, read from the placement key of
 * OpenBetPlaceBetResponse. It has no toString, so printing it shows only the default object
 * identity.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.annotations.SerializedName;

public class BetPlacePlacement {

	@SerializedName("betNo")
	public String _betNo = "";
	
	@SerializedName("betId")
	public String _betId = "";
	
	@SerializedName("receipt")
	public String _receipt = "";
	
	@SerializedName("numLines")
	public String _numLines = "";
	
	@SerializedName("totalStake")
	public String _totalStake = "";
	
	@SerializedName("date")
	public String _date = "";

}
