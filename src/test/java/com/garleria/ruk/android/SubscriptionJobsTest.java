package com.garleria.ruk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.function.Predicate;

import stubs.PaymentServer;

/** Jobs 29 to 31: the subscription screens from pw.LandingActivity's launcher entry, against the payment stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest {

	@Before
	public void boot() throws Exception {
		Host.boot();
		PaymentServer.reset();
		// a fresh process: the subscription screens' statics start empty
		PwConstants.SUBSCRIPTION_VALIDATED = false;
		for (String name : new String[] { "validatedReceiptHolder", "activeReceipt", "storedReceipt" }) {
			java.lang.reflect.Field f = PwBaseActivity.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	static Activity until(Activity a, Predicate<Activity> done) throws Exception {
		return Host.follow(a, 20000, done);
	}

	static Activity landing() throws Exception {
		return Host.launch(Host.intentFor("pw.LandingActivity"));
	}

	static Activity tap(Activity a, int id, Predicate<Activity> done) throws Exception {
		a.findViewById(id).performClick();
		return until(a, done);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String shown(Activity a) {
		return String.join("|", Host.texts(a.getWindow().getDecorView()));
	}

	static String receiptFile() throws Exception {
		return new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath(PwConstants.FILE_PW_RECEIPT).toPath()));
	}

	static Predicate<Activity> on(Class<?> type) {
		return x -> type.isInstance(x);
	}

	@Test
	public void job29_landingChecksTheStoredContract() throws Exception {
		PwUtil.saveReceiptString(RuntimeEnvironment.getApplication(), "viewer@example.com", "paddock12", "ANDROID", 0);
		assertTrue(until(landing(), on(UserSignUpOptionsActivity.class)) instanceof UserSignUpOptionsActivity);

		PaymentServer.setPaid("viewer@example.com", true);
		Activity a = until(landing(), on(ActiveAccountActivity.class));
		assertTrue(shown(a), shown(a).contains("Live video, one month|" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
		assertTrue(shown(a).contains("Your subscription is active."));

		a = tap(a, R.id.cancel_button, x -> shown(x).contains("cancelled"));
		assertTrue(shown(a).contains("Your subscription has been cancelled."));
		assertEquals("", receiptFile());
		assertTrue(until(landing(), on(UserSignUpOptionsActivity.class)) instanceof UserSignUpOptionsActivity);
	}

	@Test
	public void job30_signUpAndRetrievePassword() throws Exception {
		Activity options = until(landing(), on(UserSignUpOptionsActivity.class));
		Activity a = tap(options, R.id.resend_link, on(RetreivePasswordActivity.class));
		type(a, R.id.email_input, "nobody@example.com");
		a = tap(a, R.id.send_button, x -> shown(x).contains("could not be sent"));
		type(a, R.id.email_input, "viewer@example.com");
		a = tap(a, R.id.send_button, x -> shown(x).contains("has been sent"));

		a = tap(options, R.id.signup_button, on(NewUserSignUpActivity.class));
		type(a, R.id.email_input, "newcomer.example.com");
		type(a, R.id.pwd_input, "Canter99");
		a.findViewById(R.id.signup_button).performClick();
		assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
		type(a, R.id.email_input, "viewer@example.com");
		a = tap(a, R.id.signup_button, x -> "User details already exist".equals(ShadowToast.getTextOfLatestToast()));
		type(a, R.id.email_input, "newcomer@example.com");
		a = tap(a, R.id.signup_button, x -> shown(x).contains("Live video, one year"));
		assertTrue(a instanceof ChooseProductActivity);
		assertEquals("strEmail=newcomer@example.com#strPassword=Canter99#strPlatform=ANDROID", receiptFile());
	}

	@Test
	public void job31_chooseProductPayOnTheWebAndReinstate() throws Exception {
		Activity a = until(landing(), on(UserSignUpOptionsActivity.class));
		type(a, R.id.email_input, "viewer@example.com");
		type(a, R.id.pwd_input, "wrong1");
		a = tap(a, R.id.login_button, x -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Login not recognised.", ShadowToast.getTextOfLatestToast());
		type(a, R.id.pwd_input, "paddock12");
		a = tap(a, R.id.login_button, x -> shown(x).contains("Live video, one month"));
		android.view.ViewGroup products = a.findViewById(R.id.sub_info_frame);
		System.out.println("PRODUCTS " + shown(a));
		products.getChildAt(0).performClick();
		a = until(a, x -> x instanceof PwWebSignupActivity);
		WebView web = a.findViewById(R.id.pw_webview);
		System.out.println("WEB " + shadowOf(web).getLastLoadedUrl() + " " + shown(a));
		assertEquals(PwConstants.URL_PW_SIGNUP_NEW, shadowOf(web).getLastLoadedUrl());
	}
}
