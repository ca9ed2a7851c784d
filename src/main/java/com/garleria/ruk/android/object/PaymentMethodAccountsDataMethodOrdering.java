/*
 * Gson mapping for two integer ordering values of a payment method; a missing key leaves 0.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodAccountsDataMethodOrdering {

	@SerializedName("byCasinoConfiguration")
	public int _byCasinoConfiguration;

	@SerializedName("byCountryPopularity")
	public int _byCountryPopularity;
	
}
