/*
 * Gson-mapped body of a payment-method list reply: numeric code, message and payments block.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodListData {

	@SerializedName("code")
	public int _code;

	@SerializedName("message")
	public String _message;

	@SerializedName("payments")
	public PaymentMethodListDataPayments _payments;
	
}
