/*
 * Holds the code, key and reason text for an account failure, carried in the accountFailure field
 * of OpenBetLoginResponse; each defaults to empty text.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.annotations.SerializedName;

public class OpenBetAccountFailure {
	
	@SerializedName("accountFailureCode")
	public String _accountFailureCode = "";
	
	@SerializedName("accountFailureKey")
	public String _accountFailureKey = "";
	
	@SerializedName("accountFailureReason")
	public String _accountFailureReason = "";
	
}
