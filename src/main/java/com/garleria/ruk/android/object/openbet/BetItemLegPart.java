/*
 * Holds one selection within a bet leg: the outcome, its fractional price and each-way terms, plus
 * event and market descriptions, all kept as text exactly as the JSON gives them. toString writes
 * it back out as JSON through Gson.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class BetItemLegPart {

	@SerializedName("partNo")
	public String _partNo = "";
	
	@SerializedName("outcome")
	public String _outcome = "";
	
	/**
	 * Price and each-way terms arrive as separate numerator and denominator strings, so any
	 * arithmetic must parse both first; for example, priceNum 5 and priceDen 2 give 5/2 = 2.5.
	 */
	@SerializedName("priceNum")
	public String _priceNum = "";
	
	@SerializedName("priceDen")
	public String _priceDen = "";
	
	@SerializedName("eachWayNum")
	public String _eachWayNum = "";
	
	@SerializedName("eachWayDen")
	public String _eachWayDen = "";
	
	@SerializedName("eachWayPlaces")
	public String _eachWayPlaces = "";
	
	@SerializedName("handicap")
	public String _handicap = "";
	
	@SerializedName("fbResult")
	public String _fbResult = "";
	
	@SerializedName("description")
	public String _description = "";
	
	@SerializedName("eventTypeDesc")
	public String _eventTypeDesc = "";
	
	@SerializedName("eventId")
	public String _eventId = "";
	
	@SerializedName("eventDesc")
	public String _eventDesc = "";
	
	@SerializedName("startTime")
	public String _startTime = "";
	
	@SerializedName("eventMarketDesc")
	public String _eventMarketDesc = "";
	
	@SerializedName("eventMarketSort")
	public String _eventMarketSort = "";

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
