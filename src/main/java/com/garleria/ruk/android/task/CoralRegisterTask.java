/*
 * Registers a new account for a BetUser in two remote steps on one background thread. The first
 * step asks whether the username is available, and only then is the full set of player details
 * sent. Each step builds a request object, sends its string form through PlayTechRequest and
 * parses the reply with Gson. GetTask folds the outcome into one CoralRegisterResponse: either the
 * user's name and password, or a local error code and message. That response goes to
 * RukActivity.setOnCoralRegisterResponse on the UI thread, and NetService.closeSSLSocket is called
 * both before and after the sequence.
 */
package com.garleria.ruk.android.task;

import android.os.AsyncTask;
import android.util.Log;

import com.garleria.ruk.android.CoralConstants;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.CoralRegisterResponse;
import com.garleria.ruk.android.object.PlayTech.PlayTechCreatePlayerInfoDataMap;
import com.garleria.ruk.android.object.PlayTech.PlayTechCreatePlayerInfoRequest;
import com.garleria.ruk.android.object.PlayTech.PlayTechUserAvailabilityRequest;
import com.garleria.ruk.android.object.PlayTechCreatePlayerInfoResponse;
import com.garleria.ruk.android.object.PlayTechUserAvailabilityResponse;
import com.garleria.ruk.android.object.openbet.BetUser;
import com.garleria.ruk.android.service.NetService;
import com.garleria.ruk.android.service.PlayTechRequest;
import com.google.gson.Gson;

public class CoralRegisterTask  
{
	public static final String TAG = "CoralRegisterTask"; 
	protected GetTask task;
	
	protected RukActivity context;

	protected BetUser user = null;
	private boolean _isMarketing = false;
	
	public CoralRegisterTask( RukActivity context, BetUser user )
	{
		this.context = context;
		this.user = user;
	}
	
	/**
	 * Does nothing when the task was built with a null user, so no callback reaches the activity
	 * in that case. The marketing flag is stored so that the background thread can pass it to
	 * createPlayerInfo.
	 */
	public void doRegister(boolean isMarketing)
	{
		if ( user != null)
		{
			_isMarketing = isMarketing;
			task = new GetTask();
			task.execute();
		}
	}
	
	//	-------------------------------------------------------------------
 	//	-------------------------------------------------------------------
 	//	-------------------------------------------------------------------
 	
	private class GetTask extends AsyncTask<String, Integer, CoralRegisterResponse> 
	{
		@Override
		protected CoralRegisterResponse doInBackground(String... params) 
		{
			// Starts empty, and each failure branch below writes its own local code so the
			// activity can tell which stage failed. The codes are: 500 no availability reply, 501
			// unrecognised availability ID, 502 name not available, 510 no create reply, 511
			// unrecognised create ID, 530 recognised create ID with no outcome filled in.
			CoralRegisterResponse res = new CoralRegisterResponse();
			
			NetService.closeSSLSocket();

			//	checkUserAvailability
			PlayTechUserAvailabilityResponse responstCUA = checkUserAvailability();
			if ((responstCUA != null))
			{
				// ID checks use String.contains on a pipe-joined list, so the reply ID only has to
				// appear as a substring; 31004 and 33007 both pass here.
				if ((responstCUA._ID != null) && ("31004|33007".contains(responstCUA._ID)))
				{
					// Only an explicit true availability flag leads on to account creation. A
					// missing data block is treated the same as a taken name and gives 502.
					if ((responstCUA._data != null) && (responstCUA._data._usernameAvailable == true))
					{
						PlayTechCreatePlayerInfoResponse responstCPI = createPlayerInfo(_isMarketing);

						if ((responstCPI != null))
						{
							if ((responstCPI._ID != null) && ("31008|33006".contains(responstCPI._ID)))
							{
								//	default "unknown" error
								res._errorCode = "530";
								// These defaults survive only if neither branch below overwrites
								// them, for example a 33006 reply whose data block has no error
								// fields.
								res._errorMessage = "Unknown response from server";
								
								//	error response
								if (responstCPI._ID.equals("33006") == true)
								{
									
									// Each field is checked on its own, so the code can come from
									// the server while the message stays at the default, or the
									// other way round.
									if ((responstCPI._data != null) && (responstCPI._data._errorCode != null))
									{
										res._errorCode = responstCPI._data._errorCode;
									}
									if ((responstCPI._data != null) && (responstCPI._data._errorMessage != null))
									{
										res._errorMessage = responstCPI._data._errorMessage;
									}
								}
								else if (responstCPI._ID.equals("31008") == true)
								{
									// Null error fields together with the submitted credentials
									// mark success in the returned response.
									res._errorCode = null;
									res._errorMessage = null;
									res._userName = user._userName;
									res._password = user._password;
								}
								
								
							}
							else
							{
								res._errorCode = "511";
								res._errorMessage = "Unknown response from server";
							}
							
						}
						else
						{
							res._errorCode = "510";
							res._errorMessage = "No response from server";
						}
						
					}
					else
					{
						res._errorCode = "502";
						res._errorMessage = "Username not available";
					}
				}
				else
				{
					res._errorCode = "501";
					res._errorMessage = "Unknown response from server";
				}
			}
			else
			{
				res._errorCode = "500";
				res._errorMessage = "No response from server";
			}
			
			//-------------
			NetService.closeSSLSocket();

			return res;
		}

