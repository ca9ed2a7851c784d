/*
 * Downloads the home screen, layover and racecard ad categories in one background task. It merges
 * them into a single RacingUKAdResponse that is handed to
 * RukActivity.setOnDownloadRacingUKAdsCompleted. Each request has its own try block, so a failure
 * leaves only that category unset while the others still load.
 */
package com.garleria.ruk.android.task;

import android.os.AsyncTask;
import android.util.Log;

import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.RacingUKAdResponse;
import com.garleria.ruk.android.service.RukUrlRequest;

//	---------------------------------------------------------------------------------
//	get each of the 3 ad categories in their own request

public class RUKAdsTask
{

	public static final String TAG = "RUKAdsTask"; 
	GetTask task;

	private RukActivity context;
	
	public RUKAdsTask( RukActivity context)
	{
		this.context = context;
	}

	/**
	 * Creates a new task on each call because an AsyncTask runs only once; repeated calls start
	 * separate downloads whose callbacks arrive independently.
	 */
	public void doDownload()
	{
		task = new GetTask();
		task.execute();
	}
	
	
	//	---------------------------------------------------------------------------------
	
	private class GetTask extends AsyncTask<String, Integer, RacingUKAdResponse> 
	{
		@Override
		protected RacingUKAdResponse doInBackground(String... params) 
		{
			// The merged result is never null. A category whose request fails or returns null
			// keeps the value of a freshly built response.
			RacingUKAdResponse results = new RacingUKAdResponse();
			
			//	-----
			//	get home screen ads
			try
			{
				RacingUKAdResponse layover = RukUrlRequest.getRUKAdsRequest("category=home+screen");
				if (layover != null) {
					// Only the field that matches the requested category is copied from each
					// reply; any other fields in that reply are ignored.
					results._categoryHome = layover._categoryHome;
				}
			}
			catch ( Exception e )
			{
				Log.e(TAG,"RUKAdsTask Error: " + e.toString() );
			}

			//	-----
			//	get layover ads
			try
			{
				RacingUKAdResponse layover = RukUrlRequest.getRUKAdsRequest("category=Layover");
				if (layover != null) {
					results._categoryLayover = layover._categoryLayover;
				}
			}
			catch ( Exception e )
			{
				Log.e(TAG,"RUKAdsTask Error: " + e.toString() );
			}
			
			//	-----
			//	get racecard ads
			try
			{
				RacingUKAdResponse layover = RukUrlRequest.getRUKAdsRequest("category=Racecards");
				if (layover != null) {
					results._categoryRacecards = layover._categoryRacecards;
				}
			}
			catch ( Exception e )
			{
				Log.e(TAG,"RUKAdsTask Error: " + e.toString() );
			}

			return results;
		}

        protected void onPostExecute(RacingUKAdResponse response) 
        {
        	//	notify the Activity class of the results we've received
        	context.setOnDownloadRacingUKAdsCompleted( response );
        }          
	}
	
}
