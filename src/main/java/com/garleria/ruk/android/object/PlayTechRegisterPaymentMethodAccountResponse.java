/*
 * Top-level Gson mapping of a register-account reply: a string ID and a data body, printable as
 * JSON.
 */
package com.garleria.ruk.android.object;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechRegisterPaymentMethodAccountResponse {
	
	@SerializedName("ID")
	public String _ID;
	
	@SerializedName("data")
	public PlayTechRegisterPaymentMethodAccountResponseData _data;
	
	
	/**
	 * Serializes the whole tree with a default Gson, so nested null fields are omitted; a failure
	 * returns "".
	 */
	public String toString()
	{
		String json = "";
		
		try
		{	
			GsonBuilder builder = new GsonBuilder();
	        Gson gson = builder.create();
	        json = gson.toJson(this);
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		}
		return json;
	}
}
