/*
 * Top-level Gson mapping pairing a string ID with the balance data body.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechGetBalanceResponse {
	
	@SerializedName("ID")
	public String _ID;
	
	@SerializedName("data")
	public PlayTechGetBalanceResponseData _data;

}
