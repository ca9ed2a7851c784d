/*
 * Holds two Strings with getters and setters. Both start empty rather than null, unless the
 * two-argument constructor or a setter passes null.
 */
package com.garleria.ruk.android.object;

public class StringPairSet
{
	private String _string1 = "";
	private String _string2 = "";

	public StringPairSet()
	{
		
	}
	
	public StringPairSet(String s1, String s2)
	{
		_string1 = s1;
		_string2 = s2;
	}
	
	public void setString1(String s1)
	{
		_string1 = s1;
	}
	
	public void setString2(String s2)
	{
		_string2 = s2;
	}
	
	public String getString1()
	{
		return _string1;
	}
	
	public String getString2()
	{
		return _string2;
	}
}
