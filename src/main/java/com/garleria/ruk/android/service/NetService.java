/*
 * Holds the app's shared network calls: a plain GET through URLConnection, a GET with HTTP
 * credentials, form and query-string POSTs through HttpURLConnection or Apache HttpClient, a JSON
 * POST that returns the raw response, and one-line exchanges over a cached SSL socket. The
 * text-returning methods read the body line by line into a buffer and add "\n" after each line.
 * The socket methods share the static _sslSocket and _sslSession: sendUsingSSLSocket opens the
 * socket on first use and keeps it, and only closeSSLSocket drops it. Some methods log and rethrow
 * failures; others log them and return an empty string or null.
 */
package com.garleria.ruk.android.service;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

// common network routines
public class NetService {

	public static String TAG = "NetService";
	/**
	 * Checked before logging a URL (level 1 and up) and each response line (level 2); some log
	 * calls below do not check it.
	 */
	public static int DEBUG_LEVEL = 1; // 0 no messages, 1 only urls, 2 verbose
	public static final int DEBUG_NONE = 0;
	public static final int DEBUG_URLS = 1;
	public static final int DEBUG_ALL = 2;

	// ------------------------------------------------
	// httpRequest
	//  - takes a URL string, performs the http request, and returns a string buffer with the contents 
	// ------------------------------------------------
	public static StringBuffer httpRequest(String sUrl)  throws Exception{
		StringBuffer buff = new StringBuffer();
		if (DEBUG_LEVEL >= DEBUG_URLS) Log.i(TAG,"URL: " + sUrl);

		try {
			InputStream ins = null;
			try {
				URL updateURL = new URL(sUrl);
				// getInputStream sends the request and waits for the response. The inner catch
				// logs and rethrows, so an I/O failure is logged a second time by the outer catch.
				ins = updateURL.openConnection().getInputStream();
			} catch (IOException e) {
				Log.e(TAG,"Error making URL request " + e.getMessage());
				throw e;
			}

			InputStreamReader isr = new InputStreamReader(ins);
			BufferedReader in = new BufferedReader(isr,8192);
			try {

			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				if (DEBUG_LEVEL >= DEBUG_ALL) Log.i(TAG,inputLine);
				// Each line gets "\n" back, so a three-line body comes back as three
				// newline-terminated lines even if the last one had no terminator.
				buff.append(inputLine + "\n");
			} 

			} finally {
				in.close();
			}
		} catch (MalformedURLException e) {
			Log.e(TAG,"HttpRequest: MalformedURLException: " + e.toString());
			throw e;
		} catch (IOException e) {
			Log.e(TAG,"HttpRequest: IOException: " + e.toString());
			throw e;
		} catch (Exception e) {
			Log.e(TAG,"HttpRequest: Exception: " + e.toString());
			throw e;
		} 

