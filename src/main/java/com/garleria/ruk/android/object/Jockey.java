package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A jockey, part of a RaceEntry and serialised with it by Gson.
 */
public class Jockey {

	@SerializedName("id")
	public String id;

	@SerializedName("name")
	public String name;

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
	public void setFormSummaryList(List<FormSummary> formSummaryList) {
		this.formSummaryList = formSummaryList;
	}
}
