/*
 * Drives the live-video screen with hand-built stream status answers. It boots the app and clears
 * the preferences, logs a paid account in through RukUrlRequest, and starts streaming for one
 * device id. It then stores the token and that device id, opens the live screen, and feeds two
 * parsed JSON answers straight into its callback. The account's paid flag is shared with other
 * tests, so it is reset in the finally block.
 */
package com.garleria.ruk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garleria.ruk.android.activity.HomeActivity;
import com.garleria.ruk.android.activity.RUKLiveVideActivity;
import com.garleria.ruk.android.object.RUKCheckStreamStatusResponse;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.start.Host;
import com.google.gson.Gson;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.AccountServer;

/** The stream status answers that the live screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class EditorialRulesTest {

	@Before
	public void setUp() throws Exception {
		Host.boot();
	}

	@Test
	public void streamStatusAnswers() throws Exception {
		EditorialJobsTest.prefs().edit().clear().commit();
		EditorialJobsTest.run(Host.launch(Host.intentFor(null)), x -> x instanceof HomeActivity);
		// this device holds the stream of a paid account
		AccountServer.setPaid("punter@example.com", true);
		try {
			// The start-streaming request must succeed before the screen opens. The same device id
			// is then stored as DEVICE_ID, so the screen's checks name the device that holds the
			// stream.
			String token = RukUrlRequest.getRUKloginRequest("punter@example.com", "Furlong99", "rules-phone", "Phone")._accessToken;
			assertTrue(RukUrlRequest.getStartStreamingContentRequest(token, "rules-phone")._result);
			EditorialJobsTest.prefs().edit().putString("RUK_TOKEN", token).putString("DEVICE_ID", "rules-phone").commit();
			RUKLiveVideActivity live = (RUKLiveVideActivity) Host.launch(Host.intentFor("RUKLiveVideActivity"));
			// The predicate never holds, so this only lets the screen run for the 1500 budget
			// given to Host.follow.
			Host.follow(live, 1500, x -> false);
			// an answer with an empty error list and status 1 keeps playing; an error is told and keeps playing
			live.setOnRUKCheckStreamStatusResponse(answer("{\"result\":true,\"status\":1,\"errors\":[]}"));
			live.setOnRUKCheckStreamStatusResponse(answer("{\"result\":false,\"errors\":[\"access token invalid\"]}"));
			// The error answer's one error text is shown as a toast.
			assertEquals("access token invalid", ShadowToast.getTextOfLatestToast());
			assertTrue(!EditorialJobsTest.ended() && !live.isFinishing());
			// Pauses the screen while the account is still paid, before the finally block resets
			// it.
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(live);
		} finally {
			AccountServer.setPaid("punter@example.com", false);
		}
	}

	/**
	 * Gson maps the JSON fields onto the response type, as the screen would receive them from the
	 * service.
	 */
	private static RUKCheckStreamStatusResponse answer(String json) {
		return new Gson().fromJson(json, RUKCheckStreamStatusResponse.class);
	}
}
