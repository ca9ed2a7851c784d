/*
 * Gson model for one outcome, holding its odds both as text and as a decimal, plus event labels;
 * it can also be built by hand through the three-argument constructor.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class BetOffersOutcome
{
    @SerializedName("name")
    public String _name;
    
    @SerializedName("id")
    public int _id;

    @SerializedName("displayOrder")
    public int _displayOrder;

    @SerializedName("odds")
    public String _odds;

    /**
     * Boxed Float, so an explicit JSON null leaves this null rather than 0.
     */
    @SerializedName("oddsDecimal")
    public Float _oddsDecimal;
    
    @SerializedName("eventTitle")
    public String _eventTitle;

    @SerializedName("eventWinOrEW")
    public String _eventWinOrEW;

    @SerializedName("eachwayAvailable")
    public String _eachwayAvailable;

    /**
     * Used by Gson; _eachwayAvailable starts as "N" and _oddsDecimal as 0 when the JSON omits
     * them.
     */
    public BetOffersOutcome()
    {
        _eventTitle = "";
        _eventWinOrEW = "";
        _id = 0;
        _displayOrder = 0;
        _name = "";
        _odds = "";
        _oddsDecimal = 0f;
        _eachwayAvailable = "N";
    }

    /**
     * Builds an outcome from an id, name and odds text, with display order and decimal odds zeroed
     * and event labels empty.
     */
    public BetOffersOutcome(int id, String name, String odds)
    {
        _id = id;
        _displayOrder = 0;
        _name = name;
        _odds = odds;
        _oddsDecimal = 0f;
        _eventTitle = "";
        _eventWinOrEW = "";
    }
}
