/*
 * Asks the server for the current stream status using an auth token and a device ID fixed at
 * construction. The request runs on a background thread, and the result is delivered to
 * RukActivity.setOnRUKCheckStreamStatusResponse on the UI thread.
 */
package com.garleria.ruk.android.task;

import android.os.AsyncTask;
import android.util.Log;

import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.RUKCheckStreamStatusResponse;
import com.garleria.ruk.android.service.RukUrlRequest;

public class RUKCheckStreamStatusTask
{

	public static final String TAG = "RUKCheckStreamStatusTask"; 
	GetTask task;

	private RukActivity context;
	
	String strRUKAuthToken = "";
	String strDeviceID = "";
	
	public RUKCheckStreamStatusTask( RukActivity context, String strRUKAuthToken, String strDeviceID)
	{
		this.context = context;
		this.strRUKAuthToken = strRUKAuthToken;
		this.strDeviceID = strDeviceID;
	}
	
	/**
	 * Each call builds a fresh AsyncTask, because one instance can execute only once.
	 */
	public void getTask()
	{
		task = new GetTask();
		task.execute();
	}
	

	private class GetTask extends AsyncTask<String, Integer, RUKCheckStreamStatusResponse> 
	{
		@Override
		protected RUKCheckStreamStatusResponse doInBackground(String... params) 
		{
			// Stays null if the request throws, so the activity receives null for any network or
			// parse failure. The exception is logged at warning level and is not rethrown.
			RUKCheckStreamStatusResponse result = null;
			try
			{
				//	request the RUK stream status
				result = RukUrlRequest.getRUKCheckStreamStatusRequest(strRUKAuthToken, strDeviceID);		
			}
			catch (Exception e) 
			{
				Log.w(TAG, "Error login to RUK: " + e.toString());
			}
			
			return result;
		}

        protected void onPostExecute(RUKCheckStreamStatusResponse result) 
        {
        	//	notify the Activity class of the results we've received
        	context.setOnRUKCheckStreamStatusResponse( result );
        }          
	}
}
