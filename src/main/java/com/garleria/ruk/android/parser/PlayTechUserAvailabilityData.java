/*
 * Gson fills these fields from a username-availability reply by their SerializedName keys: the
 * flag, the error code and the error message.
 */
package com.garleria.ruk.android.parser;

import com.google.gson.annotations.SerializedName;

public class PlayTechUserAvailabilityData {
    @SerializedName("usernameAvailable")
    public Boolean _usernameAvailable;
    
    @SerializedName("errorCode")
    public String _errorCode;
    
    @SerializedName("errorMessage")
    public String _errorMessage;
}
