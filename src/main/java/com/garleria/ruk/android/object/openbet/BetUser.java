/*
 * Holds a customer's profile and login details as text, for sending to or receiving from the
 * service; toString renders every non-null field as JSON through Gson.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class BetUser {
			
	@SerializedName("userName")
	public String _userName = "";
	
	@SerializedName("firstname")
	public String _firstname = "";
	
	@SerializedName("lastname")
	public String _lastname = "";
	
	@SerializedName("email")
	public String _email = "";
	
	@SerializedName("country")
	public String _country = "";
	
	@SerializedName("countryCode")
	public String _countryCode = "";
	
	/**
	 * The only field left null, so toString leaves out currencyCode until it is set.
	 */
	@SerializedName("currencyCode")
	public String _currencyCode;
	
	@SerializedName("password")
	public String _password = "";
	
	@SerializedName("city")
	public String _city = "";
	
	@SerializedName("postcode")
	public String _postcode = "";
	
	@SerializedName("address")
	public String _address = "";
	
	/**
	 * The one field with a non-empty default, so a user built without a birthdate still carries a
	 * filled date string.
	 */
	@SerializedName("birthdate")
	public String _birthdate = "1970-01-01";
	
	@SerializedName("cellphone")
	public String _cellphone = "";
	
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
