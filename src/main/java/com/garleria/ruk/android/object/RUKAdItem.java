/*
 * Gson mapping for one advert entry. It holds an id, a race id, a start and end date kept as
 * unparsed Strings, three image slots each with logged-in and logged-out variants, matching tap
 * actions and a status.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class RUKAdItem 
{
	@SerializedName("id")
	public String id;
	
	@SerializedName("race_id")
	public String race_id;
	
	/**
	 * Dates stay as raw Strings; Gson does no parsing or format check when it fills them.
	 */
	@SerializedName("start_date")
	public String start_date;
	
	@SerializedName("end_date")
	public String end_date;
	
	@SerializedName("android_image_1_logged_in")
	public String android_image_1_logged_in;
	
	@SerializedName("android_image_1_logged_out")
	public String android_image_1_logged_out;
	
	@SerializedName("android_image_2_logged_in")
	public String android_image_2_logged_in;
	
	@SerializedName("android_image_2_logged_out")
	public String android_image_2_logged_out;
	
	@SerializedName("android_image_3_logged_in")
	public String android_image_3_logged_in;
	
	@SerializedName("android_image_3_logged_out")
	public String android_image_3_logged_out;
	
	@SerializedName("tapaction_1_login")
	public String tapaction_1_login;
	
	@SerializedName("tapaction_1_logout")
	public String tapaction_1_logout;
	
	@SerializedName("tapaction_2_login")
	public String tapaction_2_login;
	
	@SerializedName("tapaction_2_logout")
	public String tapaction_2_logout;
	
	@SerializedName("tapaction_3_login")
	public String tapaction_3_login;
	
	@SerializedName("tapaction_3_logout")
	public String tapaction_3_logout;
	
	@SerializedName("status")
	public String status;
}
