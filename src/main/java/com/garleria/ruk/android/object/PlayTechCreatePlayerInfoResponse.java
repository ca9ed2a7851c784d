/*
 * Top-level Gson mapping pairing a string ID with the error-only data body.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechCreatePlayerInfoResponse {
	@SerializedName("ID")
	public String _ID;
	
	@SerializedName("data")
	public PlayTechCreatePlayerInfoData _data;
}
