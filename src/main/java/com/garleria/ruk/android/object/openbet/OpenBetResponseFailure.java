/*
 * Holds the failure details used by the validation, placement, free bet and history replies: a
 * failure code and reason, plus the outcome, event and price involved.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.annotations.SerializedName;

public class OpenBetResponseFailure {
	
	@SerializedName("betFailureCode")
	public String _betFailureCode = "";
	
	@SerializedName("betFailureReason")
	public String _betFailureReason = "";

	@SerializedName("outcomeName")
	public String _outcomeName = "";
	
	@SerializedName("eventName")
	public String _eventName = "";
	
	@SerializedName("priceNum")
	public String _priceNum;

	@SerializedName("priceDen")
	public String _priceDen;

}
