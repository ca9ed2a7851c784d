/*
 * Top-level Gson mapping pairing an integer ID with the temporary token data body.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechGetTempAuthTokenResponse {
	@SerializedName("ID")
	public int _ID;
	
	@SerializedName("data")
	public PlayTechGetTempAuthTokenResponseData _data;
}
