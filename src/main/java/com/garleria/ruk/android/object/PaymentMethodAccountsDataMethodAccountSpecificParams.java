/*
 * Gson mapping for the holder details of a payment account, all kept as strings.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodAccountsDataMethodAccountSpecificParams {

	@SerializedName("accountId")
	public String _accountId;

	@SerializedName("billingAddress")
	public String _billingAddress;

	@SerializedName("city")
	public String _city;

	@SerializedName("countryCode")
	public String _countryCode;

	/**
	 * Kept as the raw string sent in the reply; nothing here parses it into a date.
	 */
	@SerializedName("expirationDate")
	public String _expirationDate;

	@SerializedName("firstName")
	public String _firstName;

	@SerializedName("lastName")
	public String _lastName;

	@SerializedName("state")
	public String _state;

	@SerializedName("zip")
	public String _zip;
	
}
