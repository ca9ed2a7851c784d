/*
 * Gson target holding the list of address records found under the JSON key data; the list is null
 * if that key is missing.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PostCodeLookupResponse 
{
	@SerializedName("data")
	public ArrayList<PostCodeLookupResponseData> _data;
}
