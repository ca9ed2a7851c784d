/*
 * Gson mapping of a register-account reply body: error fields and a set of header-style
 * parameters. The inner class maps keys spelled like HTTP headers, such as Content-Type and
 * Location, onto plain fields, and it can render itself back to JSON.
 */
package com.garleria.ruk.android.object;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class PlayTechRegisterPaymentMethodAccountResponseData {
	
	public class PlayTechRegisterPaymentMethodAccountResponseDataHeaderParameters
	{
		
		/**
		 * Serialized names contain hyphens and capitals that Java field names cannot hold, so the
		 * annotations carry the exact keys.
		 */
		@SerializedName("Server")
		public String _server;
		
		@SerializedName("Content-Type")
		public String _contentType;
		
		@SerializedName("X-Redirect-Content")
		public String _xRedirectContent;
		
		@SerializedName("Location")
		public String _location;
		
		@SerializedName("X-Redirect-Method")
		public String _xRedirectMethod;
		
		@SerializedName("X-Redirect-ContentType")
		public String _xRedirectContentType;
		
		public String toString()
		{
			String json = "";
			
			try
			{	
				GsonBuilder builder = new GsonBuilder();
		        Gson gson = builder.create();
		        json = gson.toJson(this);
			}
			catch(Exception e)
			{
			    e.printStackTrace();
			}
			return json;
		}
		
	}
	
	@SerializedName("errorCode")
	public String _errorCode;
	
	@SerializedName("errorMessage")
	public String _errorMessage;
	
	@SerializedName("headerParameters")
	public PlayTechRegisterPaymentMethodAccountResponseDataHeaderParameters _headerParameters;

}
