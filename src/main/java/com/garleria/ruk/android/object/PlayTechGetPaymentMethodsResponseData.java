/*
 * Gson mapping of a payment-methods reply, built from its own nested types: payments holds
 * methods, each method holds a link and accounts, and each account holds its holder details and
 * link. Unlike the separate PaymentMethodAccounts types, these are inner classes here, and an
 * account also carries a card name, a default flag and a last deposit time. errorCode is an int,
 * so a missing key reads as 0.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechGetPaymentMethodsResponseData {
	
	public class PaymentMethodSpecificParams
	{
		
		@SerializedName("accountId")
		public String _accountId;
		
		@SerializedName("billingAddress")
		public String _billingAddress;
		
		@SerializedName("city")
		public String _city;
		
		@SerializedName("countryCode")
		public String _countryCode;
		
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
	
	public class PaymentMethodLink
	{
		@SerializedName("href")
		public String _href;
		
		@SerializedName("rel")
		public String _rel;
	}
	
	public class PaymentMethodAccount
	{
		@SerializedName("edit")
		public Boolean _edit;
		
		@SerializedName("view")
		public Boolean _view;
		
		@SerializedName("specificParams")
		public PaymentMethodSpecificParams _specificParams;
		
		@SerializedName("link")
		public PaymentMethodLink _link;
		
		@SerializedName("code")
		public String _code;
		
		/**
		 * This serialized name starts with an underscore, so only a JSON key spelled "_cardName"
		 * fills this field.
		 */
		@SerializedName("_cardName")
		public String _cardName;
		
		@SerializedName("isDefault")
		public Boolean _isDefault;
		
		@SerializedName("lastDepositTime")
		public String _lastDepositTime;
	}

	public class PaymentMethod
	{
		@SerializedName("code")
		public String _code;
		
		@SerializedName("link")
		public PaymentMethodLink _link;
		
		/**
		 * The singular JSON key account maps to an array; a missing key leaves the field null.
		 */
		@SerializedName("account")
		public PaymentMethodAccount[] _accounts;
		
	}
	
	public class Payments
	{

		@SerializedName("method")
		public PaymentMethod[] _methods;
		
	}
	
	@SerializedName("payments")
	public Payments _payments;
	
	@SerializedName("errorCode")
	public int _errorCode;
	
	@SerializedName("errorMessage")
	public String _errorMessage;
	
	@SerializedName("correlationId")
	public String _correlationId;
	

}
