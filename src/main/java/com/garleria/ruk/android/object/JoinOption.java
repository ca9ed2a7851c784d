package com.garleria.ruk.android.object;

/**
 * One way to join: its name (the id attribute) and its cost text.
 */
public class JoinOption {

	private String id;
	private String cost;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
}
