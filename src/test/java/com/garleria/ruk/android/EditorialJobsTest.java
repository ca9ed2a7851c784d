/*
 * Robolectric tests that drive the app's editorial screens as a user would, reached from the
 * launcher through the home screen and the More menu, and check what each screen shows: texts
 * gathered from its views and list adapters, the HTML loaded into web views, loading overlays,
 * toasts, alert dialogs and the "SHARED_PREF" preferences. Each test starts from the launcher
 * after setUp has reset the host and the app's cached state. The run helper is the one wait that
 * open, tap, shows and logIn build on: it repeatedly idles the main looper until a screen
 * satisfies a condition. The video test turns the paid flag on in AccountServer and always turns
 * it off again in a finally block.
 */
package com.garleria.ruk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.garleria.ruk.android.activity.DisplayNewsActivity;
import com.garleria.ruk.android.activity.DisplayRaceForecastActivity;
import com.garleria.ruk.android.activity.DisplayTipActivity;
import com.garleria.ruk.android.activity.HomeActivity;
import com.garleria.ruk.android.activity.MoreActivity;
import com.garleria.ruk.android.activity.NewsActivity;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RUKAccountActivity;
import com.garleria.ruk.android.activity.RUKLiveVideActivity;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.activity.TipstersActivity;
import com.garleria.ruk.android.activity.TodaysTipsActivity;
import com.garleria.ruk.android.activity.VideoActivity;
import com.garleria.ruk.android.activity.WaysDetailActivity;
import com.garleria.ruk.android.activity.WaysToWatchActivity;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.start.Host;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import stubs.AccountServer;

/** News, tipsters, today's tips, ways to watch, video and live stream, account. */
@RunWith(RobolectricTestRunner.class)
public class EditorialJobsTest {

	@Before
	public void setUp() throws Exception {
		Host.boot();
		// a fresh start: signed out, nothing cached
		prefs().edit().clear().commit();
		// waysToWatch waits for this map to become non-null, so a map left by an earlier run would
		// end that wait before this test loads anything.
		RukActivity.waysToWatchMap = null;
		RukActivity.setWaysContent = false;
	}

	/** Runs the app (its delayed posts too) until the screen satisfies the condition. */
	static Activity run(Activity from, Predicate<Activity> until) throws Exception {
		// Each check first advances the main looper 300 ms, so runnables posted with a delay
		// inside that window run before the condition is tested; the condition gets whatever
		// activity Host.follow passes, which may be a newer screen than from.
		return Host.follow(from, 20000, a -> {
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			return until.test(a);
		});
	}

	/** From the launcher to the More menu. */
	static Activity menu() throws Exception {
		// A null name asks Host.intentFor for the launcher intent, which passes through the splash
		// before HomeActivity resumes.
		Activity a = run(Host.launch(Host.intentFor(null)), x -> x instanceof HomeActivity);
		a.findViewById(R.id.more_button).performClick();
		return run(a, x -> x instanceof MoreActivity);
	}

	/** Taps the button and runs the app until a screen of the type shows. */
	static Activity open(Activity from, int button, Class<?> type) throws Exception {
		from.findViewById(button).performClick();
		// isInstance also accepts subclasses of the type; when type is the class of from, the wait
		// can end on the first check.
		return run(from, type::isInstance);
	}

