/*
 * Gson mapping of an add-payment-method reply whose data reuses the top-up response body type.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechAddPaymentMethodResponse {
	
	@SerializedName("ID")
	public String _ID;
	
	@SerializedName("data")
	public PlayTechTopUpResponseData _data;

}
