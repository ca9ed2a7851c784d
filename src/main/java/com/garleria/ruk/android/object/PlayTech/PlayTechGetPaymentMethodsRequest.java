/*
 * Request for payment methods, keyed by account and method codes. toString turns its three string
 * fields into JSON.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechGetPaymentMethodsRequest {

    @SerializedName("ID")
    public String _ID;

    @SerializedName("accountCode")
    public String _accountCode;

    @SerializedName("methodCode")
    public String _methodCode;

    /**
     * Any of the three fields left null is omitted from the JSON rather than written as null,
     * because the Gson instance is built without serializeNulls.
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
