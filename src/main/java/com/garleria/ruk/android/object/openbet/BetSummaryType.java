/*
 * Holds the code and display name of a bet type, nested under betType in BetSummary and
 * BetDetailsSummary; both default to empty text, and toString prints them as Gson JSON.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class BetSummaryType {

	@SerializedName("code")
	public String _code = "";

	@SerializedName("name")
	public String _name = "";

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
