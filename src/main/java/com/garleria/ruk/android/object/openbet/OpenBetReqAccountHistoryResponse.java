/*
 * Holds one page of account history: a token, status code and message, a failure block and the
 * list of BetSummary items.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OpenBetReqAccountHistoryResponse {

	@SerializedName("token")
	public String _token = "";
	
	@SerializedName("status_code")
	public String _status_code = "";

	@SerializedName("status_message")
	public String _status_message = "";
	
	/**
	 * Stays null when the reply carries no paging_token key.
	 */
	@SerializedName("paging_token")
	public String _paging_token = null;
	
	@SerializedName("failure")
	public OpenBetResponseFailure _failure = new OpenBetResponseFailure();
	
	@SerializedName("betSummaryItems")
	public ArrayList<BetSummary> _betSummaryItems = new ArrayList<BetSummary>();

}
