/*
 * Top-level Gson mapping pairing an integer ID with the user-info data body.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechGetUserInfoResponse {

	@SerializedName("ID")
	public int _ID;
	
	@SerializedName("data")
	public PlayTechGetUserInfoResponseData _data;
}
