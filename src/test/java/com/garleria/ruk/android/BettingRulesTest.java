package com.garleria.ruk.android;

import static com.garleria.ruk.android.BettingJobsTest.accountMenu;
import static com.garleria.ruk.android.BettingJobsTest.logIn;
import static com.garleria.ruk.android.BettingJobsTest.open;
import static com.garleria.ruk.android.BettingJobsTest.pick;
import static com.garleria.ruk.android.BettingJobsTest.shown;
import static com.garleria.ruk.android.BettingJobsTest.step;
import static com.garleria.ruk.android.BettingJobsTest.tap;
import static com.garleria.ruk.android.BettingJobsTest.type;
import static com.garleria.ruk.android.BettingJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.BetOffersTopOutcome;
import com.garleria.ruk.android.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/** The rules the betting jobs rest on: the log-in chain's answers, bet failures, history paging. */
@RunWith(RobolectricTestRunner.class)
public class BettingRulesTest {

	@Before
	public void boot() throws Exception {
		BettingJobsTest.start();
	}

	/** The log-in's temporary-password dialog: changes the password, then logs in with the new one. */
	static Activity changeTemporary(Activity a, String temporary) throws Exception {
		Dialog reset = ShadowDialog.getLatestDialog();
		type(reset, R.id.etTempPassword, temporary);
		type(reset, R.id.etNewPassword, "Steeple9");
		type(reset, R.id.etConfirmNewPassword, "Steeple9");
		reset.findViewById(R.id.dialogButtonReset).performClick();
		return until(a, x -> x.isFinishing() || x.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
	}

	/** A temporary password must be changed at log-in (a wrong one is refused), and the new one is kept; a forgotten password is reset only for matching details. */
	@Test
	public void temporaryAndForgottenPasswords() throws Exception {
		assertEquals(View.GONE, changeTemporary(logIn("kate.linden", "Temp4521"), "Temp4520").findViewById(R.id.progressBar).getVisibility());
		assertTrue(changeTemporary(logIn("kate.linden", "Temp4521"), "Temp4521").isFinishing());
		Activity a = open("coral.CoralAccountLogInOutActivity");
		type(a, R.id.etOldPassword, "Steeple9");
		type(a, R.id.etNewPassword, "Steeple10");
		type(a, R.id.etConfirmNewPassword, "Steeple10");
		assertTrue(shown(tap(a, R.id.btnChangePassword)).contains("Your Password was updated"));

		a = BettingJobsTest.logOut();
		BettingJobsTest.click(a, R.id.tvForgotYourPassword);
		type(a, R.id.etForgotPasswordUsername, "tom.reeve");
		type(a, R.id.etForgotPasswordEmail, "tom@example.com");
		pick(a, R.id.spinnerForgotPasswordDOBYear, "1979");
		pick(a, R.id.spinnerForgotPasswordDOBMonth, "11");
		pick(a, R.id.spinnerForgotPasswordDOBDay, "2");
		assertTrue(shown(tap(a, R.id.btnCompleteForgotPassword)).contains("The details given match no account"));
		type(a, R.id.etForgotPasswordEmail, "tom.reeve@example.com");
		assertTrue(shown(tap(a, R.id.btnCompleteForgotPassword)).contains("Your Password reset request was accepted"));
		assertTrue(shown(logIn("tom.reeve", "Furlong22")).contains("Invalid username"));
	}

	/** From a home bet offer: a stake under the minimum is stopped on the slip; a bet beyond the balance offers a deposit that carries the slip. */
	@Test
	public void betFailures() throws Exception {
		logIn("amelia.hart", "Paddock#1");
		Activity home = until(open("HomeActivity"), x -> offer(x, "Velvet Rope") >= 0);
		shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(BettingJobsTest.at(51.41, -0.68));
		until(home, x -> RukActivity._isBettingAllowed == 200);
		ListView offers = home.findViewById(R.id.home_list);
		Activity slip = until(step(home, () -> offers.performItemClick(null, offer(home, "Velvet Rope"), 0)), x -> x != home && shown(x).contains("Min \u00a3"));
		assertTrue(shown(slip).contains("Velvet Rope @ 2/1"));
		type(slip, R.id.etStake, "0.05");
		assertTrue(shown(tap(slip, R.id.btnPlaceBet)).contains("The minimum stake is \u00a30.1"));
		type(slip, R.id.etStake, "2");
		tap(slip, R.id.btnPlaceBet);
		AlertDialog noFunds = (AlertDialog) ShadowDialog.getLatestDialog();
		Activity topUp = step(slip, () -> noFunds.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(shown(topUp).contains("DEPOSIT AND PLACE BET"));
	}

	static int offer(Activity home, String runner) {
		ListView list = home.findViewById(R.id.home_list);
		for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof BetOffersTopOutcome && ((BetOffersTopOutcome) item)._outcome._name.equals(runner)) {
				return i;
			}
		}
		return -1;
	}

	/** History comes 20 bets a page: the end of the list asks for the next page, and no more after the last. */
	@Test
	public void historyPages() throws Exception {
		logIn("jo.marsh", "Hurdle33");
		Activity history = accountMenu("history");
		ListView list = history.findViewById(R.id.bet_items_history_list);
		until(history, x -> x.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		BettingJobsTest.click(history, R.id.btn_history);
		assertEquals(20, list.getCount());
		list.setSelection(19);
		until(history, x -> list.getCount() == 22);
		list.setSelection(21);
		Host.follow(history, 2000, x -> false); // no further page comes
		assertEquals(22, list.getCount());
	}
}
