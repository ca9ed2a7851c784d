/*
 * Holds an array of login replies; with no annotation, Gson maps the field under its own name
 * _data.
 */
package com.garleria.ruk.android.object;

public class PlayTechLoginResponseBuffer {
	
	public PlayTechLoginResponse[] _data;
	

}
