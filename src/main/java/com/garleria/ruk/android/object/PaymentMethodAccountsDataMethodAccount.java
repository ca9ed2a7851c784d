/*
 * Gson mapping for one stored account under a payment method.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodAccountsDataMethodAccount {

	@SerializedName("code")
	public String _code;

	/**
	 * A boxed Boolean, so a missing edit or view key leaves null rather than false.
	 */
	@SerializedName("edit")
	public Boolean _edit;

	@SerializedName("link")
	public PaymentMethodAccountsDataMethodLink _link;

	@SerializedName("specificParams")
	public PaymentMethodAccountsDataMethodAccountSpecificParams _specificParams;

	@SerializedName("view")
	public Boolean _view;
	
}
