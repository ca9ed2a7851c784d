/*
 * Wraps a single potentialPayout number read from JSON; a missing key leaves it at 0, and toString
 * prints it back as a one-key JSON object through Gson.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class BetSummaryPotentialPayout {

	@SerializedName("potentialPayout")
	public float _potentialPayout = 0;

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
