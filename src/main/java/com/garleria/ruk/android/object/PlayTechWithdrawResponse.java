/*
 * Gson target for a withdraw reply: an int ID plus a data object that reuses the top-up payload
 * type.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechWithdrawResponse
{
	@SerializedName("ID")
	public int _ID;
	
	@SerializedName("data")
	public PlayTechTopUpResponseData _data;
}
