package com.garleria.ruk.android.object.openbet;

public class FreeBetOffer {

	public String _freebetOfferId = "";
	
	public String _freebetOfferName = "";
	
	public String _startTime = "";
	
	public String _endTime = "";
	
	public String _description = "";
	
	public String _freebetOfferRepeatable = "";
	
	public String _freebetTriggerId = "";
	
	public String _freebetTriggerType = "";
	
	public String _freebetTriggerRank = "";
	
	public String _freebetTriggerQualification = "";
	
	public String _freebetTriggeredDate = "";
	
}
