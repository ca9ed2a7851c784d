/*
 * Looks up addresses for a postcode through a web service and returns the parsed
 * PostCodeLookupResponse to RukActivity.setOnPostcodeLookupResponse. doRequest stores the postcode
 * and starts a new background task. getTask starts one with whatever postcode was stored last, so
 * without an earlier doRequest the callback receives null.
 */
package com.garleria.ruk.android.task;

import android.os.AsyncTask;
import android.util.Log;

import com.garleria.ruk.android.CoralConstants;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.PostCodeLookupResponse;
import com.garleria.ruk.android.service.NetService;
import com.google.gson.Gson;

public class PostCodeLookupTask 
{
	public static final String TAG = "PostCodeLookupTask";
	GetTask task;
	String _postcode;
	private RukActivity context;
	
	public PostCodeLookupTask( RukActivity context)
	{
		this.context = context;
	}
	
	public void doRequest( String postcode)
	{
		_postcode = postcode;
		task = new GetTask();
		task.execute();
	}
	
	public void getTask()
	{		
		task = new GetTask();
		task.execute();
	}
	
	/**
	 * A null or empty postcode skips the request and returns null. Otherwise the two placeholders
	 * in the URL template are replaced with the configured key and with the postcode exactly as
	 * given.
	 */
	private PostCodeLookupResponse postcodeLookup()
	{
		PostCodeLookupResponse response = null; 
		if (( _postcode != null ) && ( _postcode.equals("") == false ))
		{
			String url = "http://services.postcodeanywhere.co.uk/PostcodeAnywhere/Interactive/RetrieveByPostcodeAndBuilding/v1.30/json2.ws?Key=###POSTCODE_LOOKUP_KEY###&Postcode=###POSTCODE_LOOKUP_STRING###";
			url = url.replace( "###POSTCODE_LOOKUP_KEY###", CoralConstants.get_Postcode_Lookup_Key() );
			url = url.replace( "###POSTCODE_LOOKUP_STRING###", _postcode );

			Log.d(TAG, url);
			//-------------
			try 
			{

				StringBuffer responseFromUrl = NetService.httpRequest( url );
				if (responseFromUrl != null)
				{
					String responseString = responseFromUrl.toString();
					// the API returns a bare array, wrap it in an object so it can be parsed
					if ((responseString.startsWith("[") == true) && (responseString.trim().endsWith("]") == true))
					{
						// For example, a reply of [ {...} ] becomes { data: [ {...} ] }, so the
						// list lands in the response's data field; a reply that is already an
						// object passes through unchanged.
						responseString = "{ data: " + responseString + " }";
					}
					Log.d(TAG, responseString);
					
					Gson gson = new Gson();	
					response = gson.fromJson(responseString, PostCodeLookupResponse.class);
				}
			} 
			catch (Exception e)
			{
				// Network and parse errors are only printed, which leaves the response null for
				// the callback.
				e.printStackTrace();
			}
		} 
		
		return response;
	}

	
	private class GetTask extends AsyncTask<String, Integer, PostCodeLookupResponse> 
	{
		@Override
		protected PostCodeLookupResponse doInBackground(String... params) 
		{
			return postcodeLookup();
		}
	
	    protected void onPostExecute(PostCodeLookupResponse response) 
	    {
	    	context.setOnPostcodeLookupResponse(response);
	    }   
	}     

	
	
}
