/*
 * Logs the user out by sending a logout message through PlayTechRequest on a background thread.
 * The reply is parsed with Gson, its fields are logged, and the parsed response, or null, is
 * passed to RukActivity.setOnCoralLogOutResponse. getTask also clears the stored "ecode" and sets
 * "POF" to "false" in the default shared preferences right after starting the task. That local
 * state is therefore reset whether or not the remote call succeeds.
 */
package com.garleria.ruk.android.task;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.PlayTech.PlayTechLogOutRequest;
import com.garleria.ruk.android.object.PlayTechLoginResponse;
import com.garleria.ruk.android.service.PlayTechRequest;
import com.google.gson.Gson;

public class CoralLogOutTask
{
	public static final String TAG = "CoralLogOutTask"; 
	GetTask task;

	private RukActivity context;
	
	public CoralLogOutTask( RukActivity context)
	{
		this.context = context;
	}
	
	public void getTask()
	{

		task = new GetTask();
		task.execute();
		//	clear the stored ecode and reset the POF flag on logout
		SharedPreferences prepare = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editors = prepare.edit();
		editors.putString("ecode", "");
		editors.putString("POF", "false");
		// commit writes synchronously on the calling thread and runs straight after execute, so
		// the preferences are cleared before the server has replied.
		editors.commit();
	}
	

	/**
	 * Runs on the background thread from GetTask. It builds the request with a fixed message ID
	 * and sends its toString form followed by a newline. It returns the Gson-parsed reply, or null
	 * when sending or parsing throws, since the exception is only logged.
	 */
	private PlayTechLoginResponse logOutFromPlayTech()
	{
		PlayTechLoginResponse response = null;
		
		//	send log out request to playtech
		PlayTechLogOutRequest requestLO = new PlayTechLogOutRequest();
		requestLO._ID = "31013";
				
		//	-----------------------------------------------
		//	send the JSON request message to PlayTech
		String jsonRequest = requestLO.toString()+"\n";
		Log.d(TAG, jsonRequest );

		
		try 
		{
			String resp = PlayTechRequest.getPlayTechResponse(jsonRequest);
			Log.d(TAG, resp );
			
			//-------------
			//	check response
			Gson gson = new Gson();
			response = gson.fromJson(resp, PlayTechLoginResponse.class);
		}
		catch (Exception e) 
		{
			Log.w(TAG, "Error PlayTechRequest " + e.toString());
		}
		
		return response;
	}

	private class GetTask extends AsyncTask<String, Integer, PlayTechLoginResponse> 
	{

		@Override
		protected PlayTechLoginResponse doInBackground(String... params) 
		{
			PlayTechLoginResponse responsePT = logOutFromPlayTech();
			// The ID test is a substring check against the pipe-joined list, so an ID of 31014 or
			// 31015 that also carries a data block counts as a recognised reply. Its fields are
			// only logged, and the session token itself is never written to the log.
			if ((responsePT != null) && (responsePT._ID != null) && ("31014|31015".contains(responsePT._ID)) && (responsePT._data != null))
			{
				if (responsePT._data._errorCode != null)
				{
					Log.e(TAG, "PlayTechLoginResponse errorCode " + responsePT._data._errorCode);
							
				}
				if (responsePT._data._errorMessage != null)
				{
					Log.e(TAG, "PlayTechLoginResponse _errorMessage " + responsePT._data._errorMessage);
							
				}
				if (responsePT._data._username != null)
				{
					Log.i(TAG, "PlayTechLoginResponse _username " + responsePT._data._username);
				}
				if (responsePT._data._sessionToken != null)
				{
					Log.i(TAG, "PlayTechLoginResponse _sessionToken present");
				}
			}
			else
			{
				Log.e(TAG, "PlayTechLoginResponse error");
			}
				
			// The response is returned even when it is unrecognised or null, so the activity has
			// to handle error and null replies itself.
			return responsePT;
		}

        protected void onPostExecute(PlayTechLoginResponse response) 
        {
        	//	notify the Activity class of the results we've received
        	context.setOnCoralLogOutResponse(response);
        }          
	}

}
