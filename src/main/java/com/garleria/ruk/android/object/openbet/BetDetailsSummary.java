/*
 * Maps one bet's detail record from a JSON reply onto public fields, and toString turns it back
 * into JSON through Gson. Gson fills the fields by reflection, and most keys hold text even when
 * they carry counts. The nested bet type and stake objects are created up front, so they are
 * non-null unless the JSON sets them to null. OpenBetReqBetDetailsHistoryResponse holds one of
 * these under betItem.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class BetDetailsSummary {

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
	
	@SerializedName("betType")
	public BetSummaryType _betType = new BetSummaryType();
	
	@SerializedName("stake")
	public BetSummaryStake _stake = new BetSummaryStake();

	/**
	 * The flattened event, market, outcome and price fields have no default, so they stay null
	 * when the JSON lacks them, and toString then leaves them out.
	 */
	@SerializedName("eventCategory_id")
	public String eventCategory_id;
	
	@SerializedName("eventCategory_name")
	public String eventCategory_name;
	
	@SerializedName("eventClass_id")
	public String eventClass_id;
	
	@SerializedName("eventClass_name")
	public String eventClass_name;
	
	@SerializedName("eventType_id")
	public String eventType_id;
	
	@SerializedName("eventType_name")
	public String eventType_name;
	
	@SerializedName("event_id")
	public String event_id;
	
	@SerializedName("event_name")
	public String event_name;
	
	@SerializedName("event_raceNumber")
	public String event_raceNumber;
	
	@SerializedName("event_startTime")
	public String event_startTime;
	
	@SerializedName("event_venue")
	public String event_venue;
	
	@SerializedName("market_id")
	public String market_id;
	
	@SerializedName("market_name")
	public String market_name;
	
	@SerializedName("outcome_id")
	public String outcome_id;
	
	@SerializedName("outcome_name")
	public String outcome_name;
	
	@SerializedName("price_priceDen")
	public String price_priceDen;
	
	@SerializedName("price_priceNum")
	public String price_priceNum;

	public String userId;
	public String tax;
	public String taxType;
	public String taxRate;
	public String bonus;
	public String numLinesWin;
	public String numLinesLose;
	public String numLinesVoid;
	public String asyncStatus;
	public String asyncOriginalStake;
	public String asyncDesc;
	public String settleInfo;
	public String paid;
	public String placedBy;
	public String uniqueId;
	
	/**
	 * winnings and refund are float primitives, so a missing key leaves them at 0.
	 */
	@SerializedName("winnings")
	public float _winnings = 0;
	
	@SerializedName("refund")
	public float _refund = 0;

	@Override
	public String toString() {
		// Stays empty if serialization throws, so callers get an empty string rather than an
		// exception.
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
