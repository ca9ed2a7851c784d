/*
 * Top-level Gson mapping pairing a string ID with the login data body.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechLoginResponse {
	
	@SerializedName("ID")
	public String _ID;
	
	@SerializedName("data")
	public PlayTechLoginResponseData _data;
	

}
