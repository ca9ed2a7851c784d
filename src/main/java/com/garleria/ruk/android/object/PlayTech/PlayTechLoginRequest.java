/*
 * Login request carrying credentials, language, device, OS and client details, a real-mode flag
 * and the casino name. toString turns them into a single JSON object.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechLoginRequest {

    @SerializedName("ID")
    public String _ID;

    @SerializedName("userName")
    public String _userName;

    @SerializedName("password")
    public String _password;

    @SerializedName("languageCode")
    public String _languageCode;

    @SerializedName("deliveryPlatform")
    public String _deliveryPlatform;

    @SerializedName("deviceType")
    public String _deviceType;

    @SerializedName("deviceBrowser")
    public String _deviceBrowser;

    @SerializedName("osName")
    public String _osName;

    @SerializedName("osVersion")
    public String _osVersion;

    @SerializedName("clientVersion")
    public String _clientVersion;

    /**
     * This is a primitive int, so it is always written, as 0 when never assigned. The string
     * fields, by contrast, disappear from the JSON while null.
     */
    @SerializedName("realMode")
    public int _realMode;

    @SerializedName("casinoName")
    public String _casinoName;

    /**
     * Default Gson escapes HTML-sensitive characters such as < > & = and ' as unicode escapes. A
     * password containing them is therefore sent in escaped form, which JSON parsers decode back.
     */
    @Override
    public String toString()
    {
        String temp = "";

        try
        {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();

            temp = gson.toJson(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return temp;
    }
}
