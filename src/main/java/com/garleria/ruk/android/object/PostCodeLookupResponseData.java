/*
 * Gson mapping for one address record from a postcode lookup. Each field is bound to its JSON key
 * by @SerializedName, so the Java names with leading underscores can differ from the wire names.
 * All fields are public Strings except two ints. Keys missing from the JSON leave the Strings
 * null.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;

public class PostCodeLookupResponseData 
{
	@SerializedName("BuildingName")
	public String _BuildingName;		// Building Name	
	
	@SerializedName("Department")
	public String _Department;
	
	@SerializedName("PoBox")
	public String _PoBox;
	
	@SerializedName("SubBuilding")
	public String _SubBuilding;			// Sub-building Name	
	
	@SerializedName("BuildingNumber")
	public String _BuildingNumber;		// Building Number	
	
	@SerializedName("DependentLocality")
	public String _DependentLocality;	// Dependent Locality	
	
	@SerializedName("DoubleDependentLocality")
	public String _DoubleDependentLocality;
	
	@SerializedName("PrimaryStreet")
	public String _PrimaryStreet;
	
	@SerializedName("PrimaryStreetName") // Primary Street name
	public String _PrimaryStreetName;	
	
	@SerializedName("PrimaryStreetType")
	public String _PrimaryStreetType;
	
	@SerializedName("SecondaryStreet")
	public String _SecondaryStreet;
	
	@SerializedName("SecondaryStreetName")
	public String _SecondaryStreetName;
	
	@SerializedName("SecondaryStreetType")
	public String _SecondaryStreetType;
	
	@SerializedName("PostTown")
	public String _PostTown;			// Post Town	
	
	@SerializedName("County")
	public String _County;				// County	
	
	@SerializedName("Postcode")
	public String _Postcode;			// Postcode	
	
	/**
	 * Parsed as int, so a missing key yields 0 rather than null, and a value Gson cannot read as a
	 * number makes the whole parse fail.
	 */
	@SerializedName("Udprn")
	public int _Udprn;					// UDPRN	
	
	@SerializedName("Mailsort")
	public int _Mailsort;				// Mailsort	
	
	@SerializedName("CountryName")
	public String _CountryName;			// Country name	
	
	@SerializedName("Company")
	public String _Company;
	
	@SerializedName("Barcode")
	public String _Barcode;
	
	@SerializedName("DeliveryPointSuffix")
	public String _DeliveryPointSuffix;
	
	/**
	 * Line1 to Line5 are kept as separate fields exactly as received; nothing in this class joins
	 * them into one address.
	 */
	@SerializedName("Line1")
	public String _Line1;
	
	@SerializedName("Line2")
	public String _Line2;
	
	@SerializedName("Line3")
	public String _Line3;
	
	@SerializedName("Line4")
	public String _Line4;
	
	@SerializedName("Line5")
	public String _Line5;
	
	/**
	 * Resolution, Type, Description, Cause and Error are read into the same object as the address
	 * keys, so a consumer can check them on any record.
	 */
	@SerializedName("Resolution")
	public String _Resolution;
	
	@SerializedName("Type")
	public String _Type;
	
	@SerializedName("Description")
	public String _Description;
	
	@SerializedName("Cause")
	public String _Cause;
	
	@SerializedName("Error")
	public String _Error;
}
