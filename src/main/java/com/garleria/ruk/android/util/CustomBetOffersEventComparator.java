/*
 * Sorts bet offers whose _id equals CoralConstants.getPriceBombTypeId() ahead of all others; every
 * other pair compares as equal, so a stable sort keeps their existing order.
 */
package com.garleria.ruk.android.util;

import com.garleria.ruk.android.CoralConstants;
import com.garleria.ruk.android.object.BetOffersType;

import java.util.Comparator;

public class CustomBetOffersEventComparator implements Comparator<BetOffersType>{

	@Override
	public int compare(BetOffersType event1, BetOffersType event2) {
		return (event1._id == CoralConstants.getPriceBombTypeId())? ((event2._id == CoralConstants.getPriceBombTypeId())? 0: -1): (event2._id == CoralConstants.getPriceBombTypeId())? 1:0;
	}
}
