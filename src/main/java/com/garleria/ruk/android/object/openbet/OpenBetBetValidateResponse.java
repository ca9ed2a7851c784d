/*
 * Holds the reply to a bet validation request: a token, the BetValidation result and a failure
 * block, each null when its key is absent.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.annotations.SerializedName;

public class OpenBetBetValidateResponse {

	@SerializedName("token")
	public String _token;
									
	@SerializedName("betValidation")
	public BetValidation _betValidation;
	
	@SerializedName("failure")
	public OpenBetResponseFailure _failure;
	
}
