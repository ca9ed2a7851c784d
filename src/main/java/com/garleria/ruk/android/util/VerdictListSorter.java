/*
 * Orders race entries ascending by predicted win position, so position 1 comes before 3 (1 - 3 =
 * -2).
 */
package com.garleria.ruk.android.util;

import android.util.Log;

import com.garleria.ruk.android.object.RaceEntry;

import java.util.Comparator;

public class VerdictListSorter implements Comparator<RaceEntry> {

	public static final String TAG = "VerdictListSorter";
	
	@Override
	public int compare(RaceEntry re1, RaceEntry re2) {
		
		// Entries whose position is missing or not a number count as 0 and sort first.
		int val1 = 0, val2 = 0;
		try {
			val1 = Integer.parseInt(re1.getExpectation().getPredictor().getPositionWin());
		} catch (Exception e) {
			Log.w(TAG, "Error getting win position for comparator: "+e.toString());
		}
		try {
			val2 = Integer.parseInt(re2.getExpectation().getPredictor().getPositionWin());
			
		} catch (Exception e) {
			Log.w(TAG, "Error getting win position for comparator: "+e.toString());
		}
		
		return val1-val2;
	}

}
