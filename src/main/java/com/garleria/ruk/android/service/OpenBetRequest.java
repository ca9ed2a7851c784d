/*
 * Sends an XML request as a form post to the configured base URL and returns the reply text,
 * logging both.
 */
package com.garleria.ruk.android.service;

import android.util.Log;

import com.garleria.ruk.android.CoralConstants;

//----------------------------------------------
// OpenBet Request
// Send Http Request using Https.
//----------------------------------------------
public class OpenBetRequest 
{

    public static String TAG = "OpenBetRequest";
    
    //----------------------------------------------
    // getOpenBetResponse
    //   - called to send request to OpenBet Url (static)
    // Return a String response from OpenBet.
    //----------------------------------------------
    public static String getOpenBetResponse(String xmlRequest) throws Exception
    {
        Log.d(TAG, "openbet xmlRequest = " + xmlRequest);
        String response = null;
        String strUrl = CoralConstants.get_OpenBet_Base_URL();
        try
        {
            // This call prints I/O failures and returns empty or partial text instead of throwing.
            // So response is never null here, and the catch below sees only runtime exceptions,
            // which it logs and rethrows.
            response = NetService.httpsXMLPostRequestWithSLL(strUrl, xmlRequest);

            if (response != null)
            {
                Log.d(TAG, "openbet response: " + response);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "openbet Exception: " + e.toString());
            throw e;
        }
        return response;
    }
}
