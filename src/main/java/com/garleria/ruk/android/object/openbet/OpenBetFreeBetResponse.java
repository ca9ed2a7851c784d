package com.garleria.ruk.android.object.openbet;

import com.google.gson.annotations.SerializedName;

public class OpenBetFreeBetResponse {

	@SerializedName("token")
	public String _token;
									
	/**
	 * Both are single objects, so a JSON array in either key makes Gson throw.
	 */
	@SerializedName("freebetTokens")
	public FreeBetToken _freebetTokens;

	@SerializedName("freebetOffers")
	public FreeBetOffer _freebetOffers;
	
	@SerializedName("failure")
	public OpenBetResponseFailure _failure;
	
}
