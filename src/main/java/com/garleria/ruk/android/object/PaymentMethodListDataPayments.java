/*
 * Gson wrapper mapping the method key to the available payment methods.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodListDataPayments {

	@SerializedName("method")
	public PaymentMethodListDataPaymentsMethod[] _method;
	
}
