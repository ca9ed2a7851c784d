/*
 * Gson target for a stream status check: a Boolean result that is null when absent, error strings,
 * and an int status that defaults to 0.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class RUKCheckStreamStatusResponse 
{
	@SerializedName("result")
	public Boolean _result;
			
	@SerializedName("errors")
	public String[] _errors;
	
	@SerializedName("status")
	public int _status;
}
