/*
 * Gson model pairing one key with an array of string parameters.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class DepositResponseDataHeaderParameters 
{
    @SerializedName("key")
    public String _key;

    @SerializedName("parameters")
    public String[] _parameters;
}
