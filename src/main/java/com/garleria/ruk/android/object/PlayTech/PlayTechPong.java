/*
 * Pong reply message holding only an ID. The no-argument constructor fills in a fixed ID, the
 * other takes one from the caller, and toString renders the message as JSON.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechPong {

    @SerializedName("ID")
    public String _ID;

    public PlayTechPong()
    {
       // default message id
        this._ID = "16";
    }

    /**
     * Passing null leaves _ID null, and toString then returns {}.
     */
    public PlayTechPong(String id)
    {
        this._ID = id;
    }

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
