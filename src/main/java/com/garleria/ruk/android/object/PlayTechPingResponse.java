/*
 * Gson mapping of a ping reply holding only an ID, printable as JSON.
 */
package com.garleria.ruk.android.object;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechPingResponse {
	
	@SerializedName("ID")
	public String _ID;
	
	
	/**
	 * A default Gson keeps the annotated key and drops nulls: _ID "7" gives {"ID":"7"}, and a null
	 * ID gives {}; a failure returns "".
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
