/*
 * Gson wrapper mapping the method key to an array of payment methods.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodAccountsDataPayments {

	@SerializedName("method")
	public PaymentMethodAccountsDataMethod[] _method;

	
}