		// Logged at debug level whatever DEBUG_LEVEL is set to.
		Log.d(TAG,buff.toString());
		return buff;
	}

	/**
	 * Works like httpRequest but goes through Apache HttpClient and answers an authentication
	 * challenge with user and pass. A URISyntaxException from toURI reaches the generic catch and
	 * is rethrown.
	 */
	public static StringBuffer httpAuthRequest(String sUrl,String user,String pass)  throws Exception{
		StringBuffer buff = new StringBuffer();
		if (DEBUG_LEVEL >= DEBUG_URLS) Log.e(TAG,"URL: " + sUrl);

		try {
			InputStream ins = null;
			try {
				URL url = new URL(sUrl);
				HttpGet httpRequest = new HttpGet(url.toURI());

				HttpClient httpclient = new DefaultHttpClient();
				// The credentials apply only to the URL's host and port. getPort returns -1 when
				// the URL has no explicit port, and AuthScope treats -1 as any port.
				UsernamePasswordCredentials creds = 
						new UsernamePasswordCredentials(user, pass);
				((AbstractHttpClient) httpclient).getCredentialsProvider().setCredentials(new AuthScope(url.getHost(), url.getPort()), creds);

				HttpResponse response = httpclient.execute(httpRequest);
				HttpEntity entity = response.getEntity();
				// BufferedHttpEntity copies the whole body into memory, so the reader below reads
				// that copy.
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
				ins = bufHttpEntity.getContent();
			} catch (IOException e) {
				Log.e(TAG,"Error making authenticated URL request " + e.getMessage());
				throw e;
			}

			InputStreamReader isr = new InputStreamReader(ins);
			BufferedReader in = new BufferedReader(isr,8192);

			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				if (DEBUG_LEVEL >= DEBUG_ALL) Log.i(TAG,inputLine);
				buff.append(inputLine + "\n");
			} 

			in.close();
		} catch (MalformedURLException e) {
			Log.e(TAG,"httpAuthRequest: MalformedURLException: " + e.toString());
			throw e;
		} catch (IOException e) {
			Log.e(TAG,"httpAuthRequest: IOException: " + e.toString());
			throw e;
		} catch (Exception e) {
			Log.e(TAG,"httpAuthRequest: Exception: " + e.toString());
			throw e;
		} 

		return buff;
	}

	// ------------------------------------------------
	// httpPost
	//  - takes a URL string, performs the http POST request, and returns a string buffer with the contents 
	// ------------------------------------------------
	public static StringBuffer httpPost(String sUrl, String data) throws Exception {
		// These lines log under the tag "tag" whatever DEBUG_LEVEL is, and they include the posted
		// data.
		Log.i("tag","HTTP POST");
		Log.i("tag","HTTP url: " + sUrl);
		Log.i("tag","HTTP data: " + data);

		StringBuffer buff = new StringBuffer();
		HttpURLConnection con = null;
		if (DEBUG_LEVEL >= DEBUG_URLS) Log.e(TAG,"URL: " + sUrl);

		try {

			URL myurl = new URL(sUrl);

			con = (HttpURLConnection) myurl.openConnection();

			con.setRequestMethod("POST");

			// Output, method and headers must all be set before connect, because they cannot be
			// changed once the connection is open.
			con.setDoOutput(true);

			// Send Post data.  
			con.setUseCaches(false);
			// this is used for a normal HTTP post request.  
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  
			con.connect();  

			// data is written as given in the platform charset, so it must already be
			// form-encoded, for example "a=1&b=two%20words".
			OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream()); 
			wr.write(data);
			wr.flush(); 

			// Reading the input stream completes the request. An error status makes getInputStream
			// throw an IOException, which is logged and rethrown.
			BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()),8192);

			String line;
			while ((line = rd.readLine()) != null) {
				buff.append(line + "\n");
				if (DEBUG_LEVEL >= DEBUG_ALL) Log.i(TAG,line);
			}
			wr.close();
			rd.close();
		} catch (MalformedURLException e) {
			Log.e(TAG,"HttpRequest: MalformedURLException: " + e.toString());
			throw e;
		} catch (IOException e) {
			Log.e(TAG,"HttpRequest: IOException: " + e.toString());
			throw e;
		} catch (Exception e) {
			Log.e(TAG,"HttpRequest: Exception: " + e.toString());
			throw e;
		}  finally {

			// Runs on success and on failure, so each call ends with its connection released.
			if (con != null) {
				con.disconnect();
			}
		}

		return buff;
	}

	/**
	 * 	https post with data appended to the host as a query string
	 * @param host
	 * @param data
	 */
	public static StringBuffer httpsPost(String host, String data)  throws Exception{

		// Combine string
		if(host != null && data != null){

			// Only spaces are escaped: data "name=John Smith" becomes host + "?name=John%20Smith".
			// If host or data is null, the URL is used unchanged.
			String s = data.replace(" ", "%20");

			host = host+"?"+s;
		}
		Log.d(TAG, host);

		StringBuffer buff = new StringBuffer();
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			// sets up parameters
			httpParameters.setParameter("http.conn-manager.max-total", new Integer(30));
			httpParameters.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
			httpParameters.setParameter("http.protocol.expect-continue", false);
			HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 15000;
			// Allows 15 seconds to connect, then 45 seconds for each wait for data.
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 45000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			// registers schemes for both http and https
			SchemeRegistry registry = new SchemeRegistry();
			// Ports 80 and 443 are used when the URL gives none; https uses HttpClient's default
			// SSL socket factory.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), 443));

			HttpParams connManParams = new BasicHttpParams();
			connManParams.setParameter("http.conn-manager.max-total", new Integer(30));
			connManParams.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
			connManParams.setParameter("http.protocol.expect-continue", false);
			HttpProtocolParams.setVersion(connManParams, HttpVersion.HTTP_1_1);
			// A SingleClientConnManager holds a single connection and is created fresh on each
			// call, so no connection is shared between calls.
			ClientConnectionManager manager = new SingleClientConnManager(connManParams, registry);

			DefaultHttpClient client = new DefaultHttpClient(manager, httpParameters);
			try {

			HttpPost httpPost = new HttpPost(host);
			// The request has no body; the data goes only in the query string.
			httpPost.addHeader("Content-Type", "text/html; charset=UTF-8");

			HttpResponse response = (HttpResponse) client.execute(httpPost);

			HttpEntity entity = response.getEntity();
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream ins = bufHttpEntity.getContent();

			InputStreamReader isr = new InputStreamReader(ins);
			BufferedReader in = new BufferedReader(isr,8192);

			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				if (DEBUG_LEVEL >= DEBUG_ALL) Log.i(TAG,inputLine);
				buff.append(inputLine + "\n");
			} 

			in.close();
			} finally {
				// Runs whether reading worked or not; on success BufferedHttpEntity has already
				// copied the body into memory.
				manager.shutdown();
			}

		} catch (UnsupportedEncodingException e) 
		{
			// These three checked exceptions are printed and rethrown; runtime exceptions pass
			// straight to the caller.
			e.printStackTrace();
			throw e;
		}catch (ClientProtocolException e) 
		{
			e.printStackTrace();
			throw e;
		}catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return buff;
	}


	/**
	 * Sends json as the body with JSON Accept and Content-type headers and returns the response
	 * unread, so the caller must consume its entity. An I/O failure returns null instead of
	 * throwing.
	 */
	public static HttpResponse httpJsonPostRequest(String uri, String json)
	{
		try {

			HttpPost httpPost = new HttpPost(uri);
			StringEntity se = new StringEntity(json);

			httpPost.setEntity(se);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");

			DefaultHttpClient client = new DefaultHttpClient();
			HttpResponse response = client.execute(httpPost);

			return response;
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (ClientProtocolException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Posts the xml string as a form field over https and returns the response body
	 * @param host
	 * @param xmlString
	 * @return
	 */
	public static String httpsXMLPostRequestWithSLL(String host, String xmlString) 
	{

		// Uses the same client setup as httpsPost but sends the XML as the single form field
		// "xml", which UrlEncodedFormEntity percent-encodes, so "<req/>" becomes the body
		// xml=%3Creq%2F%3E.
		StringBuffer buff = new StringBuffer();
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			// sets up parameters
			httpParameters.setParameter("http.conn-manager.max-total", new Integer(30));
			httpParameters.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
			httpParameters.setParameter("http.protocol.expect-continue", false);
			HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 15000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) 
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 45000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			// registers schemes for both http and https
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), 443));

			HttpParams connManParams = new BasicHttpParams();
			connManParams.setParameter("http.conn-manager.max-total", new Integer(30));
			connManParams.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));
			connManParams.setParameter("http.protocol.expect-continue", false);
			HttpProtocolParams.setVersion(connManParams, HttpVersion.HTTP_1_1);

			ClientConnectionManager manager = new SingleClientConnManager(connManParams, registry);
			//for ssl connection
			DefaultHttpClient client = new DefaultHttpClient(manager, httpParameters);
			try {

			HttpPost httpPost = new HttpPost(host);

			httpPost.addHeader("Accept", "text/xml");

			httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = (HttpResponse) client.execute(httpPost);

			HttpEntity entity = response.getEntity();
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream ins = bufHttpEntity.getContent();

			InputStreamReader isr = new InputStreamReader(ins);
			BufferedReader in = new BufferedReader(isr,8192);

			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				if (DEBUG_LEVEL >= DEBUG_ALL) Log.i(TAG,inputLine);
				buff.append(inputLine + "\n");
			} 
			in.close();
			} finally {
				manager.shutdown();
			}

		}catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}catch (ClientProtocolException e) 
		{
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}

		// Failures are only printed, so the caller gets an empty string or the lines read before
		// the error, never null.
		return buff.toString();
	}

	// ------------------------------------------------
	// httpXMLPostRequest
	//  - send request to url and get string
	// ------------------------------------------------
	public static String httpXMLPostRequest(String host, String xmlString){

		// Sends the same form post as httpsXMLPostRequestWithSLL but with a default
		// DefaultHttpClient, so there are no explicit timeouts and the client is not shut down
		// here.
		StringBuffer buff = new StringBuffer();
		try
		{
			// create HttpClient
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(host);
			httpPost.addHeader("Accept", "text/xml");

			httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("xml", xmlString));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = (HttpResponse) httpclient.execute(httpPost);

			HttpEntity entity = response.getEntity();
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
			InputStream ins = bufHttpEntity.getContent();

			InputStreamReader isr = new InputStreamReader(ins);
			BufferedReader in = new BufferedReader(isr,8192);

			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				if (DEBUG_LEVEL >= DEBUG_ALL) Log.i(TAG,inputLine);
				buff.append(inputLine + "\n");
			} 

			in.close();

		}catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}catch (ClientProtocolException e) 
		{
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}

		return buff.toString();

	}

	/**
	 * Writes jsonString to the cached SSL socket and returns the first reply line, or null after
	 * an I/O failure. host and port are used only when no socket is cached; later calls reuse the
	 * open socket whatever host they pass.
	 */
	public static String sendUsingSSLSocket(String host, int port, String jsonString) {

		SocketFactory sf = SSLSocketFactory.getDefault();
		String retVal = null;
		try {

			if (_sslSocket == null)
			{
				Log.i(TAG, "----------------------  Create SSL Socket ----------------------");
				_sslSocket = (SSLSocket) sf.createSocket( host, port );
			}

			HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
			// getSession does the handshake if it has not happened yet. If the certificate does
			// not match host, the SSLHandshakeException is caught as an IOException, logged, and
			// the method returns null.
			_sslSession = _sslSocket.getSession();
			if (!hv.verify(host, _sslSession)) {
				throw new SSLHandshakeException("Expected " + host + ", found " + _sslSession.getPeerPrincipal());	
			}

			if ( _sslSocket == null ) {

				Log.e(TAG, "Failed to open SSL Socket");
			}
			else
			{
				Log.d(TAG, _sslSocket.toString());
			}

			DataOutputStream dataOutputStream = new DataOutputStream(_sslSocket.getOutputStream());
			DataInputStream dataInputStream = new DataInputStream(_sslSocket.getInputStream());

			// The bytes are sent exactly as given in the platform charset, and no terminator is
			// added.
			byte[] bytes = jsonString.getBytes();

			dataOutputStream.write (bytes, 0, bytes.length);
			dataOutputStream.flush();

			// Blocks until the server sends a full line or closes the stream; an error leaves the
			// socket cached for the next call.
			retVal = convertSingleLineStreamToString(dataInputStream);

		} catch ( UnknownHostException e ) {
			Log.e(TAG, "UnknownHostException: " + e.toString());

		} catch ( IOException e ) {
			Log.e(TAG, "IOException: " + e.toString());
		}

		return retVal;
	}


	/**
	 * Shared by every caller in the process; set on the first send and cleared only by
	 * closeSSLSocket.
	 */
	private static SSLSocket _sslSocket = null;
	private static SSLSession _sslSession = null;

	/**
	 * Closing the socket and nulling both fields makes the next sendUsingSSLSocket open a new
	 * connection and handshake again.
	 */
	public static void closeSSLSocket() {

		Log.i(TAG, "----------------------  close SSL Socket ----------------------");
		try {
			if (_sslSocket != null)
			{
				_sslSocket.close();
			}
			_sslSocket = null;
			_sslSession = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns only the first line, decoded as UTF-8 and without its terminator; a null stream or
	 * one already at its end gives "".
	 */
	public static String convertSingleLineStreamToString(InputStream is) throws IOException
	{
		String outString = "";
		if (is != null)
		{

			StringBuilder sb = new StringBuilder();
			String line;
			try
			{
				// Reads a single line from the Server.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

				if ( (line = reader.readLine()) != null)
				{

					sb.append(line);
					// Prints to standard output whatever DEBUG_LEVEL is set to.
					System.out.println("MESSAGE>> " + line);

				}
			}

			finally
			{

				// the stream stays open: closing it would close the cached SSL socket

			}
			outString = sb.toString();

		}     

		return outString;

	}
}
