/*
 * Gson mapping for one payment method: its code, a link and the accounts registered under it.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodAccountsDataMethod {

	@SerializedName("account")
	public PaymentMethodAccountsDataMethodAccount[] _account;

	@SerializedName("code")
	public String _code;

	@SerializedName("link")
	public PaymentMethodAccountsDataMethodLink _link;

	
}
