/*
 * Gson model for one odds quote: an event id, a selection id, a price and two EW fields, all
 * strings under keys equal to the field names, with getters and setters over the public fields.
 * toString serialises it with Gson and writes the JSON to the debug log.
 */
package com.garleria.ruk.android.object;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class CoralOdds
{
    /**
     * Log tag used only by toString.
     */
    private static final String TAG = "CoralOdds";

    @SerializedName("CoralEventID")
    public String CoralEventID;

    @SerializedName("CoralSelID")
    public String CoralSelID;

    @SerializedName("CoralPrice")
    public String CoralPrice;

    @SerializedName("CoralEWNum")
    public String CoralEWNum;

    @SerializedName("CoralEWDen")
    public String CoralEWDen;

    public String getCoralEventID()
    {
        return CoralEventID;
    }

    public void setCoralEventID(String coralEventID)
    {
        CoralEventID = coralEventID;
    }

    public String getCoralSelID()
    {
        return CoralSelID;
    }

    public void setCoralSelID(String coralSelID)
    {
        CoralSelID = coralSelID;
    }

    public String getCoralPrice()
    {
        return CoralPrice;
    }

    public void setCoralPrice(String coralPrice)
    {
        CoralPrice = coralPrice;
    }

    public String getCoralEWNum()
    {
        return CoralEWNum;
    }

    public void setCoralEWNum(String coralEWNum)
    {
        CoralEWNum = coralEWNum;
    }

    public String getCoralEWDen()
    {
        return CoralEWDen;
    }

    public void setCoralEWDen(String coralEWDen)
    {
        CoralEWDen = coralEWDen;
    }

	/**
	 * A new Gson is built per call; on failure the error is logged and printed, and the empty
	 * string set above is returned.
	 */
	@Override
	public String toString() {
		
		String json = "";
		
		try {
			GsonBuilder builder = new GsonBuilder();
			
			Gson gson = builder.create();
			json = gson.toJson(this);
			
			// Logs at debug level on every call, so each toString writes one log line.
			Log.d(TAG, "json = " + json);
			
		} catch (Exception e) {
			Log.e(TAG, "CoralOdds.toString() error: " + e.toString());
			
			e.printStackTrace();
		}
		return json;
	}
}
