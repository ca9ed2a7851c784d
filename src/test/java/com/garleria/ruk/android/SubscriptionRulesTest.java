/*
 * Checks smaller subscription rules directly: how the landing handles a contract-check return code
 * it does not expect, the format of the stored receipt and when loading it gives null, and that
 * the pre-purchase parser keeps the error text. It reuses SubscriptionJobsTest's boot and helpers,
 * so each test starts with PaymentServer reset and the sign-in statics cleared.
 */
package com.garleria.ruk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.paywizard.format.PrePurchaseParser;
import com.garleria.ruk.android.paywizard.object.StoredReceipt;
import com.garleria.ruk.android.paywizard.util.PwUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/** The rules that the subscription jobs rest on: the contract check's return codes, the stored receipt, the replies' errors. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRulesTest {

	@Before
	public void boot() throws Exception {
		// The instance exists only to run the shared boot.
		new SubscriptionJobsTest().boot();
	}

	@Test
	public void contractCheckWithAnUnknownReturnCodeShowsTheErrorAndStays() throws Exception {
		// a stored sign-in whose password no longer matches: the server answers 17 (unknown customer)
		PwUtil.saveReceiptString(RuntimeEnvironment.getApplication(), "viewer@example.com", "stale99", "ANDROID", 0);
		Activity landing = SubscriptionJobsTest.landing();
		// The wait ends once error_text becomes visible, not on a change of screen.
		Activity a = SubscriptionJobsTest.until(landing, x -> x.findViewById(R.id.error_text).getVisibility() == View.VISIBLE);
		// assertSame shows that the landing opened no other screen.
		assertSame(landing, a);
		assertEquals("Sorry, something went wrong. Please try again.", ((TextView) a.findViewById(R.id.error_text)).getText().toString());
	}

	@Test
	public void storedReceiptFormat() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A non-zero customer ref appears as a trailing #intCSN=100007.
		PwUtil.saveReceiptString(context, "rider@example.com", "Gallop-24", "ANDROID", 100007);
		assertEquals("strEmail=rider@example.com#strPassword=Gallop-24#strPlatform=ANDROID#intCSN=100007", SubscriptionJobsTest.receiptFile());
		StoredReceipt sr = PwUtil.loadReceiptFromDevice(context, null);
		// getProductCode returns the platform string given when saving.
		assertEquals("rider@example.com Gallop-24 ANDROID 100007", sr.getEmail() + " " + sr.getPassword() + " " + sr.getProductCode() + " " + sr.getCustomerRef());

		// a receipt without its password is no receipt; nor is a removed one
		try (FileOutputStream out = context.openFileOutput("pw_receipt", Context.MODE_PRIVATE)) {
			// Writes the file under the name "pw_receipt" directly, with no strPassword entry.
			out.write("strEmail=rider@example.com#strPlatform=ANDROID".getBytes());
		}
		// A receipt without a password loads as null.
		assertNull(PwUtil.loadReceiptFromDevice(context, null));
		PwUtil.saveReceiptString(context, "rider@example.com", "Gallop-24", "ANDROID", 0);
		// A customer ref of 0 reads back as 0.
		assertEquals(0, PwUtil.loadReceiptFromDevice(context, null).getCustomerRef());
		PwUtil.removeReceiptString(context);
		// After removal, loading gives null again.
		assertNull(PwUtil.loadReceiptFromDevice(context, null));
	}

	@Test
	public void prePurchaseReplyKeepsItsError() throws Exception {
		// A reply with return code 17 keeps its Error text on the parsed object.
		assertEquals("Unknown customer", new PrePurchaseParser().parsePrePurchase(
				"<PrePurchase><ReturnCode>17</ReturnCode><Error>Unknown customer</Error></PrePurchase>").getError());
	}
}
