/*
 * Holds the fields of a request that adds a card as a payment method and turns them into JSON
 * through toString. Card and billing details sit in a nested object that is created with the
 * request, so callers fill its fields directly and it is written as a nested JSON object under
 * specificParams.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechAddPaymentMethodRequest {

    @SerializedName("ID")
    public String _ID;

    @SerializedName("specificParams")
    public SpecificParams _specificParams = new SpecificParams();

    /**
     * Gson skips this inner class's hidden reference to the enclosing request, so only the eight
     * named fields appear, and any left null are omitted.
     */
    public class SpecificParams
    {
        @SerializedName("cardNumber")
        public String _cardNumber;

        @SerializedName("expirationDate")
        public String _expirationDate;

        @SerializedName("countryCode")
        public String _countryCode;

        @SerializedName("city")
        public String _city;

        @SerializedName("zip")
        public String _zip;

        @SerializedName("firstName")
        public String _firstName;

        @SerializedName("lastName")
        public String _lastName;

        @SerializedName("billingAddress")
        public String _billingAddress;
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
