/*
 * Gson mapping for one payment method offered to the user, reusing the link and ordering types of
 * the accounts reply.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodListDataPaymentsMethod {

	@SerializedName("canCreateNewAccount")
	public Boolean _canCreateNewAccount;

	@SerializedName("code")
	public String _code;

	@SerializedName("link")
	public PaymentMethodAccountsDataMethodLink _link;

	@SerializedName("name")
	public String _name;

	@SerializedName("ordering")
	public PaymentMethodAccountsDataMethodOrdering _ordering;

	/**
	 * The fee stays a string, unparsed here.
	 */
	@SerializedName("paymentFee")
	public String _paymentFee;
	
}
