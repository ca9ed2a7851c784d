/*
 * Gson model for a market: its id, its wrapped outcomes, and two availability flags held as
 * strings.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BetOffersMarket
{
    @SerializedName("id")
    public int _id;

    @SerializedName("outcomes")
    public ArrayList<BetOffersTopOutcome> _outcomes;
    
    @SerializedName("placeAvailable")
    public String _placeAvailable;

    @SerializedName("eachwayAvailable")
    public String _eachwayAvailable;

    /**
     * Starts with an empty outcome list and empty flag strings, which Gson leaves in place for
     * keys the JSON lacks.
     */
    public BetOffersMarket()
    {
        _id = 0;
        _outcomes = new ArrayList<BetOffersTopOutcome>();
        _placeAvailable = "";
        _eachwayAvailable = "";
    }
}
