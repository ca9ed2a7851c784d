/*
 * Gson mapping of a balance reply: error fields, a timestamp string and an array of typed
 * balances. Each balance holds an amount and a currency code, both as strings.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechGetBalanceResponseData {

	public class BalanceDataItem
	{
		/**
		 * The amount is kept as the reply's string; nothing here parses it into a number.
		 */
		@SerializedName("amount")
		public String _amount;
		
		@SerializedName("currencyCode")
		public String _currencyCode;

	}
	
	public class BalanceData
	{
		@SerializedName("balance")
		public BalanceDataItem _balance;
		
		@SerializedName("balanceType")
		public String _balanceType;

	}
	
	@SerializedName("errorCode")
	public String _errorCode;
	
	@SerializedName("errorMessage")
	public String _errorMessage;

	@SerializedName("responseTimestamp")
	public String _responseTimestamp;
	
	@SerializedName("balances")
	public BalanceData[] balances;

}
