/*
 * Gson mapping of a top-up reply: error fields plus transactions, each with a float amount and a
 * code.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechTopUpResponseData {
	
	
	@SerializedName("errorCode")
	public String _errorCode;
	
	/**
	 * These classes are package-private, so code outside this package cannot name them.
	 */
	class Transaction
	{
		@SerializedName("amount")
		public float _amount;
		
		@SerializedName("code")
		public String _code;
	}
	
	class Payments
	{
		@SerializedName("transaction")
		public Transaction[] _transaction;
	}
	
	@SerializedName("payments")
	public Payments _payments;
	
	@SerializedName("errorMessage")
	public String _errorMessage;
}
