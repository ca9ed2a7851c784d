/*
 * Gson model for the deposit data: an int code, a message, an array of header parameter entries
 * and the payments object.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class DepositResponseData
{
    @SerializedName("code")
    public int _code;

    @SerializedName("headerParameters")
    public DepositResponseDataHeaderParameters[] _headerParameters;

    @SerializedName("message")
    public String _message;

    @SerializedName("payments")
    public DepositResponseDataPayments _payments;
}
