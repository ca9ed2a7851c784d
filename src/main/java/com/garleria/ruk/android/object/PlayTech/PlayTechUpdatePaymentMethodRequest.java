/*
 * Request to update a payment method, identified by account and method codes. toString turns it
 * into JSON.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechUpdatePaymentMethodRequest {

    @SerializedName("ID")
    public String _ID;

    @SerializedName("accountCode")
    public String _accountCode;

    @SerializedName("methodCode")
    public String _methodCode;

    @SerializedName("specificParams")
    public SpecificParams _specificParams = new SpecificParams();

    /**
     * Has no fields, so it always serializes as an empty object. Because the field holding it is
     * initialized, the JSON always contains "specificParams":{}.
     */
    public class SpecificParams
    {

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
