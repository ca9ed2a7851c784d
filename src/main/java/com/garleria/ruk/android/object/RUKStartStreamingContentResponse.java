/*
 * Gson target for starting streamed content; the field _errors holds one String bound to the
 * singular key error.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class RUKStartStreamingContentResponse 
{
	@SerializedName("result")
	public Boolean _result;

	@SerializedName("error")
	public String _errors;
}
