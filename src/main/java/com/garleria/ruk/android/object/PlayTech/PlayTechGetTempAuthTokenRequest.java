/*
 * Bundles the data sent when requesting a temporary auth token: user name, service type, system
 * id, session token and casino name, all as strings. toString serializes them.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechGetTempAuthTokenRequest {

    @SerializedName("ID")
    public String _ID;

    @SerializedName("userName")
    public String _userName;

    @SerializedName("serviceType")
    public String _serviceType;

    @SerializedName("systemId")
    public String _systemId;

    @SerializedName("sessionToken")
    public String _sessionToken;

    @SerializedName("casinoName")
    public String _casinoName;

    /**
     * Unset fields are skipped and a fresh Gson is created per call. A failure prints the stack
     * trace and yields an empty string.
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
