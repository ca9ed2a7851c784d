/*
 * Top-level Gson mapping pairing a string ID with the availability data body.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechUserAvailabilityResponse {
	
	@SerializedName("ID")
	public String _ID;
	
	@SerializedName("data")
	public PlayTechUserAvailabilityData _data;
	

}
