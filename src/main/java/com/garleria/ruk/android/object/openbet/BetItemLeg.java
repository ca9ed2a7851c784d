/*
 * Holds one leg of a BetItem: its number, its sort text and the list of BetItemLegPart entries it
 * is made of; toString prints it as Gson JSON.
 */
package com.garleria.ruk.android.object.openbet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BetItemLeg {

	@SerializedName("legNo")
	public String _legNo = ""; // String
	
	@SerializedName("legSort")
	public String _legSort = ""; // String
	
	/**
	 * The empty list default keeps iteration working when parts is absent.
	 */
	@SerializedName("parts")
	public ArrayList<BetItemLegPart> _parts = new ArrayList<BetItemLegPart>();

	@Override
	public String toString() {
		String result = "";

		try {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			// Convert the object to string
			result = gson.toJson(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
