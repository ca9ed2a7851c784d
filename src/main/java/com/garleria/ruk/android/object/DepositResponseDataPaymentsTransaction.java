/*
 * Gson model of one transaction: a double amount and a string code.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class DepositResponseDataPaymentsTransaction 
{
    @SerializedName("amount")
    public double _amount;

    @SerializedName("code")
    public String _code;
}
