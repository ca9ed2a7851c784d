package com.garleria.ruk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import stubs.BettingServer;

/** The betting account and the bet slip, run as a user runs them, against the betting stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BettingJobsTest {

	@Before
	public void boot() throws Exception {
		start();
	}

	/** The stand-ins fresh, and the app started once from the launcher (else its first screen after another sends it back to the splash). */
	static void start() throws Exception {
		Host.boot();
		BettingServer.reset();
		if (RukActivity.VERSION_ID == 0) {
			until(Host.launch(Host.intentFor(null)), x -> x.getClass().getSimpleName().equals("HomeActivity"));
		}
	}

	static Activity open(String name) throws Exception {
		return Host.launch(Host.intentFor(name));
	}

	static Activity until(Activity a, Predicate<Activity> done) throws Exception {
		return Host.follow(a, 20000, done);
	}

	/** Runs the step, then the app until it answers: another screen, a new dialog or toast, or this screen closing. */
	static Activity step(Activity a, Runnable step) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		int toasts = ShadowToast.shownToastCount();
		step.run();
		return until(a, x -> x != a || x.isFinishing() || ShadowDialog.getLatestDialog() != dialog || ShadowToast.shownToastCount() != toasts);
	}

	static Activity tap(Activity a, int id) throws Exception {
		return step(a, () -> a.findViewById(id).performClick());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(Object screen, int id, String text) {
		View root = screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView() : ((Activity) screen).getWindow().getDecorView();
		((TextView) root.findViewById(id)).setText(text);
	}

	/** The texts of the screen, of its newest dialog and of the newest toast. */
	static String shown(Activity a) {
		List<String> texts = Host.texts(a.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			texts.addAll(Host.texts(dialog.getWindow().getDecorView()));
		}
		return String.join("|", texts) + "|" + ShadowToast.getTextOfLatestToast();
	}

	/** The shown, clickable view with this text. */
	static View find(View v, String text) {
		if (v instanceof TextView && v.isShown() && v.isClickable() && ((TextView) v).getText().toString().equals(text)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void pick(Activity a, int spinner, String item) {
		Spinner s = a.findViewById(spinner);
		for (int i = 0; i < s.getCount(); i++) {
			if (s.getItemAtPosition(i).equals(item)) {
				s.setSelection(i);
				s.getOnItemSelectedListener().onItemSelected(s, s.getSelectedView(), i, i);
			}
		}
	}

	static Activity logOut() throws Exception {
		Activity a = open("coral.CoralAccountLogInOutActivity");
		if (((Button) a.findViewById(R.id.btnLogin)).getText().toString().equals("LOG OUT")) {
			tap(a, R.id.btnLogin);
			a = open("coral.CoralAccountLogInOutActivity");
		}
		return a;
	}

	static Activity logIn(String user, String password) throws Exception {
		Activity a = logOut();
		type(a, R.id.etUsername, user);
		type(a, R.id.etPassword, password);
		return tap(a, R.id.btnLogin);
	}

	static Location at(double lat, double lng) {
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	/** Velvet Rope's odds button on the 14:05's card. */
	static View odds(Activity card) {
		return find(card.getWindow().getDecorView(), "6/4");
	}

	/** Today's 14:05 at Ascot, its card open (home, race cards, Ascot, the race) and the location known (Ascot, so betting is allowed). */
	static Activity raceCard() throws Exception {
		Activity card = RacingJobsTest.raceCard();
		shadowOf((LocationManager) card.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at(51.41, -0.68));
		return until(card, x -> RukActivity._isBettingAllowed == 200 && odds(x) != null);
	}

	static Activity accountMenu(String item) throws Exception {
		Activity menu = until(tap(open("MoreActivity"), R.id.more_coral_button), x -> x.getClass().getSimpleName().equals("CoralAccountMenuActivity"));
		return item == null ? menu : until(tap(menu, item.equals("topup") ? R.id.llButton2 : item.equals("withdraw") ? R.id.llButton3
				: item.equals("methods") ? R.id.llButton3a : R.id.llButton1), x -> x != menu);
	}

	/** The country of the location gates the bet slip: France refused, Britain allowed (to the log-in, when logged out). */
	@Test
	public void locationCheckGatesTheBetSlip() throws Exception {
		logOut();
		RukActivity._isBettingAllowed = -1;
		Activity card = until(RacingJobsTest.raceCard(), x -> odds(x) != null);
		LocationManager locations = (LocationManager) card.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(locations).simulateLocation(at(48.86, 2.35));
		Host.follow(card, 2000, x -> false); // each screen that asked for the location has its answer
		assertEquals(500, RukActivity._isBettingAllowed);
		step(card, () -> odds(card).performClick());
		assertEquals(card.getString(R.string.BETTING_BOT_ALLOWED), ShadowToast.getTextOfLatestToast());
		RukActivity._isBettingAllowed = -1; // a new session: the first tap asks for the location
		odds(card).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the updates' least interval
		shadowOf(locations).simulateLocation(at(51.41, -0.68));
		until(card, x -> RukActivity._isBettingAllowed == 200);
		assertEquals("CoralAccountLogInOutActivity", step(card, () -> odds(card).performClick()).getClass().getSimpleName());
	}

	/** A wrong password is refused; log in, change the password, log out, log in with the new one. */
	@Test
	public void logInChangePasswordAndLogOut() throws Exception {
		assertTrue(shown(logIn("tom.reeve", "Furlong21")).contains("Invalid username and password combination."));
		assertTrue(logIn("tom.reeve", "Furlong22").isFinishing());
		Activity a = open("coral.CoralAccountLogInOutActivity");
		assertTrue(shown(a).contains("Logged in as tom.reeve"));
		type(a, R.id.etOldPassword, "Furlong22");
		type(a, R.id.etNewPassword, "Canter33");
		type(a, R.id.etConfirmNewPassword, "Canter33");
		assertTrue(shown(tap(a, R.id.btnChangePassword)).contains("Your Password was updated"));
		assertTrue(shown(logOut()).contains("Logged out"));
		assertTrue(shown(logIn("tom.reeve", "Furlong22")).contains("Invalid username"));
		assertTrue(logIn("tom.reeve", "Canter33").isFinishing());
	}

	/** Register (the address found by its postcode), then on to adding a card; a taken user name is refused. */
	@Test
	public void registerWithPostcodeLookUp() throws Exception {
		Activity a = logOut();
		click(a, R.id.btnSignUp);
		pick(a, R.id.spinnerTitle, "Ms");
		type(a, R.id.etFirstName, "Nell");
		type(a, R.id.etLastName, "Ryder");
		type(a, R.id.etPostcode, "rg1 2xy");
		tap(a, R.id.btnFindByPostcode);
		ListView addresses = ShadowDialog.getLatestDialog().findViewById(R.id.listViewPostCodeLookupResults);
		assertEquals(4, addresses.getCount());
		addresses.performItemClick(null, 1, 1);
		assertEquals("3|Paddock Lane|READING", ((TextView) a.findViewById(R.id.etHouse)).getText() + "|" + ((TextView) a.findViewById(R.id.etStreet)).getText()
				+ "|" + ((TextView) a.findViewById(R.id.etCity)).getText());
		pick(a, R.id.spinnerCountry, "United Kingdom");
		type(a, R.id.etMobile, "07700900999");
		type(a, R.id.etEmail, "nell.ryder@example.com");
		type(a, R.id.etEmailConfirm, "nell.ryder@example.com");
		click(a, R.id.btnContinueRegistration);
		type(a, R.id.etUsernameRegistration, "amelia.hart");
		type(a, R.id.etPasswordRegistration, "Ryder2026");
		type(a, R.id.etConfirmPassword, "Ryder2026");
		pick(a, R.id.spinnerCurrency, ((Spinner) a.findViewById(R.id.spinnerCurrency)).getItemAtPosition(0).toString());
		click(a, R.id.imageButtonTerms);
		assertTrue(shown(tap(a, R.id.btnCompleteRegistration)).contains("Username not available"));
		type(a, R.id.etUsernameRegistration, "nell.ryder");
		Activity methods = until(tap(a, R.id.btnCompleteRegistration), x -> x.findViewById(R.id.webview) != null && x.findViewById(R.id.webview).isShown());
		assertEquals("CoralAccountPaymentMethodsActivity", methods.getClass().getSimpleName());
		assertTrue(logIn("nell.ryder", "Ryder2026").isFinishing());
	}

	/** The account menu, from the More menu, shows the balance. */
	@Test
	public void accountMenuShowsTheBalance() throws Exception {
		BettingServer.credit("amelia.hart", "12.50");
		logIn("amelia.hart", "Paddock#1");
		String menu = shown(accountMenu(null));
		assertTrue(menu, menu.contains("Logged in as amelia.hart") && menu.contains("Current Balance: \u00a312.50"));
	}

	/** A top up needs an amount, the stand-in declines every deposit, and a failed one leaves the balance and card shown. */
	@Test
	public void topUpIsDeclined() throws Exception {
		logIn("amelia.hart", "Paddock#1");
		Activity topUp = accountMenu("topup");
		assertTrue(shown(topUp).contains("Current Balance: \u00a30.00"));
		assertTrue(shown(tap(topUp, R.id.btnTopUp)).contains("Error, please check the deposit value."));
		type(topUp, R.id.etSum, "10");
		type(topUp, R.id.etCVV, "123");
		assertTrue(shown(tap(topUp, R.id.btnTopUp)).contains("Your deposit of 10.00 GBP was declined."));
		topUp = staleLogIn("topup");
		type(topUp, R.id.etSum, "10");
		type(topUp, R.id.etCVV, "123");
		tap(topUp, R.id.btnTopUp);
		assertTrue(shown(accountMenu("topup")).contains("Current Balance: \u00a30.00"));
	}

	/** The password is changed in the app, then set back on the server (as from another device): the next request's log-in fails. */
	static Activity staleLogIn(String item) throws Exception {
		Activity a = open("coral.CoralAccountLogInOutActivity");
		type(a, R.id.etOldPassword, "Paddock#1");
		type(a, R.id.etNewPassword, "Canter33");
		type(a, R.id.etConfirmNewPassword, "Canter33");
		tap(a, R.id.btnChangePassword);
		BettingServer.reset();
		return accountMenu(item);
	}

	/** A withdrawal above the balance is refused; one within it is paid to the card; a failed one leaves the balance and card shown. */
	@Test
	public void withdraw() throws Exception {
		BettingServer.credit("amelia.hart", "20.00");
		logIn("amelia.hart", "Paddock#1");
		Activity out = accountMenu("withdraw");
		type(out, R.id.etSum, "50");
		assertTrue(shown(tap(out, R.id.btnWithdraw)).contains("Insufficient funds: your balance is 20.00 GBP"));
		type(out, R.id.etSum, "5");
		assertTrue(shown(tap(out, R.id.btnWithdraw)).contains("Withdraw succeeded, your current balance is \u00a315.00"));
		out = staleLogIn("withdraw");
		type(out, R.id.etSum, "5");
		assertTrue(shown(tap(out, R.id.btnWithdraw)).contains("Not logged in"));
		assertTrue(shown(accountMenu("withdraw")).contains("Current Balance: \u00a315.00"));
	}

	/** The card is listed and chosen; adding a card opens the payment page. */
	@Test
	public void paymentMethods() throws Exception {
		logIn("amelia.hart", "Paddock#1");
		Activity methods = until(accountMenu("methods"), x -> ((ListView) x.findViewById(R.id.payment_method_list)).getCount() == 1);
		ListView list = methods.findViewById(R.id.payment_method_list);
		list.performItemClick(null, 0, 0);
		assertTrue(shown(methods).contains("**** **** ***41111"));
		click(methods, R.id.btnAddPaymentMethod);
		WebView page = until(methods, x -> x.findViewById(R.id.webview).isShown()).findViewById(R.id.webview);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://success"); // the card page's answer once a card is entered
		assertTrue(shown(methods).contains("Card registered succesfully"));
	}

	/** From a race card's odds: the slip, an empty stake, a bet refused for want of funds, then one below the free bet's value placed with it once confirmed. */
	@Test
	public void betSlipFromTheRaceCard() throws Exception {
		logIn("amelia.hart", "Paddock#1");
		Activity card = raceCard();
		Activity slip = until(step(card, () -> odds(card).performClick()),
				x -> x.findViewById(R.id.LLFreeBets) != null && x.findViewById(R.id.LLFreeBets).isShown());
		assertTrue(shown(slip), shown(slip).contains("Velvet Rope @ 6/4") && shown(slip).contains("14:05 Ascot") && shown(slip).contains("Min \u00a30.1"));
		assertTrue(shown(tap(slip, R.id.btnPlaceBet)).contains("Check your stake"));
		type(slip, R.id.etStake, "5");
		assertTrue(shown(tap(slip, R.id.btnPlaceBet)).contains("insufficent funds"));
		tap(slip, R.id.LLFreeBets);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewFreeBets)).performItemClick(null, 1, 1);
		type(slip, R.id.etStake, "3");
		assertTrue(shown(tap(slip, R.id.btnPlaceBet)).contains("lower than the free bet value"));
		View confirm = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), slip.getString(R.string.CONFIRM_BUTTON));
		Activity receipt = until(step(slip, confirm::performClick), x -> x != slip);
		String shown = shown(receipt);
		assertTrue(shown, shown.contains("Bet Ref: O/50001/") && shown.contains("\u00a33.00 WIN") && shown.contains("Velvet Rope @ 6/4") && shown.contains("\u00a37.50"));
	}

	/** Open bets and settled ones; a settled bet's details name the runner and the race. */
	@Test
	public void betHistoryAndDetails() throws Exception {
		logIn("amelia.hart", "Paddock#1");
		Activity history = until(accountMenu("history"), x -> x.findViewById(R.id.bet_items_history_list) != null);
		ListView list = history.findViewById(R.id.bet_items_history_list);
		until(history, x -> x.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertEquals(0, list.getCount());
		click(history, R.id.btn_history);
		assertEquals(2, list.getCount());
		Activity bet = until(step(history, () -> list.performItemClick(null, 0, 0)), x -> x != history);
		String shown = shown(bet);
		assertTrue(shown, shown.contains("Tin Soldier") && shown.contains("18:10 Kempton") && shown.contains("O/50001/1002") && shown.contains("Settled"));
	}

	/** The information page (from the account menu's info button), and the website it opens in the browser. */
	@Test
	public void informationPages() throws Exception {
		Activity menu = accountMenu(null);
		Activity info = until(tap(menu, R.id.coral_info_button), x -> x != menu);
		assertTrue(shadowOf((WebView) info.findViewById(R.id.webViewInfo1)).getLastLoadData().data.contains("Responsible Gambling"));
		info.findViewById(R.id.btnGoToWebsite).performClick();
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Host.launch(page);
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + info.getString(R.string.coral_website_url), browser.getAction() + " " + browser.getDataString());
	}
}
