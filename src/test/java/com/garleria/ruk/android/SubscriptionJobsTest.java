/*
 * Drives the subscription screens end to end under Robolectric against PaymentServer, through
 * Host, which launches activities and follows them until a predicate on the current activity
 * holds. boot resets the state that persists between tests. Small helpers tap views, type text,
 * join all visible texts with "|" and read the stored receipt file. Each test starts at the
 * landing screen and checks which screen it ends on, what that screen shows and what receipt was
 * written. For web payment it also checks the form that PwWebSignupActivity logs.
 */
package com.garleria.ruk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.activity.pw.ActiveAccountActivity;
import com.garleria.ruk.android.activity.pw.ChooseProductActivity;
import com.garleria.ruk.android.activity.pw.NewUserSignUpActivity;
import com.garleria.ruk.android.activity.pw.PwBaseActivity;
import com.garleria.ruk.android.activity.pw.PwWebSignupActivity;
import com.garleria.ruk.android.activity.pw.ReinstateActivity;
import com.garleria.ruk.android.activity.pw.RetreivePasswordActivity;
import com.garleria.ruk.android.activity.pw.UserSignUpOptionsActivity;
import com.garleria.ruk.android.paywizard.PwConstants;
import com.garleria.ruk.android.paywizard.service.PwRequest;
import com.garleria.ruk.android.paywizard.util.PwUtil;
import com.garleria.ruk.android.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import stubs.PaymentServer;

