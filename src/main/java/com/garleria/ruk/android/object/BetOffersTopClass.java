/*
 * Gson wrapper that nests one BetOffersClass under the JSON key "class", never null by default.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class BetOffersTopClass
{
    @SerializedName("class")
    public BetOffersClass _class;

    public BetOffersTopClass()
    {
        _class = new BetOffersClass();
    }
}