	/** The texts that the screen shows, its list rows included. */
	static List<String> screen(Activity a) {
		List<String> texts = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), texts);
		return texts;
	}

	/**
	 * A view that is INVISIBLE or GONE is skipped with its whole subtree, so text under a hidden
	 * overlay is not collected.
	 */
	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// A list's rows are built from its adapter, one per item, so rows that are off-screen or
		// not yet laid out count too; the ListView's own children are not walked, so rows are
		// never counted twice. A ListView with no adapter falls through to the plain ViewGroup
		// branch.
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			for (int i = 0; i < ((ListView) v).getAdapter().getCount(); i++) {
				texts.addAll(Host.texts(((ListView) v).getAdapter().getView(i, null, (ListView) v)));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		} else {
			texts.addAll(Host.texts(v));
		}
	}

	static Activity shows(Activity a, String text) throws Exception {
		a = run(a, x -> screen(x).contains(text));
		// run can end without the text appearing; the assertion then fails with every text the
		// screen shows in the message.
		assertTrue(a + " should show " + text + ": " + screen(a), screen(a).contains(text));
		return a;
	}

	static Activity tap(Activity a, int list, int row, Class<?> type) throws Exception {
		ListView l = a.findViewById(list);
		// The row view passed to performItemClick is freshly built from the adapter, and the row
		// index serves as both position and id.
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
		return run(a, type::isInstance);
	}

	static String page(Activity a, int webView) {
		// Only HTML given through loadDataWithBaseURL is seen here; for example, a page set with
		// plain loadData would not be returned.
		return Shadows.shadowOf((WebView) a.findViewById(webView)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * The button is only required to exist in the layout; the loading_frame's visibility decides
	 * the result, so the button id just tells the sign-in overlay from the upgrade overlay.
	 */
	static boolean overlay(Activity a, int button) {
		View v = a.findViewById(button);
		return v != null && a.findViewById(R.id.loading_frame).getVisibility() == View.VISIBLE;
	}

	@Test
	public void news() throws Exception {
		Activity a = shows(open(menu(), R.id.more_news_button, NewsActivity.class), "Velvet Rope set for Ascot return");
		// the premium article is locked for a signed-out reader
		tap(a, R.id.news_list, 2, NewsActivity.class);
		// The locked row keeps the reader on the news list, so the overlay is checked on the same
		// activity.
		assertTrue(overlay(a, R.id.btnLoginAccount));
		Activity article = tap(a, R.id.news_list, 1, DisplayNewsActivity.class);
		assertTrue(page(article, R.id.news_view).contains("Musselburgh abandoned after heavy rain"));
	}

	@Test
	public void tipsters() throws Exception {
		Activity a = shows(open(menu(), R.id.more_tipsters_button, TipstersActivity.class), "Paddock Watcher");
		Activity tip = tap(a, R.id.tipsters_list, 0, DisplayTipActivity.class);
		assertTrue(page(tip, R.id.tipster_view).contains("Velvet Rope is my nap at Ascot"));
	}

	@Test
	public void todaysTips() throws Exception {
		Activity a = shows(open(menu(), R.id.more_todaystips_button, TodaysTipsActivity.class), "Nap of the day");
		List<String> s = screen(a);
		// the nap: Velvet Rope at 6/4; the tips follow their header in the server's order
		assertEquals("6/4", s.get(s.indexOf("Velvet Rope") + 2));
		assertTrue(s.indexOf("Harbour Light") > s.indexOf("Tips of the day"));
		// row 3 is the premium tip, locked for a signed-out reader; row 4 opens its race's card
		tap(a, R.id.todays_tips_list, 3, TodaysTipsActivity.class);
		assertTrue(overlay(a, R.id.btnLoginAccount));
		shows(tap(a, R.id.todays_tips_list, 4, DisplayRaceForecastActivity.class), "Harbour Light");
	}

	@Test
	public void waysToWatch() throws Exception {
		Activity a = open(menu(), R.id.more_ways_button, WaysToWatchActivity.class);
		// The Sky button is tapped only once the ways-to-watch content has arrived.
		a = run(a, x -> RukActivity.waysToWatchMap != null);
		a.findViewById(R.id.watch_sky).performClick();
		a = shows(run(a, WaysDetailActivity.class::isInstance), "Watch on Sky");
		List<String> s = screen(a);
		// The monthly price and its note are a single text, the two parts split by a blank line.
		assertTrue(s.toString(), s.contains("0800 000 0101") && s.contains("Monthly") && s.contains("£22 a month\n\nAdded to your satellite bill"));
	}

	@Test
	public void videoAndLiveStream() throws Exception {
		Activity a = run(Host.launch(Host.intentFor(null)), x -> x instanceof HomeActivity);
		a.findViewById(R.id.video_button).performClick();
		// signed out: the list shows, its premium item is locked and watch-live asks to log in
		Activity video = shows(run(a, VideoActivity.class::isInstance), "Windsor Forest Handicap replay");
		tap(video, R.id.video_list, 3, VideoActivity.class);
		assertTrue(overlay(video, R.id.btnLoginAccount));
		video.findViewById(R.id.watch_live_button).performClick();
		logIn(run(video, RUKAccountActivity.class::isInstance), "rider@example.com", "Gallop2024");
		// The video screen is resumed by hand after the account screen finishes, as it would be on
		// returning to it, so the next tap acts on the new sign-in.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(video);
		// unpaid: the upgrade overlay
		video.findViewById(R.id.watch_live_button).performClick();
		assertTrue(overlay(run(video, x -> overlay(x, R.id.btnUpgradeAccount)), R.id.btnUpgradeAccount));
		// paid: the stream plays until another device takes it over
		AccountServer.setPaid("rider@example.com", true);
		// The finally block turns the paid flag off again even when an assertion fails, so later
		// tests see an unpaid account.
		try {
			video.findViewById(R.id.watch_live_button).performClick();
			// A predicate that is never true just runs the app for 1.5 seconds with the stream
			// playing.
			Activity live = Host.follow(run(video, RUKLiveVideActivity.class::isInstance), 1500, x -> false);
			assertTrue(!ended());
			// A log-in and stream start from a second device name, made directly through
			// RukUrlRequest, are what take the stream away from this device.
			String token = RukUrlRequest.getRUKloginRequest("rider@example.com", "Gallop2024", "other-tablet", "Tablet")._accessToken;
			assertTrue(RukUrlRequest.getStartStreamingContentRequest(token, "other-tablet")._result);
			// The pause and resume give the live screen its next chance to notice the takeover;
			// run then waits for the ended dialog.
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(live);
			InstrumentationRegistry.getInstrumentation().callActivityOnResume(live);
			run(live, x -> ended());
			assertTrue(ended());
		} finally {
			AccountServer.setPaid("rider@example.com", false);
		}
	}

	/** The live screen told that the stream has ended. */
	static boolean ended() {
		// Only the newest alert dialog is checked; a null title becomes the string "null" and so
		// does not match.
		return ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Another device".equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}

	static void logIn(Activity account, String user, String password) throws Exception {
		// With the toast log cleared, the wait below ends only on this log-in's own toast or on
		// the account screen finishing.
		ShadowToast.reset();
		((EditText) account.findViewById(R.id.etUsername)).setText(user);
		((EditText) account.findViewById(R.id.etPassword)).setText(password);
		account.findViewById(R.id.btnLogin).performClick();
		run(account, x -> x.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
	}

	static SharedPreferences prefs() {
		// The same private preferences file that setUp clears before each test.
		return RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
	}

	@Test
	public void account() throws Exception {
		Activity menu = menu();
		Activity a = open(menu, R.id.more_ruk_account_button, RUKAccountActivity.class);
		logIn(a, "rider@example.com", "wrong");
		assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.toggleSaveUsername).performClick();
		logIn(a, "rider@example.com", "Gallop2024");
		// A successful log-in finishes the account screen and stores a non-empty token.
		assertTrue(a.isFinishing() && !prefs().getString("RUK_TOKEN", "").isEmpty());
		assertEquals("rider@example.com", prefs().getString("RUK_USERNAME", null));
		// With save-username toggled on, the user name is stored and the password is stored as an
		// empty string.
		assertEquals("", prefs().getString("RUK_PASSWORD", null));
		// signed in but unpaid, the premium entry asks for an upgrade
		Activity tips = open(menu, R.id.more_tipsters_button, TipstersActivity.class);
		// The adapter is kept so the wait below can tell when the refresh has replaced the list
		// built before sign-in.
		Object cached = ((ListView) tips.findViewById(R.id.tipsters_list)).getAdapter();
		tips.findViewById(R.id.refresh_button).performClick();
		tips = run(tips, x -> ((ListView) x.findViewById(R.id.tipsters_list)).getAdapter() != cached);
		tap(tips, R.id.tipsters_list, 1, TipstersActivity.class);
		assertTrue(overlay(tips, R.id.btnUpgradeAccount));
		// the device name is saved; logging out clears the token and the cached lists
		a = shows(open(menu, R.id.more_ruk_account_button, RUKAccountActivity.class), "You are logged in");
		((EditText) a.findViewById(R.id.etDeviceName)).setText("Kitchen tablet");
		a.findViewById(R.id.btnSaveDeviceName).performClick();
		assertEquals("Kitchen tablet", prefs().getString("DEVICE_NAME", null));
		// On a signed-in account screen the log-in button logs out, which leaves an empty token.
		a.findViewById(R.id.btnLogin).performClick();
		assertEquals("", prefs().getString("RUK_TOKEN", null));
		tips = open(menu, R.id.more_tipsters_button, TipstersActivity.class);
		// After logging out the list is rebuilt, so the wait is for any adapter at all.
		tips = run(tips, x -> ((ListView) x.findViewById(R.id.tipsters_list)).getAdapter() != null);
		tap(tips, R.id.tipsters_list, 1, TipstersActivity.class);
		assertTrue(overlay(tips, R.id.btnLoginAccount));
	}
}
