/*
 * Gson model for one event, tagged with a type id and title and carrying a single market.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class BetOffersEvent
{
    @SerializedName("name")
    public String _name;

    @SerializedName("typeID")
    public int _typeID;
    
    @SerializedName("typeTitle")
    public String _typeTitle;

    @SerializedName("market")
    public BetOffersMarket _market;
    
    /**
     * Keeps _market non-null when the JSON omits it, while _typeID stays 0.
     */
    public BetOffersEvent()
    {
        _name = "";
        _typeTitle = "";
        _market = new BetOffersMarket();
    }
}
