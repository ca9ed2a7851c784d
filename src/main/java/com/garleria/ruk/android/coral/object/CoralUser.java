/*
 * Holds a user's contact, login and locale details in public fields, defaulting to the UK, and
 * renders them as JSON with Gson.
 */
package com.garleria.ruk.android.coral.object;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class CoralUser {

	public String _cellphone;
	public String _email = "";
	public String _firstName = "";
	public String _lastName = "";
	public String _username = "";
	
	public String _password = "";
	public String _authToken = "";
	
	public String _address = "";
	public String _city = "";
	public String _postcode = "";
	public String _country = "United Kingdom";
	
	public String _countryCode = "GB";
	public String _currencyCode = "GBP";
	
	/**
	 * With both names empty this returns a single space.
	 */
	public String getName() {
		return this._firstName + " " + this._lastName;
	}
	
	@Override
	public String toString() {
		
		// Stays empty if Gson throws, so the caller gets an empty string rather than an exception.
		String out = "";
		
		try {
			
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			out = gson.toJson(this);

		} catch(Exception ex) {
			
			ex.printStackTrace();			
		}
		
		return out;
		
	}
	
}
