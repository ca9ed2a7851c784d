/*
 * Holds the result of validating a bet before placement: line count, total stake, the minimum and
 * maximum stake allowed, and any usable free bet tokens.
 */
package com.garleria.ruk.android.object.openbet;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class BetValidation {

	@SerializedName("betNo")
	public String _betNo = "";					// String
	
	@SerializedName("numLines")
	public String _numLines = "";				// String

	@SerializedName("totalStake")
	public float _totalStake = 0;				// Decimal
	
	@SerializedName("betMinStake")
	public float _betMinStake = 0;				// Decimal
	
	@SerializedName("betMaxStake")
	public float _betMaxStake = 0;				// Decimal

	/**
	 * Null rather than an empty list when the JSON has no freebetTokens key, so check it before
	 * iterating.
	 */
	@SerializedName("freebetTokens")
	public ArrayList<FreeBetToken> _freebetTokens = null;	// Array
		
}
