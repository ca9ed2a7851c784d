/*
 * Asks the server to start streaming content, using an auth token and a device ID fixed at
 * construction. The request runs on a background thread, and the result is delivered to
 * RukActivity.setOnRUKStartStreamingContentResponse on the UI thread.
 */
package com.garleria.ruk.android.task;

import android.os.AsyncTask;
import android.util.Log;

import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.RUKStartStreamingContentResponse;
import com.garleria.ruk.android.service.RukUrlRequest;

public class RUKStartStreamingContentTask
{

	public static final String TAG = "RUKStartStreamingContentTask"; 
	GetTask task;

	private RukActivity context;
	
	/**
	 * These default to empty strings, but the constructor always overwrites both with the values
	 * passed in.
	 */
	String strRUKAuthToken = "";
	String strDeviceID = "";
	
	public RUKStartStreamingContentTask( RukActivity context, String strRUKAuthToken, String strDeviceID)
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
	

	private class GetTask extends AsyncTask<String, Integer, RUKStartStreamingContentResponse> 
	{
		@Override
		protected RUKStartStreamingContentResponse doInBackground(String... params) 
		{
			// Stays null if the request throws, so the activity receives null for any failure; the
			// exception is only logged at warning level.
			RUKStartStreamingContentResponse result = null;
			try
			{
				//	request the start of RUK streaming content
				result = RukUrlRequest.getStartStreamingContentRequest(strRUKAuthToken, strDeviceID);		
			}
			catch (Exception e) 
			{
				Log.w(TAG, "Error login to RUK: " + e.toString());
			}
			
			return result;
		}

        protected void onPostExecute(RUKStartStreamingContentResponse result) 
        {
        	//	notify the Activity class of the results we've received
        	context.setOnRUKStartStreamingContentResponse( result );
        }          
	}
}
