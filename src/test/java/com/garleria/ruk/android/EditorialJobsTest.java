package com.garleria.ruk.android;

import android.app.Activity;
import android.widget.ListView;

import com.garleria.ruk.android.activity.HomeActivity;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditorialJobsTest {

	@Before
	public void setUp() throws Exception {
		Host.boot();
	}

	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		long t = System.currentTimeMillis();
		Activity a = Host.follow(Host.launch(Host.intentFor(null)), 5000, x -> x instanceof HomeActivity);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		a = Host.follow(a, 8000, x -> x instanceof HomeActivity);
		System.out.println("HOME after " + (System.currentTimeMillis() - t) + " " + a);
		a.findViewById(R.id.more_button).performClick();
		a = Host.follow(a, 3000, x -> false);
		System.out.println("MORE " + a + Host.texts(a.getWindow().getDecorView()));
		a.findViewById(R.id.more_news_button).performClick();
		a = Host.follow(a, 5000, x -> false);
		ListView l = a.findViewById(R.id.news_list);
		System.out.println("NEWS " + a + " " + (l.getAdapter() == null ? -1 : l.getAdapter().getCount()));
	}
}
