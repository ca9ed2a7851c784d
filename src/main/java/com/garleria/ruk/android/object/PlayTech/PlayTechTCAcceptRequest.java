/*
 * Reply to a terms-and-conditions prompt, giving the terms version reference and whether the
 * player accepts. toString serializes it to JSON.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechTCAcceptRequest {

    @SerializedName("ID")
    public String _ID;

    @SerializedName("termVersionReference")
    public String _termVersionReference;

    /**
     * A boxed Boolean has three states: true and false are written as JSON booleans, and null
     * drops the accept key entirely.
     */
    @SerializedName("accept")
    public Boolean _accept;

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
