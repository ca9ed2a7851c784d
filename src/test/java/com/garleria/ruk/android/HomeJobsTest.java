/*
 * Runs the app under Robolectric from its launcher start through the home screen, the More menu
 * and the update prompt. Each test boots Host and may first store account credentials in the
 * SHARED_PREF preferences. It then follows the launch until the home list has rows.
 * Package-private static helpers store accounts, wait out a reload's progress dialog and tap list
 * rows by text. They learn which screen a tap opened by taking the next intent the application
 * started. Outcomes depend on the data served during the tests: the saved passwords Gallop2024 and
 * Paddock#1 lead to a login, while Gallop2023 and Paddock#2 leave the tokens empty.
 */
package com.garleria.ruk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.garleria.ruk.android.activity.AdActivity;
import com.garleria.ruk.android.activity.CoursesActivity;
import com.garleria.ruk.android.activity.DisplayNewsActivity;
import com.garleria.ruk.android.activity.DisplayRaceForecastActivity;
import com.garleria.ruk.android.activity.DisplayTipActivity;
import com.garleria.ruk.android.activity.HomeActivity;
import com.garleria.ruk.android.activity.MoreActivity;
import com.garleria.ruk.android.activity.NewsActivity;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RUKAccountActivity;
import com.garleria.ruk.android.activity.RaceCardActivity;
import com.garleria.ruk.android.activity.ResultsActivity;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.activity.TipstersActivity;
import com.garleria.ruk.android.activity.TodaysTipsActivity;
import com.garleria.ruk.android.activity.VideoActivity;
import com.garleria.ruk.android.activity.WaysToWatchActivity;
import com.garleria.ruk.android.activity.AboutICardActivity;
import com.garleria.ruk.android.activity.coral.CoralAccountMenuActivity;
import com.garleria.ruk.android.activity.coral.CoralBetSlipActivity;
import com.garleria.ruk.android.activity.coral.WebViewAsyncTaskActivity;
import com.garleria.ruk.android.adaptor.MyPagerAdapter;
import com.garleria.ruk.android.object.RUKAdItem;
import com.garleria.ruk.android.object.RacingUKAdResponse;
import com.garleria.ruk.android.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The start, the home screen, the More menu and the app update, run from the launcher against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	@Before
	public void boot() throws Exception {
		Host.boot();
	}

	/**
	 * The app keeps RUK_TOKEN, the account names and CORAL_ALREADY_LOGGED_IN in this private
	 * store. Tests write it to set up a start and read it to check what login left behind.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SHARED_PREF", Context.MODE_PRIVATE);
	}

	/**
	 * Both account pairs go in one commit, which writes synchronously, so the values are in place
	 * before the next launch reads them.
	 */
	static void saveAccounts(String password, String bettingPassword) {
		prefs().edit().putString("RUK_USERNAME", "rider@example.com").putString("RUK_PASSWORD", password)
				.putString("CORAL_USERNAME", "amelia.hart").putString("CORAL_PASSWORD", bettingPassword).commit();
	}

	/** Starts the app from the launcher and follows it until the home screen has its list. */
	static HomeActivity start() throws Exception {
		// Waits up to 30000 for HomeActivity with at least one row in home_list, since an empty
		// list means the home data has not arrived. Follow returns whatever activity it stopped
		// on, so the type is asserted again with that activity in the message.
		Activity a = Host.follow(Host.launch(Host.intentFor(null)), 30000,
				x -> x instanceof HomeActivity && ((ListView) x.findViewById(R.id.home_list)).getCount() > 0);
		assertTrue(a.toString(), a instanceof HomeActivity);
		return (HomeActivity) a;
	}

	/** Runs a reload and waits until its progress dialog has gone; the dialog must show meanwhile. */
	static void reload(HomeActivity home, Runnable how) throws Exception {
		how.run();
		// The dialog is captured right after the reload starts. The reload counts as finished when
		// this same dialog stops showing; if no dialog is showing, the assert fails at once.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress != null && progress.isShowing());
		Host.follow(home, 20000, x -> !progress.isShowing());
	}

	static Class<?> started() throws Exception {
		// getNextStartedActivity takes the intent off the application's queue, so each call
		// reports a new start, or null when nothing was started.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return i == null ? null : Class.forName(i.getComponent().getClassName());
	}

	static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds a fresh row each time. The row's texts are
			// joined with spaces, so a search for "Ascot GB" matches a row whose texts are "Ascot"
			// and "GB".
			texts.add(String.join(" ", Host.texts(list.getAdapter().getView(i, null, list))));
		}
		return texts;
	}

	/** Taps the first row that shows the text, and gives the screen that the tap started. */
	static Class<?> tap(ListView list, String text) throws Exception {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				// Passes the row view, position and adapter id, as a real tap would pass them to
				// the list's click listener.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				return started();
			}
		}
		// fail throws an AssertionError, so the return below only satisfies the compiler.
		fail(text + " not in " + rows);
		return null;
	}

	@Test
	public void startLogsInWithSavedAccountsDownloadsAdsAndOpensHome() throws Exception {
		saveAccounts("Gallop2024", "Paddock#1");
		HomeActivity home = start();
		// A login that succeeds leaves a non-empty token and sets the Coral flag; the ad area and
		// the three-page carousel come from the ad download.
		assertFalse(prefs().getString("RUK_TOKEN", "").isEmpty());
		assertTrue(prefs().getBoolean("CORAL_ALREADY_LOGGED_IN", false));
		assertEquals(View.VISIBLE, home.findViewById(R.id.LLFullScreenAdArea).getVisibility());
		assertEquals(3, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
	}

	@Test
	public void startMovesOnWhenLoginsFailOrTheNetworkIsMissing() throws Exception {
		saveAccounts("Gallop2023", "Paddock#2");
		start();
		// After failed logins the token and the Coral username are stored as empty strings rather
		// than removed, since the null defaults are not returned.
		assertEquals("", prefs().getString("RUK_TOKEN", null));
		assertEquals("", prefs().getString("CORAL_USERNAME", null));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a second launch must still reach the home screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity a = Host.follow(Host.launch(Host.intentFor(null)), 20000, x -> x instanceof HomeActivity);
		assertTrue(a.toString(), a instanceof HomeActivity);
	}

	@Test
	public void homeListsTodaysSectionsReloadsAndItsTapsOpenTheirScreens() throws Exception {
		saveAccounts("Gallop2024", "Paddock#1");
		final HomeActivity home = start();
		reload(home, () -> home.findViewById(R.id.refresh_button).performClick());
		ListView list = home.findViewById(R.id.home_list);
		// Rows are joined with "|" so the failure message shows each row apart.
		String shown = String.join("|", rows(list));
		for (String text : new String[] { "Enhanced Prices", "Today's Specials", "Today's Racing", "Ascot", "Leopardstown", "Latest News",
				"Velvet Rope set for Ascot return", "Tipsters", "The Form Man", "Paddock Watcher" }) {
			assertTrue(text + " not in " + shown, shown.contains(text));
		}
		// Musselburgh, which the race cards show as abandoned, has no row on the home screen.
		assertFalse(shown, shown.contains("Musselburgh GB"));

		assertEquals(DisplayRaceForecastActivity.class, tap(list, "Ascot GB"));
		assertEquals(DisplayNewsActivity.class, tap(list, "Velvet Rope set for Ascot return"));
		assertEquals(DisplayTipActivity.class, tap(list, "The Form Man"));
		// Tapping this tipster starts no screen, and the upgrade button is shown instead.
		assertEquals(null, tap(list, "Paddock Watcher"));
		assertTrue(home.findViewById(R.id.btnUpgradeAccount).isShown());

		Location ascot = new Location(LocationManager.NETWORK_PROVIDER);
		ascot.setLatitude(51.41);
		ascot.setLongitude(-0.68);
		// A location near Ascot makes the app's betting check finish with 200 in
		// _isBettingAllowed. Only after that does a price row open the bet slip.
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(ascot);
		Host.follow(home, 20000, x -> RukActivity._isBettingAllowed == 200);
		assertEquals(CoralBetSlipActivity.class, tap(list, "Ascot Velvet Rope 2/1"));

		// The two arrays are parallel: button i must start screens[i].
		int[] bar = { R.id.race_card_button, R.id.results_button, R.id.video_button, R.id.more_button };
		Class<?>[] screens = { RaceCardActivity.class, ResultsActivity.class, VideoActivity.class, MoreActivity.class };
		for (int i = 0; i < bar.length; i++) {
			home.findViewById(bar[i]).performClick();
			assertEquals(screens[i], started());
		}
		SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_container);
		// SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
		// reflection calls onRefresh as a pull-down would, so a rename of that field breaks this
		// line.
		reload(home, () -> ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh());
	}

	@Test
	public void moreMenuOpensEachScreen() throws Exception {
		HomeActivity home = start();
		home.findViewById(R.id.more_button).performClick();
		// Buttons below are checked through queued intents and are not followed, so `more` stays
		// the screen being tapped.
		Activity more = Host.follow(home, 10000, x -> x instanceof MoreActivity);
		int[] buttons = { R.id.more_courses_button, R.id.more_news_button, R.id.more_tipsters_button, R.id.more_todaystips_button,
				R.id.more_icard_button, R.id.more_ways_button, R.id.more_ruk_account_button, R.id.more_coral_button, R.id.home_button };
		Class<?>[] screens = { CoursesActivity.class, NewsActivity.class, TipstersActivity.class, TodaysTipsActivity.class,
				AboutICardActivity.class, WaysToWatchActivity.class, RUKAccountActivity.class, CoralAccountMenuActivity.class, HomeActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			more.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], started());
		}
		more.findViewById(R.id.more_about_button).performClick();
		// The About page counts as loaded once loading_frame is GONE.
		Activity about = Host.follow(more, 20000, x -> x instanceof WebViewAsyncTaskActivity && x.findViewById(R.id.loading_frame).getVisibility() == View.GONE);
		assertEquals("About", ((TextView) about.findViewById(R.id.tvTitleRight)).getText().toString());
		// The shadow records the HTML handed to loadDataWithBaseURL.
		String page = shadowOf((WebView) about.findViewById(R.id.about_text)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("live racing from more than thirty British and Irish courses"));
	}

	@Test
	public void updatePromptShowsOnlyForANewerReleaseAndOpensTheUpdate() throws Exception {
		final HomeActivity home = start();
		reload(home, () -> home.findViewById(R.id.refresh_button).performClick());
		// With the installed version not older, the latest dialog is the reload's progress dialog,
		// which has no OK button, so no update prompt showed.
		assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK));

		// an older install than the home data's latest release (1)
		shadowOf(home.getPackageManager()).getInternalMutablePackageInfo(home.getPackageName()).setLongVersionCode(0);
		// With the install now at version 0, below release 1, this reload must end on the prompt.
		reload(home, () -> home.findViewById(R.id.refresh_button).performClick());
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertEquals("A new version with betting improvements is available.", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
		// OK starts a browser intent for the update URL and finishes the home screen.
		prompt.findViewById(R.id.dialogButtonOK).performClick();
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("http://sso.turfstream.example/app/update", browser.getDataString());
		assertTrue(home.isFinishing());

		// the other build shows the update page in AdActivity
		String url = "http://play.google.com/store/apps/details?id=com.garleria.ruk.android.activity";
		// AdActivity loads the UPDATE_URL extra into its WebView.
		Activity ad = Host.launch(new Intent(RuntimeEnvironment.getApplication(), AdActivity.class).putExtra("UPDATE_URL", url));
		assertEquals(url, shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void carouselHasAPageUpToTheLastImageTheAdGives() throws Exception {
		RacingUKAdResponse ads = new RacingUKAdResponse();
		ads._categoryHome = new ArrayList<RUKAdItem>();
		ads._categoryHome.add(new RUKAdItem());
		// Only the second image slot is filled, yet the pager has two pages: the count runs up to
		// the last image given, with the empty first slot still counted.
		ads._categoryHome.get(0).android_image_2_logged_in = ads._categoryHome.get(0).android_image_2_logged_out = "http://sso.turfstream.example/img/ad_640x200.png";
		RukActivity more = (RukActivity) Host.launch(Host.intentFor("MoreActivity"));
		assertEquals(2, new MyPagerAdapter(more, ads).getCount());
	}
}
