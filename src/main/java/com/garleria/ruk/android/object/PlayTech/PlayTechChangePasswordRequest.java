/*
 * Carries the ID plus the old and new password for a change-password request and renders them as
 * JSON through toString.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechChangePasswordRequest {

    @SerializedName("ID")
    public String _ID;

    @SerializedName("oldPassword")
    public String _oldPassword;

    @SerializedName("newPassword")
    public String _newPassword;

    /**
     * Builds a fresh default Gson on every call, and fields still null are left out of the output.
     * If serialization throws, the stack trace is printed and an empty string is returned.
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