/** The subscription screens from pw.LandingActivity's launcher entry, against the payment stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {

	/** The stand-in fresh, the app started once from its launcher (else its first screen sends it back to the splash), no one signed in. */
	@Before
	public void boot() throws Exception {
		// Host.boot runs before anything else here, and PaymentServer.reset follows so each test
		// starts with no one marked paid.
		Host.boot();
		PaymentServer.reset();
		// A VERSION_ID of 0 is taken to mean the app has not yet run in this process, so the
		// launcher intent is followed until HomeActivity appears.
		if (RukActivity.VERSION_ID == 0) {
			until(Host.launch(Host.intentFor(null)), x -> x.getClass().getSimpleName().equals("HomeActivity"));
		}
		// the subscription screens' sign-in and validation as a fresh process has them (statics outlive a test)
		PwConstants.SUBSCRIPTION_VALIDATED = false;
		// Reflection clears three private statics of PwBaseActivity by name. Renaming any of them
		// makes getDeclaredField throw, which fails every test here and in SubscriptionRulesTest,
		// since that class reuses this boot.
		for (String name : new String[] { "validatedReceiptHolder", "activeReceipt", "storedReceipt" }) {
			Field f = PwBaseActivity.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/**
	 * Returns the activity that Host.follow ends on, with 20000 as its limit; the tests then treat
	 * that activity as the current screen.
	 */
	static Activity until(Activity a, Predicate<Activity> done) throws Exception {
		return Host.follow(a, 20000, done);
	}

	/**
	 * Opens the landing through the same named entry that the launcher uses.
	 */
	static Activity landing() throws Exception {
		return Host.launch(Host.intentFor("pw.LandingActivity"));
	}

	/**
	 * Clicks and then waits. The predicate decides when the step is done, so a tap that stays on
	 * the same screen can wait for new text or a toast instead.
	 */
	static Activity tap(Activity a, int id, Predicate<Activity> done) throws Exception {
		a.findViewById(id).performClick();
		return until(a, done);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Because the texts are joined with "|", a contains check can match neighbouring texts in
	 * order, such as a product name followed by a date.
	 */
	static String shown(Activity a) {
		return String.join("|", Host.texts(a.getWindow().getDecorView()));
	}

	/**
	 * Reads the app's private receipt file whole, as text, for comparison with its '#'-separated
	 * key=value form.
	 */
	static String receiptFile() throws Exception {
		return new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath(PwConstants.FILE_PW_RECEIPT).toPath()));
	}

	/**
	 * True once the current activity is an instance of type.
	 */
	static Predicate<Activity> on(Class<?> type) {
		return x -> type.isInstance(x);
	}

	@Test
	public void landingChecksTheStoredContract() throws Exception {
		// A stored sign-in with no paid contract leads the landing to the sign-up options screen.
		PwUtil.saveReceiptString(RuntimeEnvironment.getApplication(), "viewer@example.com", "paddock12", "ANDROID", 0);
		assertTrue(until(landing(), on(UserSignUpOptionsActivity.class)) instanceof UserSignUpOptionsActivity);

		// Once the same user is marked paid, the same stored sign-in leads to
		// ActiveAccountActivity.
		PaymentServer.setPaid("viewer@example.com", true);
		Activity a = until(landing(), on(ActiveAccountActivity.class));
		// The product name must be followed directly by today's date in dd MMM yyyy. Passing
		// shown(a) as the message prints the screen's text if the check fails.
		assertTrue(shown(a), shown(a).contains("Live video, one month|" + new SimpleDateFormat("dd MMM yyyy").format(new Date())));
		assertTrue(shown(a).contains("Your subscription is active."));

		// Waits for text on the same screen, since cancelling does not change activity.
		a = tap(a, R.id.cancel_button, x -> shown(x).contains("cancelled"));
		assertTrue(shown(a).contains("Your subscription has been cancelled."));
		// After cancelling, the receipt file still exists but is empty.
		assertEquals("", receiptFile());
		// the sign-in is forgotten: the landing asks for it again
		assertTrue(until(landing(), on(UserSignUpOptionsActivity.class)) instanceof UserSignUpOptionsActivity);
	}

	@Test
	public void signUpAndRetrievePassword() throws Exception {
		// Keeps the options screen so that the sign-up step further down can tap on it again after
		// the password screen.
		Activity options = until(landing(), on(UserSignUpOptionsActivity.class));
		Activity a = tap(options, R.id.resend_link, on(RetreivePasswordActivity.class));
		type(a, R.id.email_input, "nobody@example.com");
		// An unknown address gets "could not be sent" and a known one "has been sent". Both stay
		// on the same screen, so the wait is on the text.
		a = tap(a, R.id.send_button, x -> shown(x).contains("could not be sent"));
		type(a, R.id.email_input, "viewer@example.com");
		a = tap(a, R.id.send_button, x -> shown(x).contains("has been sent"));

		a = tap(options, R.id.signup_button, on(NewUserSignUpActivity.class));
		type(a, R.id.email_input, "newcomer.example.com");
		type(a, R.id.pwd_input, "Canter99");
		// Clicked without waiting, because the missing '@' is reported by a toast that the next
		// line reads at once.
		a.findViewById(R.id.signup_button).performClick();
		assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
		type(a, R.id.email_input, "viewer@example.com");
		// An address that already has an account is refused with a toast.
		a = tap(a, R.id.signup_button, x -> "User details already exist".equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.email_input, "newcomer@example.com");
		// A new address reaches the product list, and the receipt then holds the sign-in with no
		// intCSN.
		a = tap(a, R.id.signup_button, x -> shown(x).contains("Live video, one year"));
		assertTrue(a instanceof ChooseProductActivity);
		assertEquals("strEmail=newcomer@example.com#strPassword=Canter99#strPlatform=ANDROID", receiptFile());
	}

	@Test
	public void chooseProductPayOnTheWebAndReinstate() throws Exception {
		Activity a = until(landing(), on(UserSignUpOptionsActivity.class));
		type(a, R.id.email_input, "viewer@example.com");
		type(a, R.id.pwd_input, "wrong1");
		// Waits for any toast, then checks that it is the refusal.
		a = tap(a, R.id.login_button, x -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Login not recognised.", ShadowToast.getTextOfLatestToast());
		type(a, R.id.pwd_input, "paddock12");
		a = tap(a, R.id.login_button, x -> shown(x).contains("Live video, one month \u00a39.99|Live video, one year \u00a399.00"));
		((ViewGroup) a.findViewById(R.id.sub_info_frame)).getChildAt(0).performClick();
		a = until(a, on(PwWebSignupActivity.class));
		// %s takes "&sharePersonalDetails=0" on the first purchase and nothing on the renewal.
		// customerRef 100001 matches the intCSN written to the receipt.
		String form = "retailerItemID=LIVE_MONTHLY&retailerItemDesc=Live video, one month&retailerItemCost=9.99&retailerItemQuantity=1"
				+ "&retailerItemCurrency=GBP&retailerSuccessUrl=https://secure.paywizard.com/paywizardweb/DualSuccess1.aspx"
				+ "&retailerFailureUrl=http://feeds.example/x/paywizard_failure&action=PURCHASE&Platform=ANDROID%s"
				+ "&retailerRef=RUKMOBILE&transactionRef=100002&customerRef=100001";
		assertEquals(String.format(form, "&sharePersonalDetails=0"), posted());
		// Choosing a product adds intCSN=100001 to the stored sign-in.
		assertEquals("strEmail=viewer@example.com#strPassword=paddock12#strPlatform=ANDROID#intCSN=100001", receiptFile());

		// paid on the web (in the test), later cancelled; the landing finds the cancelled contract
		PaymentServer.setPaid("viewer@example.com", true);
		// Cancels through PwRequest directly, not through any screen.
		PwRequest.cancellationRequest("strEmail=viewer@example.com&strPassword=paddock12&strPlatform=ANDROID");
		// Waits for both the reinstate screen and two products in PwBaseActivity.productMap, so
		// the renewal has products to post.
		a = until(landing(), x -> x instanceof ReinstateActivity && PwBaseActivity.productMap.size() == 2);
		a = tap(a, R.id.renew_button, on(PwWebSignupActivity.class));
		// The renewal posts the same form without sharePersonalDetails.
		assertEquals(String.format(form, ""), posted());
	}

	/** The form that the web sign-up page was last posted (the host's WebView loads no page; the activity logs it). */
	static String posted() {
		// Takes the newest message under the tag. With no message logged, logs.size() - 1 is -1
		// and get throws.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PwWebSignupActivity");
		return logs.get(logs.size() - 1).msg;
	}
}
