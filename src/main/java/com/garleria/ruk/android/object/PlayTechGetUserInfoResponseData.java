/*
 * Gson mapping of a user profile reply: account, personal, contact, language and currency fields
 * plus an error code and message, all as strings.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechGetUserInfoResponseData {
	
	@SerializedName("casinoName")
	public String _casinoName;
	
	@SerializedName("username")
	public String _username;
	
	@SerializedName("password")
	public String _password;
	
	@SerializedName("firstName")
	public String _firstName;
	
	@SerializedName("lastName")
	public String _lastName;
	
	/**
	 * The birth date stays a raw string; nothing here parses it.
	 */
	@SerializedName("birthDate")
	public String _birthDate;
	
	@SerializedName("address")
	public String _address;
	
	@SerializedName("city")
	public String _city;
	
	@SerializedName("zip")
	public String _zip;
	
	@SerializedName("countryCode")
	public String _countryCode;
	
	@SerializedName("email")
	public String _email;
	
	/**
	 * Phone and cell phone map to separate keys, so either can be null on its own.
	 */
	@SerializedName("phone")
	public String _phone;
	
	@SerializedName("cellPhone")
	public String _cellPhone;
	
	@SerializedName("language")
	public String _language;
	
	@SerializedName("currency")
	public String _currency;
	
	@SerializedName("errorCode")
	public String _errorCode;
	
	@SerializedName("errorMessage")
	public String _errorMessage;
}
