/*
 * Top-level Gson mapping of the accounts reply: data body, qualifier string and integer
 * correlation id.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodAccountsResponse {

	@SerializedName("data")
	public PaymentMethodAccountsData _data;

	@SerializedName("qualifier")
	public String _qualifier;

	@SerializedName("correlationId")
	public int _correlationId;
	
}
