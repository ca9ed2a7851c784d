/*
 * Gson mapping of a token reply: the token, its creation and expiry times, issuer id and error
 * fields.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechGetTempAuthTokenResponseData {
	
	@SerializedName("token")
	public String _token;
	
	/**
	 * The times stay raw strings; nothing here parses them or checks expiry.
	 */
	@SerializedName("creationTime")
	public String _creationTime;
	
	@SerializedName("expirationTime")
	public String _expirationTime;
	
	@SerializedName("issuerSystemId")
	public String _issuerSystemId;
	
	@SerializedName("errorCode")
	public String _errorCode;
	
	@SerializedName("errorMessage")
	public String _errorMessage;
}
