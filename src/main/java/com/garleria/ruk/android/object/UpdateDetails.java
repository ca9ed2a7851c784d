/*
 * Holds an int release number, a URL string and a message, defaulting to 0 and empty strings; the
 * constructor reassigns those same defaults.
 */
package com.garleria.ruk.android.object;

public class UpdateDetails
{
	public int _latestRelease = 0;
	public String _updateURL = "";
	public String _updateMessage = "";
		
	public UpdateDetails()
	{
		_latestRelease = 0;
		_updateURL = "";
		_updateMessage = "";
	}
}
