/*
 * Gson model of a deposit reply: an int correlation id, a qualifier string and a nested data
 * object.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class DepositResponse
{
    @SerializedName("correlationId")
    public int _correlationId;

    @SerializedName("data")
    public DepositResponseData _data;

    @SerializedName("qualifier")
    public String _qualifier;
}
