/*
 * Holds one bet as listed by OpenBetTransGetBetItemsResponse, with its legs nested as BetItemLeg
 * objects that each hold BetItemLegPart entries. toString renders the whole tree back to JSON
 * through Gson. Stake, winnings, refund, token value and stake per line are floats; the other
 * values are text.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BetItem {

	@SerializedName("betId")
	public String _betId = "";
	
	@SerializedName("date")
	public String _date = "";
	
	@SerializedName("source")
	public String _source = "";
	
	@SerializedName("betType")
	public String _betType = "";
	
	@SerializedName("stake")
	public float _stake = 0;
	
	@SerializedName("receipt")
	public String _receipt = "";
	
	@SerializedName("winnings")
	public float _winnings = 0;
	
	@SerializedName("refund")
	public float _refund = 0;
	
	@SerializedName("settled")
	public String _settled = "";
	
	@SerializedName("betStatus")
	public String _betStatus = "";
	
	@SerializedName("status")
	public String _status = "";
	
	@SerializedName("callId")
	public String _callId = "";
	
	@SerializedName("tokenValue")
	public float _tokenValue = 0;
	
	@SerializedName("settledAt")
	public String _settledAt = "";
	
	@SerializedName("paid")
	public String _paid = "";
	
	@SerializedName("stakePerLine")
	public float _stakePerLine = 0;
	
	@SerializedName("asyncStatus")
	public String _asyncStatus = "";
	
	@SerializedName("legType")
	public String _legType = "";
	
	/**
	 * Starts as an empty list so that code looping over legs works when the key is absent; an
	 * explicit JSON null replaces it with null.
	 */
	@SerializedName("legs")
	public ArrayList<BetItemLeg> _legs = new ArrayList<BetItemLeg>();

	@Override
	public String toString() {
		String result = "";

		try {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			// Convert the object to string
			result = gson.toJson(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
