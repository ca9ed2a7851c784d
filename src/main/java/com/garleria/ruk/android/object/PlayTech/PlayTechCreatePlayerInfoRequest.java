/*
 * Top-level create-player request with an ID and a casino name, both defaulting to empty strings.
 * Its player data map exists from construction, so callers can fill it in place.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechCreatePlayerInfoRequest {

    @SerializedName("ID")
    public String _ID = "";

    @SerializedName("casinoName")
    public String _casinoName = "";

    @SerializedName("dataMap")
    public PlayTechCreatePlayerInfoDataMap _dataMap = new PlayTechCreatePlayerInfoDataMap();

    /**
     * Gson walks into the nested data map, so its fields appear as a JSON object under dataMap. On
     * any exception the result is an empty string.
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
