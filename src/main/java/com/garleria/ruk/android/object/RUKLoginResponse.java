/*
 * Gson target for a login reply. The Boolean wrappers stay null when their key is absent, so
 * callers must null-check before unboxing.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class RUKLoginResponse 
{
	@SerializedName("result")
	public Boolean _result;
	
	@SerializedName("accessToken")
	public String _accessToken;
	
	@SerializedName("guestDevice")
	public Boolean _guestDevice;
	
	@SerializedName("errors")
	public String[] _errors;
}
