package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

/**
 * An owner, part of a RaceEntry and serialised with it by Gson.
 */
public class Owner {

	@SerializedName("name")
	public String name;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
