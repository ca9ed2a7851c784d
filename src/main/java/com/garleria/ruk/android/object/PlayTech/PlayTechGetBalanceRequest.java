/*
 * Request asking for the balance of the listed balance types. toString emits JSON with the ID and,
 * when set, the balanceTypes array.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechGetBalanceRequest {

    @SerializedName("ID")
    public String _ID;

    /**
     * Written as a JSON array of strings, so {"a","b"} becomes ["a","b"]. If left null, the key is
     * omitted.
     */
    @SerializedName("balanceTypes")
    public String[] _balanceTypes;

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
