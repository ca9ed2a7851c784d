/*
 * Wraps a list of past form races behind a getter and setter; the list is null until set.
 */
package com.garleria.ruk.android.object;

import java.util.List;

public class RecentForm {
	private List<RecentFormRace> formList;

	public List<RecentFormRace> getFormList() {
		return formList;
	}

	public void setFormList(List<RecentFormRace> formList) {
		this.formList = formList;
	}
	
}
