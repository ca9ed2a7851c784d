/*
 * Gson model of a register reply carrying a user name, a password and an error code and message,
 * with a JSON toString.
 */
package com.garleria.ruk.android.object;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class CoralRegisterResponse
{
    @SerializedName("userName")
    public String _userName;

    @SerializedName("password")
    public String _password;

    @SerializedName("errorCode")
    public String _errorCode;

    @SerializedName("errorMessage")
    public String _errorMessage;

	/**
	 * Returns the empty string if Gson throws; fields still null are left out of the JSON by the
	 * default Gson.
	 */
	@Override
	public String toString() {
		
		String json = "";
		
		try {
			GsonBuilder builder = new GsonBuilder();
			
			Gson gson = builder.create();
			json = gson.toJson(this);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
