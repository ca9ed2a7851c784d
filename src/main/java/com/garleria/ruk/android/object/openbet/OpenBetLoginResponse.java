/*
 * Holds the reply to a login: customer and account identifiers, status, channel, account type, the
 * session token and a stake scale.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.annotations.SerializedName;

public class OpenBetLoginResponse {
	
	@SerializedName("custId")
	public String _custId = "";

	@SerializedName("accountNo")
	public String _accountNo = "";
	
	@SerializedName("status")
	public String _status = "";
	
	/**
	 * A boxed Float starting at 0, so a missing key leaves 0, while an explicit JSON null sets it
	 * to null.
	 */
	@SerializedName("maxStakeScale")
	public Float _maxStakeScale = (float) 0;
	
	@SerializedName("channel")
	public String _channel = "";
	
	@SerializedName("accountType")
	public String _accountType = "";
	
	@SerializedName("token")
	public String _token = "";
	
	/**
	 * Stays null unless the JSON carries an accountFailure object.
	 */
	@SerializedName("accountFailure")
	public OpenBetAccountFailure _accountFailure = null;

}
