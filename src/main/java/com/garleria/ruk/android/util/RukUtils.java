package com.garleria.ruk.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garleria.ruk.android.activity.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Small helpers shared by the screens: network state, dates in the form the content server's
 * URLs take (yyyy-MM-dd), and display text.
 */
public class RukUtils {

	public static final String TAG = "RukUtils";

	/**
	 * True when the device has a connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The drawable as a Bitmap; a drawable that is not already a bitmap is drawn at its own size.
	 */
	public static Bitmap loadBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Today as yyyy-MM-dd, e.g. "2014-03-05".
	 */
	public static String getDate() {
		return getDate(new Date());
	}

	public static String getDate(Date date) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}

	/**
	 * Today moved by relativeDay days as yyyy-MM-dd: -1 is yesterday, 1 tomorrow.
	 */
	public static String getDate(int relativeDay) {
		return getDate(getRelativeDay(relativeDay));
	}

	/**
	 * The results screen's label for a day: "Today", "Yesterday", or e.g. "Monday 03 Mar".
	 */
	public static String getResultsDisplayDate(int relativeDay) {
		if (relativeDay == 0) {
			return "Today";
		} else if (relativeDay == -1) {
			return "Yesterday";
		}
		DateFormat df = new SimpleDateFormat("EEEE dd MMM");
		return df.format(getRelativeDay(relativeDay));
	}

	private static Date getRelativeDay(int relativeDay) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, relativeDay);
		return cal.getTime();
	}

	/**
	 * A finishing place as text: "1" gives "1st", "2" "2nd", "3" "3rd", "11" "11th", "22" "22nd".
	 * Text that is not a whole number is returned as given.
	 */
	public static String getPlaceString(String place) {
		int n;
		try {
			n = Integer.parseInt(place.trim());
		} catch (Exception e) {
			return place;
		}
		String suffix = "th";
		if (n % 100 < 11 || n % 100 > 13) {
			switch (n % 10) {
			case 1: suffix = "st";
				break;
			case 2: suffix = "nd";
				break;
			case 3: suffix = "rd";
				break;
			}
		}
		return n + suffix;
	}

	/**
	 * Seconds as hh:mm:ss, e.g. 3725 gives "01:02:05".
	 */
	public static String formatIntoHHMMSS(int secs) {
		int hours = secs / 3600;
		int minutes = (secs % 3600) / 60;
		int seconds = secs % 60;
		return String.format("%02d:%02d:%02d", hours, minutes, seconds);
	}

	/**
	 * The star image for a rating of 0 to 5 stars; other values show no stars.
	 */
	public static int getVideoRatingImage(int rating) {
		switch (rating) {
		case 1: return R.drawable.one_star;
		case 2: return R.drawable.two_star;
		case 3: return R.drawable.three_star;
		case 4: return R.drawable.four_star;
		case 5: return R.drawable.five_star;
		default: return R.drawable.zero_star;
		}
	}
}
