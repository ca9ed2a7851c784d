/*
 * Gson mapping of a username availability check; the boxed Boolean is left null when its key is
 * missing.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PlayTechUserAvailabilityData {
	
	@SerializedName("usernameAvailable")
	public Boolean _usernameAvailable;
	
	@SerializedName("errorCode")
	public String _errorCode;
	
	@SerializedName("errorMessage")
	public String _errorMessage;
	

}
