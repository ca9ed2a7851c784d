/*
 * Deposit request with account and method codes, an amount, a confirmation value and a uuid, all
 * as strings. Card-related extras sit in a nested object created with the request and written
 * under specificParams.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechTopUpRequest {

    @SerializedName("ID")
    public String _ID;

    @SerializedName("accountCode")
    public String _accountCode;

    @SerializedName("methodCode")
    public String _methodCode;

    /**
     * Being a string, the amount goes out as a quoted JSON string such as "10.00", not as a
     * number. No parsing or range check happens here.
     */
    @SerializedName("amount")
    public String _amount;

    @SerializedName("depositConfirmed")
    public String _depositConfirmed;

    @SerializedName("uuid")
    public String _uuid;

    @SerializedName("specificParams")
    public SpecificParams _specificParams = new SpecificParams();

    /**
     * Its fields stay null unless set, and in that case specificParams serializes as {}. The link
     * to the enclosing instance is not written.
     */
    public class SpecificParams
    {
        @SerializedName("accountId")
        public String _accountId;

        @SerializedName("cvv2")
        public String _cvv2;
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
