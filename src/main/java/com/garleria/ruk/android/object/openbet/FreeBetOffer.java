/*
 * Describes one free bet offer and the trigger that grants it, with every value, including times
 * and flags, kept as the text the JSON supplies. It has no toString. OpenBetFreeBetResponse holds
 * a single instance of it under freebetOffers, so Gson expects a JSON object there rather than an
 * array.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.annotations.SerializedName;

public class FreeBetOffer {

	@SerializedName("freebetOfferId")
	public String _freebetOfferId = "";
	
	@SerializedName("freebetOfferName")
	public String _freebetOfferName = "";
	
	@SerializedName("startTime")
	public String _startTime = "";
	
	@SerializedName("endTime")
	public String _endTime = "";
	
	@SerializedName("description")
	public String _description = "";
	
	@SerializedName("freebetOfferRepeatable")
	public String _freebetOfferRepeatable = "";
	
	@SerializedName("freebetTriggerId")
	public String _freebetTriggerId = "";
	
	@SerializedName("freebetTriggerType")
	public String _freebetTriggerType = "";
	
	@SerializedName("freebetTriggerRank")
	public String _freebetTriggerRank = "";
	
	@SerializedName("freebetTriggerQualification")
	public String _freebetTriggerQualification = "";
	
	@SerializedName("freebetTriggeredDate")
	public String _freebetTriggeredDate = "";
	
}
