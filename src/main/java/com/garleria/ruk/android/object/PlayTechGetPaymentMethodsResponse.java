/*
 * Top-level Gson mapping pairing the payment-methods data body with an integer ID.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechGetPaymentMethodsResponse {
	
	@SerializedName("data")
	public PlayTechGetPaymentMethodsResponseData _data;
	
	@SerializedName("ID")
	public int _ID;
}
