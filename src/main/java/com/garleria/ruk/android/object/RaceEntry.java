/*
 * Gson mapping for one runner in a race. It holds the runner's status and draw, nested result,
 * expectation and odds objects, and the horse, jockey, trainer and owner it links to. Getters and
 * setters wrap the public fields, and toString serializes the whole entry back to JSON.
 */
package com.garleria.ruk.android.object;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class RaceEntry 
{
	@SerializedName("id")
	public String id;
	
	@SerializedName("cloth") 
	public String cloth;
	
	@SerializedName("silkDescription")
	public String silkDescription;
	
	@SerializedName("silkImage")
	public String silkImage;
	
	@SerializedName("runnerStatus")
	public String runnerStatus;
	
	@SerializedName("result")
	public Result result;
	
	@SerializedName("drawNumber")
	public String drawNumber;
	
	@SerializedName("expectation")
	public Expectation expectation;
	
	//reference data
	@SerializedName("horse")
	public Horse horse;
	
	@SerializedName("jockey")
	public Jockey jockey;
	
	@SerializedName("trainer")
	public Trainer trainer;
	
	@SerializedName("owner")
	public Owner owner;
	
	/**
	 * eachwayAvailable and priceType have no accessors, so code reads and writes them through the
	 * public fields.
	 */
	@SerializedName("eachwayAvailable")
	public String eachwayAvailable;
	
	@SerializedName("priceType")
	public String priceType;
	
	@SerializedName("coralOdds")
	public CoralOdds coralOdds;

	public String getDrawNumber() {
		return drawNumber;
	}

	public void setDrawNumber(String drawNumber) {
		this.drawNumber = drawNumber;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCloth() {
		return cloth;
	}
	public void setCloth(String cloth) {
		this.cloth = cloth;
	}
	public String getSilkDescription() {
		return silkDescription;
	}
	public void setSilkDescription(String silkDescription) {
		this.silkDescription = silkDescription;
	}
	public String getSilkImage() {
		return silkImage;
	}
	public void setSilkImage(String silkImage) {
		this.silkImage = silkImage;
	}

	public String getRunnerStatus() {
		return runnerStatus;
	}

	public void setRunnerStatus(String runnerStatus) {
		this.runnerStatus = runnerStatus;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public Expectation getExpectation() {
		return expectation;
	}

	public void setExpectation(Expectation expectation) {
		this.expectation = expectation;
	}
	public Horse getHorse() {
		return horse;
	}
	public void setHorse(Horse horse) {
		this.horse = horse;
	}
	public Jockey getJockey() {
		return jockey;
	}
	public void setJockey(Jockey jockey) {
		this.jockey = jockey;
	}
	public Trainer getTrainer() {
		return trainer;
	}
	public void setTrainer(Trainer trainer) {
		this.trainer = trainer;
	}
	public Owner getOwner() {
		return owner;
	}
	public void setOwner(Owner owner) {
		this.owner = owner;
	}


	public CoralOdds getCoralOdds() {
		return coralOdds;
	}

	public void setCoralOdds(CoralOdds coralOdds) {
		this.coralOdds = coralOdds;
	}

	/**
	 * Builds a new Gson on every call and writes this entry as JSON, nested objects included.
	 */
	@Override
	public String toString()
   	{  
		String raceEntryStringContents = "" ;
		// Any Exception during serialization or logging is printed and replaced by an empty
		// string, so a failure returns "" instead of throwing.
		try
		{
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			raceEntryStringContents = gson.toJson(this);
			// Because the log call sits inside toString, every string concatenation or debugger
			// view of an entry also writes a debug line tagged RaceEntry.
			Log.d("RaceEntry", raceEntryStringContents);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			raceEntryStringContents = "";
		}
	  	
	  	return (raceEntryStringContents);
	}
}
