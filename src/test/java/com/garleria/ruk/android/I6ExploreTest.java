package com.garleria.ruk.android;

import static com.garleria.ruk.android.RacingJobsTest.*;

import android.app.Activity;
import android.widget.ListView;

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
		Activity a = home();
		a.findViewById(R.id.race_card_button).performClick();
		a = until(a, RaceCardActivity.class, "ASCOT");
		tapRow(a, R.id.meeting_list, "ASCOT");
		a = until(a, DisplayMeetingForecastActivity.class, "Cheapside Handicap");
		tapRow(a, R.id.race_summary_list, "Cheapside Handicap");
		a = Host.follow(a, 4000, x -> false);
		System.out.println("RUNRACE " + a + screen(a));
		a.findViewById(R.id.next_button).performClick();
		a = Host.follow(a, 4000, x -> false);
		System.out.println("RUNRACE-NEXT " + a + screen(a));
		a.findViewById(R.id.more_button).performClick();
		a = until(a, MoreActivity.class, "Courses");
		a.findViewById(R.id.more_courses_button).performClick();
		a = until(a, CoursesActivity.class, "Musselburgh");
		tapRow(a, R.id.course_list, "Musselburgh");
		a = until(a, DisplayCourseActivity.class, "Musselburgh");
		a.findViewById(R.id.course_results_button).performClick();
		a = Host.follow(a, 4000, x -> false);
		System.out.println("MUSS DATES " + screen(a));
		((ListView) a.findViewById(R.id.course_dates_list)).performItemClick(null, 0, 0);
		a = Host.follow(a, 4000, x -> false);
		System.out.println("MUSS DAY " + a + screen(a));
		a = results(1, "KEMPTON");
		tapRow(a, R.id.results_list, "KEMPTON");
		a = until(a, DisplayMeetingResultsActivity.class, "Quiet Storm (1)");
		tapRow(a, R.id.race_summary_list, "Quiet Storm (1)");
		a = Host.follow(a, 4000, x -> false);
		System.out.println("NR RACE " + a + screen(a));
		a.findViewById(R.id.prev_button).performClick();
		a = Host.follow(a, 4000, x -> false);
		System.out.println("PU RACE " + a + screen(a));
	}
}
