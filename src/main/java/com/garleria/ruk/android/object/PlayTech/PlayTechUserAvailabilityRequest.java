/*
 * Checks whether a user name is available by sending it with the first and last name, email,
 * country and casino name. toString renders the request as JSON.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechUserAvailabilityRequest {

    @SerializedName("ID")
    public String _ID;

    @SerializedName("userName")
    public String _userName;

    @SerializedName("firstName")
    public String _firstName;

    @SerializedName("lastName")
    public String _lastName;

    @SerializedName("email")
    public String _email;

    @SerializedName("country")
    public String _country;

    @SerializedName("casinoName")
    public String _casinoName;

    /**
     * Only assigned fields reach the JSON. For example, setting just _ID and _userName gives an
     * object with only the keys ID and userName.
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
