/*
 * Gson wrapper nesting one BetOffersOutcome under the "outcome" key; the constructor makes it
 * non-null by default.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class BetOffersTopOutcome
{
    @SerializedName("outcome")
    public BetOffersOutcome _outcome;
    
    public BetOffersTopOutcome()
    {
        _outcome = new BetOffersOutcome();
    }
}
