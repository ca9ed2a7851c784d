/*
 * Holds a free bet token with its id, offer name, value and expiry text. It is used in the
 * BetValidation and OpenBetFreeBetResponse lists and as the optional token on a BetSlip. Callers
 * can fill all four values at once through the four-argument constructor, and toString prints the
 * token as JSON.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class FreeBetToken {

	@SerializedName("freebetTokenId")			// String
	public String  _freebetTokenId = "";
	
	@SerializedName("freebetOfferName")			// String
	public String _freebetOfferName = "";

	@SerializedName("freebetTokenValue")		// Decimal
	public float _freebetTokenValue = 0;
	
	@SerializedName("freebetTokenExpiryDate")	// String
	public String _freebetTokenExpiryDate = "";

	/**
	 * Sets the same defaults the field initializers already give, so a token built with no
	 * arguments starts with empty text and a zero value.
	 */
	public FreeBetToken() {
		_freebetTokenId = "";
		_freebetOfferName = "";
		_freebetTokenValue = 0;
		_freebetTokenExpiryDate = "";
	}
	
	public FreeBetToken(String freebetTokenId, String freebetOfferName, float freebetTokenValue, String freebetTokenExpiryDate) {
		_freebetTokenId = freebetTokenId;
		_freebetOfferName = freebetOfferName;
		_freebetTokenValue = freebetTokenValue;
		_freebetTokenExpiryDate = freebetTokenExpiryDate;
	}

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
