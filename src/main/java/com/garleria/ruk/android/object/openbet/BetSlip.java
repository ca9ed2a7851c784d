/*
 * Holds one selection on a bet slip, with stake, price, estimated returns, event time and venue,
 * plus an optional free bet token; toString serializes it with Gson.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class BetSlip {

	/**
	 * Null when no free bet token is attached; Gson's default settings then leave the key out of
	 * the toString output.
	 */
	@SerializedName("freeBetToken")
	public FreeBetToken _freeBetToken = null;
	
	@SerializedName("stake")
	public float _stake = 0;
	
	@SerializedName("legType")
	public String _legType = "";
	
	@SerializedName("partNo")
	public String _partNo = "";
	
	@SerializedName("outcome")
	public String _outcome = "";
	
	@SerializedName("priceType")
	public String _priceType = "";
	
	@SerializedName("priceNum")
	public String _priceNum = "";
	
	@SerializedName("priceDen")
	public String _priceDen = "";

	@SerializedName("estimatedReturns")
	public float _estimatedReturns = 0;
	
	@SerializedName("totalStake")
	public float _totalStake = 0;
	
	/**
	 * Defaults to the moment of construction; Gson writes and reads it in its default date format
	 * because the builder sets none.
	 */
	@SerializedName("time")
	public Date _time = new Date();
	
	@SerializedName("venue")
	public String _venue = "";
	
	@SerializedName("details")
	public String _details = "";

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
