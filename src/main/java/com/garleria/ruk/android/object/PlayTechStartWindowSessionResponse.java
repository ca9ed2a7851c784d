/*
 * Top-level Gson mapping pairing a string ID with the session-start data body.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechStartWindowSessionResponse {
	
	@SerializedName("ID")
	public String _ID;
	
	@SerializedName("data")
	public PlayTechStartWindowSessionResponseData _data;

}
