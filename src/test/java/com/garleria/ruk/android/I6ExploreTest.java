package com.garleria.ruk.android;

import static com.garleria.ruk.android.RacingJobsTest.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.garleria.ruk.android.activity.*;
import com.garleria.ruk.android.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class I6ExploreTest {
	@Test
	public void explore() throws Exception {
		Host.boot();
		Activity a = raceCard();
		tapRow(a, R.id.race_details_list, "Velvet Rope");
		a = until(a, DisplayFutureRaceEntryActivity.class, "Velvet Rope");
		RukActivity._isBettingAllowed = -1;
		a.findViewById(R.id.horse_odds_button).performClick();
		Location york = new Location(LocationManager.GPS_PROVIDER);
		york.setLatitude(53.96);
		york.setLongitude(-1.08);
		shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(york);
		Host.follow(a, 10000, now -> RukActivity._isBettingAllowed >= 0);
		System.out.println("ALLOWED " + RukActivity._isBettingAllowed);
		a.findViewById(R.id.horse_odds_button).performClick();
		a = Host.follow(a, 3000, x -> false);
		System.out.println("GB TAP " + a);
	}
}
