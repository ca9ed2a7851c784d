/*
 * Request for player information of a given request type, with the wanted data items listed as
 * integer codes. toString renders it as JSON.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechGetUserInfoRequest {

    @SerializedName("ID")
    public String _ID;

    @SerializedName("requestType")
    public String _requestType;

    /**
     * Serialized as a JSON array of numbers, so {1, 2} becomes [1,2]. A null array drops the key.
     */
    @SerializedName("requestedPlayerData")
    public int[] _requestedPlayerData;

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
