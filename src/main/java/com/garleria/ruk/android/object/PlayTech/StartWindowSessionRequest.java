/*
 * Opens a window session, given by a window session id and a name, and lists the balance types to
 * subscribe to. toString serializes the request.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class StartWindowSessionRequest {

    @SerializedName("ID")
    public String _ID;

    @SerializedName("windowSessionId")
    public String _windowSessionId;

    /**
     * Written as a JSON array of strings when set. If null the key is left out, and an empty array
     * gives [].
     */
    @SerializedName("subscriptionBalanceTypes")
    public String[] _subscriptionBalanceTypes;

    @SerializedName("name")
    public String _name;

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
