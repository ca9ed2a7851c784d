/*
 * Gson model for an expectation: a predictor object plus latest price numerator, latest price
 * denominator and a favourite flag, the last three as strings.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class Expectation {

    @SerializedName("predictor")
    public Predictor predictor;

    /**
     * The price comes as separate numerator and denominator strings, so numeric use must parse
     * both, for example "5" and "2" for a price of 5/2.
     */
    @SerializedName("LatestPriceNumerator")
    public String LatestPriceNumerator;

    @SerializedName("LatestPriceDenominator")
    public String LatestPriceDenominator;

    /**
     * The flag is a string, not a boolean, so callers compare its text.
     */
    @SerializedName("IsFavourite")
    public String IsFavourite;

    public String getLatestPriceNumerator() {
        return LatestPriceNumerator;
    }

    public void setLatestPriceNumerator(String latestPriceNumerator) {
        LatestPriceNumerator = latestPriceNumerator;
    }

    public String getLatestPriceDenominator() {
        return LatestPriceDenominator;
    }

    public void setLatestPriceDenominator(String latestPriceDenominator) {
        LatestPriceDenominator = latestPriceDenominator;
    }

    public String getIsFavourite() {
        return IsFavourite;
    }

    public void setIsFavourite(String isFavourite) {
        IsFavourite = isFavourite;
    }

    /**
     * The predictor has no default and reads null when the JSON lacks the key.
     */
    public Predictor getPredictor() {
        return predictor;
    }

    public void setPredictor(Predictor predictor) {
        this.predictor = predictor;
    }
}
