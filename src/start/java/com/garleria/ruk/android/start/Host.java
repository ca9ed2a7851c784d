package com.garleria.ruk.android.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.net.ssl.HttpsURLConnection;

import stubs.Stubs;

/**
 * The host's part of a run: what Android does for the app here under Robolectric. It starts the
 * stand-in servers, installs the platform's real hostname verifier, launches activities the way the
 * manifest joins them and follows each activity that the app starts, running the main looper.
 */
public final class Host {

	private Host() {
	}

	/** Starts the stand-ins and installs the hostname verifier that Android has by default. */
	public static void boot() throws Exception {
		HttpsURLConnection.setDefaultHostnameVerifier(new DefaultHostnameVerifier());
		Stubs.start();
	}

	/** The launcher activity of the manifest, or the named activity, as its intent. */
	public static Intent intentFor(String activity) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		if (activity != null && !activity.isEmpty()) {
			String name = activity.startsWith("com.") ? activity : "com.garleria.ruk.android.activity." + activity;
			return intent.setClassName(RuntimeEnvironment.getApplication(), name);
		}
		List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
		return intent.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
	}

	/** Creates, starts and resumes the activity of the intent, as Android would. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		return controller.get();
	}

	/** Runs the main looper, launching each activity that the app starts, until the condition holds or the time runs out. */
	public static Activity follow(Activity current, long millis, Predicate<Activity> until) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				current = launch(next);
				continue;
			}
			if (until.test(current)) {
				break;
			}
			Thread.sleep(50);
			// the main looper's clock runs only when told: let delayed posts (the splash's wait) come due
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return current;
	}

	/** The texts that the activity's screen shows. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
