/*
 * Gson target that groups adverts into three lists under the keys home screen, Racecards and
 * Layover. The constructor starts each list empty, and toString renders the object as JSON.
 */
package com.garleria.ruk.android.object;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RacingUKAdResponse 
{
	@SerializedName("home screen")
	public ArrayList<RUKAdItem> _categoryHome;
	
	@SerializedName("Racecards")
	public ArrayList<RUKAdItem> _categoryRacecards;
	
	@SerializedName("Layover")
	public ArrayList<RUKAdItem> _categoryLayover;
	
	/**
	 * Gson uses this no-arg constructor, so keys missing from the JSON keep their empty list; a
	 * key given as explicit null still sets the field to null.
	 */
	public RacingUKAdResponse()
	{
		_categoryHome = new ArrayList<RUKAdItem>();
		_categoryLayover = new ArrayList<RUKAdItem>();
		_categoryRacecards = new ArrayList<RUKAdItem>();
	}
	
	@Override
	public String toString()
	{  
		// On failure the stack trace is printed and the empty starting value is returned.
		String dataStringContents = "" ;
		try
		{
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			dataStringContents = gson.toJson(this);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		return (dataStringContents);
   	}
}
