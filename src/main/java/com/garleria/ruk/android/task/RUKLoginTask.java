/*
 * Sends a login request on a background thread, using the username, password, device ID and device
 * name captured at construction. The RUKLoginResponse is passed to
 * RukActivity.setOnRUKLoginResponse on the UI thread.
 */
package com.garleria.ruk.android.task;

import android.os.AsyncTask;
import android.util.Log;

import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.RUKLoginResponse;
import com.garleria.ruk.android.service.RukUrlRequest;

public class RUKLoginTask
{

	public static final String TAG = "RUKLoginTask"; 
	GetTask task;

	private RukActivity context;
	
	/**
	 * These default to empty strings, but the constructor overwrites all four with whatever is
	 * passed in, including null.
	 */
	String strUsername = "";
	String strPassword = "";
	String strDeviceID = "";
	String strDeviceName = "";
	
	public RUKLoginTask( RukActivity context, String strUsername, String strPassword, String strDeviceID, String strDeviceName)
	{
		this.context = context;
		this.strUsername = strUsername;
		this.strPassword = strPassword;
		this.strDeviceID = strDeviceID;
		this.strDeviceName = strDeviceName;
	}
	
	/**
	 * Each call builds a fresh AsyncTask, because one instance can execute only once, so calling
	 * again sends another login request.
	 */
	public void getTask()
	{
		task = new GetTask();
		task.execute();
	}
	

	private class GetTask extends AsyncTask<String, Integer, RUKLoginResponse> 
	{
		@Override
		protected RUKLoginResponse doInBackground(String... params) 
		{
			// The activity receives null when the request throws, because the exception is only
			// logged at warning level.
			RUKLoginResponse result = null;
			try
			{
				//	request RUK login
				result = RukUrlRequest.getRUKloginRequest( strUsername, strPassword, strDeviceID, strDeviceName );		
			}
			catch (Exception e) 
			{
				Log.w(TAG, "Error login to RUK: " + e.toString());
			}
			
			return result;
		}

        protected void onPostExecute(RUKLoginResponse result) 
        {
        	//	notify the Activity class of the results we've received
        	context.setOnRUKLoginResponse( result );
        }          
	}
}
