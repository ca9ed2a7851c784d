/*
 * Fetches the ways-to-watch content map on a background thread and stores it in the static
 * RukActivity.waysToWatchMap instead of calling back into the activity. setWaysList is the public
 * entry point and starts a fresh task each time it is called.
 */
package com.garleria.ruk.android.task;

import android.os.AsyncTask;
import android.util.Log;

import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.WaysToWatchContent;
import com.garleria.ruk.android.service.RukUrlRequest;

import java.util.Map;

public class WaysToWatchTask
{
	public static final String TAG = "WaysToWatchTask";
	GetWaysTask waysTask;
	
	private RukActivity context;

	public WaysToWatchTask( RukActivity context)
	{
		this.context = context;
	}
	
	public void setWaysList()
	{
		
		doWaysRequest();
	}
	
	private void doWaysRequest()
	{
		waysTask = new GetWaysTask();
		waysTask.execute();
	}
	
	private class GetWaysTask extends AsyncTask<String, Integer, Map<String, WaysToWatchContent>> 
	{
		@Override
		protected Map<String, WaysToWatchContent> doInBackground(String... params) 
		{
			Map<String, WaysToWatchContent> items = null;
			
			try
			{
				// The activity itself is passed to the request call as its context.
				items = RukUrlRequest.getWayToWatchRequest( context );		
			}
			catch (Exception e) 
			{
				Log.w(TAG, "Error getting ways to watch: " + e.toString());
			}
			
			return items;
		}

        protected void onPostExecute(Map<String, WaysToWatchContent> betWaysList) 
        {
        	// Overwrites the shared static map on the UI thread. A failed request sets it to null
        	// and discards any map kept from an earlier run.
        	RukActivity.waysToWatchMap = betWaysList ;
        }          
	}

	
	
}
