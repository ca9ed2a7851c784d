/*
 * Top-level Gson model: the "response" key fills a list of wrapped classes and the "events" key
 * fills a list of types.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BetOffersResponseClass
{
    @SerializedName("response")
    public List<BetOffersTopClass> _classes;

    @SerializedName("events")
    public List<BetOffersType> _types;

    /**
     * Both lists start empty, so a reply missing either key still gives lists that can be
     * iterated.
     */
    public BetOffersResponseClass()
    {
        _classes = new LinkedList<BetOffersTopClass>();
        _types = new ArrayList<BetOffersType>();
    }
}
