/*
 * Gson-mapped reply body holding a numeric status code, a message and the payments block.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodAccountsData {

	@SerializedName("code")
	public int _code;

	@SerializedName("message")
	public String _message;

	@SerializedName("payments")
	public PaymentMethodAccountsDataPayments _payments;
	
}
