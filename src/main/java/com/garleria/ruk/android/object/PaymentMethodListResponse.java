/*
 * Top-level Gson mapping of the list reply; unlike the accounts reply, its correlationId is read
 * as a string.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodListResponse {

	@SerializedName("data")
	public PaymentMethodListData _data;

	@SerializedName("qualifier")
	public String _qualifier;

	@SerializedName("correlationId")
	public String correlationId;
	
}
