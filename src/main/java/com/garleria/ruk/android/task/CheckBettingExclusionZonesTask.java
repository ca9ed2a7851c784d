/*
 * Runs one betting-exclusion-zone lookup for a latitude and longitude without blocking the UI
 * thread, and hands the integer result back to the activity. The coordinates are fixed at
 * construction. getTask starts a fresh AsyncTask: its doInBackground calls RukUrlRequest, and its
 * onPostExecute passes the value to RukActivity.setOnCheckBettingExclusionZonesResult on the UI
 * thread.
 */
package com.garleria.ruk.android.task;

import android.os.AsyncTask;
import android.util.Log;

import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.service.RukUrlRequest;

public class CheckBettingExclusionZonesTask
{

	public static final String TAG = "CheckBettingExclusionZonesTask"; 
	GetTask task;
	double _lat;
	double _lng;

	private RukActivity context;
	
	public CheckBettingExclusionZonesTask( RukActivity context, double lat, double lng)
	{
		this.context = context;
		this._lat = lat;
		this._lng = lng;
	}
	
	/**
	 * Creates a new GetTask on every call because an AsyncTask instance can be executed only once,
	 * so each call issues another lookup.
	 */
	public void getTask()
	{
		task = new GetTask();
		task.execute();
	}
	
	private class GetTask extends AsyncTask<String, Integer, Integer> 
	{
		@Override
		protected Integer doInBackground(String... params) 
		{
			// The activity receives -1 if the request throws, because the catch below only logs
			// the error.
			Integer result = -1;
			
			try
			{
				//	check whether the location is inside a betting exclusion zone
				result = RukUrlRequest.getBettingExclusionZones( _lat, _lng );		
			}
			catch (Exception e) 
			{
				Log.w(TAG, "Error getBettingExclusionZones: " + e.toString());
			}
			
			return result;
		}

        protected void onPostExecute(Integer result) 
        {
        	//	notify the Activity class of the results we've received
        	context.setOnCheckBettingExclusionZonesResult( result );
        }          
	}
}
