/*
 * Withdrawal request with account code, amount and method code as strings, plus a loseBonus flag.
 * toString gives its JSON.
 */
package com.garleria.ruk.android.object.PlayTech;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechWithdrawRequest {

    @SerializedName("ID")
    public String _ID;

    @SerializedName("accountCode")
    public String _accountCode;

    @SerializedName("amount")
    public String _amount;

    @SerializedName("methodCode")
    public String _methodCode;

    /**
     * A primitive boolean starting false, so loseBonus is always present in the JSON, as false
     * unless the caller sets it to true.
     */
    @SerializedName("loseBonus")
    public boolean _loseBonus = false;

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
