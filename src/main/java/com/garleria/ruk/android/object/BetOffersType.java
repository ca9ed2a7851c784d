/*
 * Gson model for a bet-offer type: its id and name, its events, and a list of wrapped top
 * outcomes.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BetOffersType
{
    @SerializedName("id")
    public int _id;

    @SerializedName("name")
    public String _name;

    @SerializedName("events")
    public ArrayList<BetOffersEvent> _events;

    @SerializedName("topOutcomes")
    public ArrayList<BetOffersTopOutcome> _topOutcomes;

    /**
     * Both lists start empty so Gson leaves them non-null when their keys are absent.
     */
    public BetOffersType()
    {
        _id = 0;
        _name = "";
        _events = new ArrayList<BetOffersEvent>();
        _topOutcomes = new ArrayList<BetOffersTopOutcome>();
    }
}
