/*
 * Gson mapping for a runner's outcome: finishing position, starting price split into numerator and
 * denominator, a favourite flag and a casualty reason, all kept as Strings.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class Result 
{
	@SerializedName("finishPosition")
	public String finishPosition;
	
	/**
	 * The price arrives as two Strings; for example "5" and "2" stand for 5/2. Turning them into a
	 * number needs parsing and a guard against a zero or missing denominator.
	 */
	@SerializedName("startingPriceNumerator") 
	public String startingPriceNumerator;
	
	@SerializedName("startingPriceDenominator")
	public String startingPriceDenominator;
	
	/**
	 * A String rather than a boolean, so whatever text the server sends is kept unchanged.
	 */
	@SerializedName("wasFavourite")
	public String wasFavourite;
	
	@SerializedName("casualtyReason")
	public String casualtyReason;
	
	/**
	 * Empty no-arg constructor that leaves every field null until Gson or a setter fills it.
	 */
	public Result()
	{

	}
	
	public String getFinishPosition() {
		return finishPosition;
	}
	public void setFinishPosition(String finishPosition) {
		this.finishPosition = finishPosition;
	}
	public String getStartingPriceNumerator() {
		return startingPriceNumerator;
	}
	public void setStartingPriceNumerator(String startingPriceNumerator) {
		this.startingPriceNumerator = startingPriceNumerator;
	}
	public String getStartingPriceDenominator() {
		return startingPriceDenominator;
	}
	public void setStartingPriceDenominator(String startingPriceDenominator) {
		this.startingPriceDenominator = startingPriceDenominator;
	}
	public String getWasFavourite() {
		return wasFavourite;
	}
	public void setWasFavourite(String wasFavourite) {
		this.wasFavourite = wasFavourite;
	}

	public String getCasualtyReason() {
		return casualtyReason;
	}

	public void setCasualtyReason(String casualtyReason) {
		this.casualtyReason = casualtyReason;
	}
}
