/*
 * Holds a withdrawn horse's name and cloth through plain accessors. The cloth is kept as a string,
 * so nothing checks that it is a number.
 */
package com.garleria.ruk.android.object;

/**
 * A horse withdrawn from a race.
 */
public class NonRunner {

	private String horseName;
	private String cloth;

	public String getHorseName() {
		return horseName;
	}
	public void setHorseName(String horseName) {
		this.horseName = horseName;
	}
	public String getCloth() {
		return cloth;
	}
	public void setCloth(String cloth) {
		this.cloth = cloth;
	}
}
