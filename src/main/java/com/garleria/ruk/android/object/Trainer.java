/*
 * Gson serialises this class through its annotated public fields. Only id and name have accessors
 * that a caller can read back; countryCode and formSummaryList have setters only, though the
 * public fields still expose them.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A trainer, part of a RaceEntry and serialised with it by Gson.
 */
public class Trainer {

	@SerializedName("id")
	public String id;

	@SerializedName("name")
	public String name;

	/**
	 * The annotation fixes the JSON key to "countryCode", the same as the field name.
	 */
	@SerializedName("countryCode")
	public String countryCode;

	@SerializedName("formSummaryList")
	public List<FormSummary> formSummaryList;

	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	public void setFormSummaryList(List<FormSummary> formSummaryList) {
		this.formSummaryList = formSummaryList;
	}
}
