/*
 * Holds the reply to placing a bet: a token, the BetPlacePlacement receipt and a failure block,
 * all null when absent. toString serializes it with Gson and leaves out null fields.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class OpenBetPlaceBetResponse {

	@SerializedName("token")
	public String _token;
									
	@SerializedName("placement")
	public BetPlacePlacement _placement;

	@SerializedName("failure")
	public OpenBetResponseFailure _failure;
	
	@Override
	public String toString() {
	     String result="";
	     
	     try
	     {
		   	 GsonBuilder builder = new GsonBuilder();
		   	 Gson gson = builder.create();
			  	  
		     // Convert the object to string
		     result = gson.toJson(this);
	     }
	     catch ( Exception e ) 
	     {
	         e.printStackTrace ( ) ;
	         // Resets the result so that a failed serialization returns an empty string.
	         result="";
	     }
	     
	     return result;
	}
}
