/*
 * Gson mapping of a login reply body: username, session token and its expiry, previous login time,
 * a terms reference and error fields.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechLoginResponseData {
	@SerializedName("username")
	public String _username;
	
	@SerializedName("sessionToken")
	public String _sessionToken;
	
	/**
	 * The expiry and login times stay raw strings, unparsed here.
	 */
	@SerializedName("sessionTokenExpirationTime")
	public String _sessionTokenExpirationTime;
	
	@SerializedName("previousLoginTime")
	public String _previousLoginTime;
	
	@SerializedName("termVersionReference")
	public String _termVersionReference;
	
	@SerializedName("errorCode")
	public String _errorCode;
	
	@SerializedName("errorMessage")
	public String _errorMessage;
	
}
