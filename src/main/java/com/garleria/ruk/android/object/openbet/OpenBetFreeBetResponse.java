/*
 * Holds a reply listing free bet tokens and one offer, together with a token and a failure block.
 * Every field starts null, so a missing key stays null.
 */
package com.garleria.ruk.android.object.openbet;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OpenBetFreeBetResponse {

	@SerializedName("token")
	public String _token;
									
	/**
	 * A list of tokens, as in BetValidation.
	 */
	@SerializedName("freebetTokens")
	public ArrayList<FreeBetToken> _freebetTokens;

	@SerializedName("freebetOffers")
	public FreeBetOffer _freebetOffers;
	
	@SerializedName("failure")
	public OpenBetResponseFailure _failure;
	
}
