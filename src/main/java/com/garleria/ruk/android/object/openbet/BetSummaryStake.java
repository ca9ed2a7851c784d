/*
 * Holds the stake block of a bet summary, with total value, type, currency, per-line stake and
 * token value all as text; toString prints it through Gson.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class BetSummaryStake {

	/**
	 * Unlike the other fields, this one starts as null, so toString leaves out totalValue until
	 * the JSON or a caller sets it.
	 */
	@SerializedName("totalValue")
	public String _totalValue;

	@SerializedName("type")
	public String _type = "";

	@SerializedName("currency")
	public String _currency = "";

	@SerializedName("stakePerLine")
	public String _stakePerLine = "";

	@SerializedName("tokenValue")
	public String _tokenValue = "";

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
