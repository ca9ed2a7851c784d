/*
 * Top-level Gson mapping pairing an integer ID with the top-up data body.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechTopUpResponse {

	@SerializedName("ID")
	public int _ID;
	
	@SerializedName("data")
	public PlayTechTopUpResponseData _data;
}
