/*
 * Holds the reply for one bet's details: status code and message, a failure block, and a single
 * BetDetailsSummary under betItem rather than a list.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.annotations.SerializedName;

public class OpenBetReqBetDetailsHistoryResponse {

	@SerializedName("token")
	public String _token = "";

	@SerializedName("status_code")
	public String _status_code = "";

	@SerializedName("status_message")
	public String _status_message = "";

	@SerializedName("paging_token")
	public String _paging_token = null;

	/**
	 * The failure block and betItem start as objects, so reading their fields needs no null check
	 * unless the JSON sends null.
	 */
	@SerializedName("failure")
	public OpenBetResponseFailure _failure = new OpenBetResponseFailure();

	@SerializedName("betItem")
	public BetDetailsSummary _betItem = new BetDetailsSummary();

}
