/*
 * Gson mapping of a session-start reply: a status string plus an error code and message.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechStartWindowSessionResponseData {
	
	@SerializedName("status")
	public String _status;
	
	@SerializedName("errorCode")
	public String _errorCode;
	
	@SerializedName("errorMessage")
	public String _errorMessage;

}
