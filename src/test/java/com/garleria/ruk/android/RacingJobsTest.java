package com.garleria.ruk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garleria.ruk.android.activity.HomeActivity;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Jobs 4 to 11: race cards, a race card, a runner, courses, results, a race's result, the iCard. */
@RunWith(RobolectricTestRunner.class)
public class RacingJobsTest {

	@Before
	public void setUp() throws Exception {
		Host.boot();
	}

	/** The texts that the screen shows, all the rows of its lists included. */
	static List<String> screen(Activity a) {
		List<String> texts = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			ListAdapter adapter = ((ListView) v).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				collect(adapter.getView(i, null, (ListView) v), texts);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
	}

	/** Runs the app until a screen of the given type shows the text. */
	static Activity until(Activity from, Class<?> type, String text) throws Exception {
		Activity a = Host.follow(from, 20000, now -> type.isInstance(now) && screen(now).contains(text));
		assertTrue(type.getSimpleName() + " should show " + text + ", shows " + a + " " + screen(a), type.isInstance(a) && screen(a).contains(text));
		return a;
	}

	static Activity home() throws Exception {
		return Host.follow(Host.launch(Host.intentFor(null)), 30000, a -> a instanceof HomeActivity);
	}

	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		long t = System.currentTimeMillis();
		Activity a = Host.follow(Host.launch(Host.intentFor(null)), 8000, x -> x instanceof HomeActivity);
		System.out.println("AFTER 8s " + a);
		org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		a = Host.follow(a, 8000, x -> x instanceof HomeActivity);
		System.out.println("HOME after " + (System.currentTimeMillis() - t) + " " + a + " " + screen(a));
		a.findViewById(R.id.race_card_button).performClick();
		a = Host.follow(a, 10000, now -> false);
		System.out.println("CARDS " + a + " " + screen(a));
		t = System.currentTimeMillis();
		a = home();
		System.out.println("HOME2 after " + (System.currentTimeMillis() - t) + " " + a);
	}
}
