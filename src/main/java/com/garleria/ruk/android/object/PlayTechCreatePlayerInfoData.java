/*
 * Gson mapping of a reply body carrying only an error code and message.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechCreatePlayerInfoData {
	@SerializedName("errorCode")
	public String _errorCode;
	
	@SerializedName("errorMessage")
	public String _errorMessage;
}
