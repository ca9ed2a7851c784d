/*
 * Password reset request that identifies the player by casino, user name, email and birth date.
 * toString serializes it.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechResetPasswordRequest {

    @SerializedName("ID")
    public String _ID;

    @SerializedName("casinoName")
    public String _casinoName;

    @SerializedName("userName")
    public String _userName;

    @SerializedName("email")
    public String _email;

    /**
     * Sent as given, with no format check. It is serialized under birthDate, which differs in case
     * from the birthdate key used by the create-player data map.
     */
    @SerializedName("birthDate")
    public String _birthDate;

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
