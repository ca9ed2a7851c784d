/*
 * Gson model wrapping the array of deposit transactions under "transaction".
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class DepositResponseDataPayments
{
    @SerializedName("transaction")
    public DepositResponseDataPaymentsTransaction[] _transaction;
}
