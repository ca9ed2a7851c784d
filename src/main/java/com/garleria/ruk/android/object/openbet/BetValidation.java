package com.garleria.ruk.android.object.openbet;

import java.util.ArrayList;

public class BetValidation {

	public String _betNo = "";					// String
	
	public String _numLines = "";				// String

	public float _totalStake = 0;				// Decimal
	
	public float _betMinStake = 0;				// Decimal
	
	public float _betMaxStake = 0;				// Decimal

	public ArrayList<FreeBetToken> _freebetTokens = null;	// Array
		
}
