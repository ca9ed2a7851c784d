/*
 * Turns the running device's API level, read from Build.VERSION.SDK_INT, into one of the twenty
 * constants through a single switch; any level without a case, including every level above
 * KITKAT_WATCH, yields null.
 */
package com.garleria.ruk.android;

import android.os.Build;

public enum AndroidCodeNames {
	BASE, BASE_1, CUPCAKE, DONUT, ECLAIR, ECLAIR_MR1, ECLAIR_MR2, FROYO, GINGERBREAD, GINGERBREAD_MR1, HONEYCOMB, HONEYCOMB_MR1, HONEYCOMB_MR2, ICE_CREAM_SANDWICH, ICE_CREAM_SANDWICH_MR1, JELLY_BEAN, JELLY_BEAN_MR1, JELLY_BEAN_MR2, KITKAT, KITKAT_WATCH;
	
	/**
	 * Maps the running API level to its code name; null for levels not listed.
	 */
	public static AndroidCodeNames getCodename() {
	    switch (android.os.Build.VERSION.SDK_INT) {
	    case Build.VERSION_CODES.BASE: 					return BASE;
	    case Build.VERSION_CODES.BASE_1_1: 				return BASE_1;
	    case Build.VERSION_CODES.CUPCAKE: 				return CUPCAKE;
	    case Build.VERSION_CODES.DONUT: 				return DONUT;
	    case Build.VERSION_CODES.ECLAIR: 				return ECLAIR;
	    // From here the enum names run one step ahead of the platform constants: ECLAIR_0_1
	    // returns ECLAIR_MR1 and the platform's ECLAIR_MR1 returns ECLAIR_MR2, so code comparing
	    // against these values must use the enum's naming.
	    case Build.VERSION_CODES.ECLAIR_0_1: 			return ECLAIR_MR1;
	    case Build.VERSION_CODES.ECLAIR_MR1: 			return ECLAIR_MR2;
	    case Build.VERSION_CODES.FROYO: 				return FROYO;
	    case Build.VERSION_CODES.GINGERBREAD: 			return GINGERBREAD;
	    case Build.VERSION_CODES.GINGERBREAD_MR1: 		return GINGERBREAD_MR1;
	    case Build.VERSION_CODES.HONEYCOMB: 			return HONEYCOMB;
	    case Build.VERSION_CODES.HONEYCOMB_MR1: 		return HONEYCOMB_MR1;
	    case Build.VERSION_CODES.HONEYCOMB_MR2: 		return HONEYCOMB_MR2;
	    case Build.VERSION_CODES.ICE_CREAM_SANDWICH: 	return ICE_CREAM_SANDWICH;
	    case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:return ICE_CREAM_SANDWICH_MR1;
	    case Build.VERSION_CODES.JELLY_BEAN:        	return JELLY_BEAN;
	    case Build.VERSION_CODES.JELLY_BEAN_MR1:    	return JELLY_BEAN_MR1;
	    case Build.VERSION_CODES.JELLY_BEAN_MR2:    	return JELLY_BEAN_MR2;
	    case Build.VERSION_CODES.KITKAT:    			return KITKAT;
	    case Build.VERSION_CODES.KITKAT_WATCH:    		return KITKAT_WATCH;
	    }
	    // Reached only when no case matched, so every caller must handle a null result.
	    return null;
	}

}
