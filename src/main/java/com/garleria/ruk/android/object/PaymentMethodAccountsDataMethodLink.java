/*
 * Gson mapping for a link object: its target href and its rel value.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodAccountsDataMethodLink {

	@SerializedName("href")
	public String _href;

	@SerializedName("rel")
	public String _rel;

	
}
