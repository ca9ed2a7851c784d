package com.garleria.ruk.android;

import android.app.Activity;
import android.widget.ListView;

import com.garleria.ruk.android.activity.*;
import com.garleria.ruk.android.format.GetTodaysTipsParser;
import com.garleria.ruk.android.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class I7ScratchTest {
	@Test
	public void scratch() throws Exception {
		Host.boot();
		EditorialJobsTest.prefs().edit().clear().commit();
		RukActivity.waysToWatchMap = null;
		RukActivity.setWaysContent = true; // as if the first load failed
		Activity menu = EditorialJobsTest.menu();
		Activity a = EditorialJobsTest.open(menu, R.id.more_ways_button, WaysToWatchActivity.class);
		a.findViewById(R.id.watch_freeview).performClick();
		System.out.println("S1 toast=" + ShadowToast.getTextOfLatestToast() + " now=" + a);
		a = EditorialJobsTest.run(a, x -> RukActivity.waysToWatchMap != null);
		a.findViewById(R.id.watch_freeview).performClick();
		a = EditorialJobsTest.run(a, WaysDetailActivity.class::isInstance);
		System.out.println("S2 " + a + EditorialJobsTest.screen(a) + " options visible=" + a.findViewById(R.id.options_frame).getVisibility());
		a.findViewById(R.id.action_button).performClick();
		System.out.println("S3 started=" + Shadows.shadowOf(a).peekNextStartedActivity());
		// news detail
		a = EditorialJobsTest.open(menu, R.id.more_news_button, NewsActivity.class);
		a = EditorialJobsTest.tap(a, R.id.news_list, 0, DisplayNewsActivity.class);
		System.out.println("S4 " + EditorialJobsTest.page(a, R.id.news_view));
		a = EditorialJobsTest.open(menu, R.id.more_tipsters_button, TipstersActivity.class);
		System.out.println("S5 " + EditorialJobsTest.screen(a));
		a = EditorialJobsTest.tap(a, R.id.tipsters_list, 0, DisplayTipActivity.class);
		System.out.println("S6 " + EditorialJobsTest.page(a, R.id.tipster_view));
		a = EditorialJobsTest.open(menu, R.id.more_todaystips_button, TodaysTipsActivity.class);
		System.out.println("S7 " + EditorialJobsTest.screen(a));
		System.out.println("S8 empty=" + new GetTodaysTipsParser().parseTipsters("<Tips></Tips>"));
		a = EditorialJobsTest.open(menu, R.id.video_button, VideoActivity.class);
		a = EditorialJobsTest.run(a, x -> ((ListView) x.findViewById(R.id.video_list)).getAdapter() != null);
		System.out.println("S9 " + EditorialJobsTest.screen(a));
		EditorialJobsTest.tap(a, R.id.video_list, 0, VideoActivity.class);
		System.out.println("S10 started=" + Shadows.shadowOf(a).peekNextStartedActivity());
	}
}
