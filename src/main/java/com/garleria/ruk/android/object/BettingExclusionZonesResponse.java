/*
 * Gson model with four string fields, a country code and name, a distance and languages, all null
 * until Gson fills them.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class BettingExclusionZonesResponse
{
    @SerializedName("countryCode")
    public String _countryCode;

    @SerializedName("countryName")
    public String _countryName;

    @SerializedName("distance")
    public String _distance;

    @SerializedName("languages")
    public String _languages;
}
