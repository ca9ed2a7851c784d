/*
 * Gson mapping of an update reply: a string ID plus the top-up data body.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechUpdatePaymentMethodResponse {
	
	@SerializedName("ID")
	public String _ID;
	
	@SerializedName("data")
	public PlayTechTopUpResponseData _data;

}