        /**
         * Runs on the UI thread; the response passed in is never null, since doInBackground always
         * builds one.
         */
        protected void onPostExecute(CoralRegisterResponse response) 
        {
        	//	notify the Activity class of the results we've received
        	context.setOnCoralRegisterResponse(response);
        }          
	}

	//	---------------------------------------------------------------
	//	---------------------------------------------------------------
	//	---------------------------------------------------------------

	private PlayTechUserAvailabilityResponse checkUserAvailability()
	{
		PlayTechUserAvailabilityResponse response = null;
		
		//	send user availability request to playtech
		PlayTechUserAvailabilityRequest request = new PlayTechUserAvailabilityRequest();
		request._ID = "31003";
		request._userName = user._userName;
		request._firstName = user._firstname;
		request._lastName = user._lastname;
		request._email = user._email;
		request._country = user._country;
		request._casinoName = CoralConstants.get_PlayTech_casinoName();
		
		//	-----------------------------------------------
		//	send the JSON request message
		String jsonRequest = request.toString()+"\n";
		Log.d(TAG, jsonRequest );
		
		//-------------
		try 
		{
			String resp = PlayTechRequest.getPlayTechResponse(jsonRequest);
			Log.d(TAG, resp );

			//-------------
			//	check response
			Gson gson = new Gson();
			response = gson.fromJson(resp, PlayTechUserAvailabilityResponse.class);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(TAG, "Error checkUserAvailability " + e.getMessage() );
		}
		
		return response;
	}
	
	/**
	 * Copies the registration fields from the BetUser into the data map and turns the marketing
	 * choice into the string "true" or "false". It adds fixed referral fields and returns the
	 * parsed reply, or null on any exception.
	 */
	private PlayTechCreatePlayerInfoResponse createPlayerInfo(boolean marketingAccepted)
	{
		PlayTechCreatePlayerInfoResponse response = null;
		
		//	send create player request to playtech
		PlayTechCreatePlayerInfoRequest request = new PlayTechCreatePlayerInfoRequest();
		request._ID = "31007";
		request._casinoName = CoralConstants.get_PlayTech_casinoName();
		request._dataMap = new PlayTechCreatePlayerInfoDataMap();
		request._dataMap._email = user._email;
		request._dataMap._userName = user._userName;
		request._dataMap._firstname = user._firstname;
		request._dataMap._lastname = user._lastname;
		request._dataMap._password = user._password;
		request._dataMap._address = user._address;
		request._dataMap._countrycode = user._countryCode;
		request._dataMap._zip = user._postcode;
		request._dataMap._city = user._city;
		request._dataMap._birthdate = user._birthdate; 
		request._dataMap._currencyCode = user._currencyCode;
		request._dataMap._cellphone = user._cellphone;
		request._dataMap._wantmail = Boolean.toString( marketingAccepted );
		request._dataMap._advertiser = "incomeaccess";
		request._dataMap._creferer = "BTAG:a_12948b_6233c_";
		request._dataMap._profileid = "m1ruk20";
		
		
		//-------------
		//	send the JSON request message (not logged, it contains the password)
		String jsonRequest = request.toString()+"\n";
		
		//-------------
		try 
		{
			String resp = PlayTechRequest.getPlayTechResponse(jsonRequest);
			Log.d(TAG, resp );
			
			//-------------
			//	check response
			Gson gson = new Gson();
			response = gson.fromJson(resp, PlayTechCreatePlayerInfoResponse.class);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.e(TAG, "Error createPlayerInfo " + e.getMessage() );
		}
		
		return response;
	}

}
