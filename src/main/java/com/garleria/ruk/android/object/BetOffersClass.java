/*
 * Gson model for one class entry: its id, its name and the list of bet-offer types it holds.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

public class BetOffersClass
{
    @SerializedName("id")
    public int _id;

    @SerializedName("name")
    public String _name;

    @SerializedName("types")
    public List<BetOffersType> _types;

    /**
     * Gson calls this constructor, so keys missing from the JSON keep zero, empty-string and
     * empty-list values.
     */
    public BetOffersClass()
    {
        _id = 0;
        _name = "";
        _types = new LinkedList<BetOffersType>();
    }
}
