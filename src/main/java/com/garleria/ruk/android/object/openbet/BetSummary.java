/*
 * Holds one entry of an account history page, kept in the betSummaryItems list of
 * OpenBetReqAccountHistoryResponse. It shares its keys with BetDetailsSummary and adds
 * potentialPayout, but has no event, market, outcome or tax fields. toString serializes it with
 * Gson.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class BetSummary {

	@SerializedName("id")
	public String _id = "";
	
	@SerializedName("date")
	public String _date = "";
	
	@SerializedName("source")
	public String _source = "";
	
	@SerializedName("status")
	public String _status = "";

	@SerializedName("settled")
	public String _settled = "";
	
	@SerializedName("settledAt")
	public String _settledAt = "";
	
	@SerializedName("receipt")
	public String _receipt = "";
	
	@SerializedName("callId")
	public String _callId = "";
	
	@SerializedName("numLegs")
	public String _numLegs = "";
	
	@SerializedName("numLines")
	public String _numLines = "";
	
	@SerializedName("numSelns")
	public String _numSelns = "";
	
	@SerializedName("potentialPayout")
	public float _potentialPayout = 0;
	
	/**
	 * Created eagerly so callers can read _betType._code or _stake._currency without a null check
	 * when those keys are absent.
	 */
	@SerializedName("betType")
	public BetSummaryType _betType = new BetSummaryType();
	
	@SerializedName("stake")
	public BetSummaryStake _stake = new BetSummaryStake();

	@SerializedName("winnings")
	public float _winnings = 0;
	
	@SerializedName("refund")
	public float _refund = 0;

	@Override
	public String toString() {
		// Remains empty if Gson throws, so the error is printed but not passed to the caller.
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
