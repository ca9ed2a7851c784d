/*
 * Holds a reply carrying a list of BetItem bets, with a token, status code and message.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OpenBetTransGetBetItemsResponse {

	@SerializedName("token")
	public String _token = "";
	
	@SerializedName("status_code")
	public String _status_code = "";

	@SerializedName("status_message")
	public String _status_message = "";

	/**
	 * Unlike in the history replies, the failure block starts null here, so check it before
	 * reading its fields.
	 */
	@SerializedName("failure")
	public OpenBetResponseFailure _failure = null;

	@SerializedName("betItems")
	public ArrayList<BetItem> _betItems = new ArrayList<BetItem>();

}
