/*
 * Each @SerializedName key is the same as its field name, so Gson reads and writes JSON keys
 * identical to the field names. The public fields and the accessors refer to the same storage, so
 * a change made either way is seen both ways. Nested objects and lists are stored by reference
 * exactly as given.
 */
package com.garleria.ruk.android.object;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A horse, part of a RaceEntry and serialised with it by Gson. Fields are public and also
 * have accessors.
 */
public class Horse {

	/**
	 * The annotation fixes the JSON key to "id". If the field is renamed while the annotation
	 * stays, the serialised form does not change.
	 */
	@SerializedName("id")
	public String id;

	@SerializedName("name")
	public String name;

	@SerializedName("snapshot")
	public String snapshot;

	@SerializedName("horseDetails")
	public HorseDetails horseDetails;

	@SerializedName("breeding")
	public Breeding breeding;

	/**
	 * Both lists hold FormSummary rows. If the JSON has no such key, Gson leaves the list null
	 * rather than empty, so readers must check for null.
	 */
	@SerializedName("formSummaryList")
	public List<FormSummary> formSummaryList;

	@SerializedName("goingSummaryList")
	public List<FormSummary> goingSummaryList;

	@SerializedName("recentForm")
	public RecentForm recentForm;

	/**
	 * The id has a setter but no getter here. It can still be read through the public field.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSnapshot() {
		return snapshot;
	}
	public void setSnapshot(String snapshot) {
		this.snapshot = snapshot;
	}
	public HorseDetails getHorseDetails() {
		return horseDetails;
	}
	public void setHorseDetails(HorseDetails horseDetails) {
		this.horseDetails = horseDetails;
	}
	public Breeding getBreeding() {
		return breeding;
	}
	public void setBreeding(Breeding breeding) {
		this.breeding = breeding;
	}
	public List<FormSummary> getFormSummaryList() {
		return formSummaryList;
	}
	public void setFormSummaryList(List<FormSummary> formSummaryList) {
		this.formSummaryList = formSummaryList;
	}
	public List<FormSummary> getGoingSummaryList() {
		return goingSummaryList;
	}
	public void setGoingSummaryList(List<FormSummary> goingSummaryList) {
		this.goingSummaryList = goingSummaryList;
	}
	public RecentForm getRecentForm() {
		return recentForm;
	}
	public void setRecentForm(RecentForm recentForm) {
		this.recentForm = recentForm;
	}
}
