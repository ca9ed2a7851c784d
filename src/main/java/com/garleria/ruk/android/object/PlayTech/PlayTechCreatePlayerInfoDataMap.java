/*
 * Groups the player details for a create-player request, and an instance is nested inside that
 * request and written as its dataMap object. Most fields start as empty strings, so they appear in
 * the JSON as "" even when unset. firstname, lastname and wantmail start null and are dropped from
 * the output until assigned.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechCreatePlayerInfoDataMap {

    @SerializedName("email")
    public String _email = "";

    @SerializedName("currencyCode")
    public String _currencyCode = "";

    @SerializedName("firstname")
    public String _firstname;

    @SerializedName("lastname")
    public String _lastname;

    /**
     * Defaults to 1970-01-01 in year-month-day form, so a birthdate key is sent unless the caller
     * sets it to null.
     */
    @SerializedName("birthdate")
    public String _birthdate = "1970-01-01";

    @SerializedName("address")
    public String _address = "";

    @SerializedName("userName")
    public String _userName = "";

    @SerializedName("password")
    public String _password = "";

    @SerializedName("cellphone")
    public String _cellphone = "";

    @SerializedName("countrycode")
    public String _countrycode = "";

    @SerializedName("wantmail")
    public String _wantmail;

    @SerializedName("zip")
    public String _zip = "";

    @SerializedName("creferer")
    public String _creferer = "";

    @SerializedName("advertiser")
    public String _advertiser = "";

    @SerializedName("city")
    public String _city = "";

    @SerializedName("profileid")
    public String _profileid = "";

    /**
     * Serializes this map on its own, while the enclosing request's toString writes the same
     * object nested under dataMap.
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
