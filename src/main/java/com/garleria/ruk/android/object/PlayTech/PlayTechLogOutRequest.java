/*
 * Logout request carrying only a message ID, with toString giving its JSON form.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechLogOutRequest {

    @SerializedName("ID")
    public String _ID;

    /**
     * With _ID unset the result is {}, because null fields are omitted. An exception gives an
     * empty string instead.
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
