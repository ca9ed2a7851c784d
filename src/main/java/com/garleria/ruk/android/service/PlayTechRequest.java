/*
 * Sends a JSON request over NetService's shared SSL socket. If the reply is a keep-alive, it
 * answers it and returns the next reply instead.
 */
package com.garleria.ruk.android.service;

import android.util.Log;

import com.garleria.ruk.android.CoralConstants;
import com.garleria.ruk.android.object.PlayTechPingResponse;
import com.google.gson.Gson;

//----------------------------------------------
// PlayTech Request
// Send request over an SSL socket.
//----------------------------------------------
public class PlayTechRequest 
{
  public static String TAG = "PlayTechRequest";
  
  //----------------------------------------------
  // getPlayTechResponse
  // send request to PlayTech Url (static)
  // Return a String response from PlayTech.
  //----------------------------------------------
  public static String getPlayTechResponse(String jsonRequest) throws Exception
  {
    String response = null;
    boolean keepAliveSent = false;
    try
    {
    	String strUrl = CoralConstants.get_PlayTech_Base_URL();
    	// The host comes from configuration but the port is fixed; both matter only when
    	// NetService has no open socket.
    	int port = 4805;
    	
    	Log.d(TAG, "Sent: " + jsonRequest);
    	
    	response =  NetService.sendUsingSSLSocket(strUrl, port, jsonRequest);
        
        try
        {
        	if (response != null)
            Log.d(TAG, "Received: " + response);
        	else
        		Log.e(TAG, "Received: null");
        	
        	PlayTechPingResponse ptp = null;
        	
	    	Gson gson = new Gson();
	        // Gson returns null for a null response, which makes the _ID check throw. That error
	        // and any parse failure are logged, and the original response, possibly null, is
	        // returned.
	        ptp = gson.fromJson(response, PlayTechPingResponse.class);
	        // answer a server keep-alive before returning
	        if (ptp._ID.equals("17"))
	        {
	        	Log.i(TAG, "KEEP_ALIVE received, sending KEEP_ALIVE{\"ID\":16}");
	        	keepAliveSent = true;
	        	// Only one keep-alive is answered: whatever comes back, even another "17", is
	        	// returned.
	        	response =  NetService.sendUsingSSLSocket(strUrl, port, "{\"ID\":16}\n");
	            Log.d(TAG, "Received: " + response);
	        }
        }
        catch(Exception e)
        {
        	Log.e(TAG, "Error getPlayTechResponse " + e.getMessage());
        	// Once the keep-alive has been sent, an error is rethrown to the outer catch, which
        	// logs it again and throws it on.
        	if (keepAliveSent)
        		throw e;
        }
        
    }
    catch (Exception e)
    {
      Log.e(TAG, "getPlayTechResponse Exception: " + e.toString());
      throw e;
    }
    return response;
  }
}
