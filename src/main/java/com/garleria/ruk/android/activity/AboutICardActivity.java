/*
 * Fetches the iCard explanation page off the UI thread each time the screen resumes and renders
 * the returned HTML in a WebView. onResume checks the network and calls doRequest, which arms a 40
 * second timer, starts GetAboutICardTask and shows a progress dialog. The background step saves
 * any failure in returnedException. onPostExecute then cancels the timer and either loads the page
 * and hides the loading frame, or passes the saved exception to processException; in both cases it
 * dismisses the dialog and calls clearUp. The timer reads the task field when it fires, 40 seconds
 * after the field is set.
 */
package com.garleria.ruk.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Explains the iCard: the page of RukUrlRequest.getAboutTheIcardRequest, fetched on each visit and
 * shown in a WebView.
 */
public class AboutICardActivity extends RukActivity {

	public static String TAG = "AboutICardActivity";

	WebView content;
	ImageButton back;
	GetAboutICardTask task;
	/**
	 * The last page body returned by the task; null or empty means the request failed.
	 */
	String aboutContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_icard);

		setSwipeRefreshLayout();

		raceCardButton = (ImageButton) findViewById(R.id.race_card_button);
		setRaceCardButtonListener(raceCardButton, this);

		resultsButton = (ImageButton) findViewById(R.id.results_button);
		setResultButtonListener(resultsButton, this);

		videoButton = (ImageButton) findViewById(R.id.video_button);
		setVideoButtonListener(videoButton, this);

		homeButton = (ImageButton) findViewById(R.id.home_button);
		setHomeButtonListener(homeButton, this);

		moreButton = (ImageButton) findViewById(R.id.more_button);
		setMoreButtonListener(moreButton, this);

		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);

		content = (WebView) findViewById(R.id.about_text);

		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		track("/AboutICard");
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Without a network the task is not started and the network error dialog is shown instead.
		if (RukUtils.isNetworkAvailable(this)) {
			doRequest();
		} else {
			displayNetworkErrorDialog();
		}
	}

	@Override
	public void doRequest() {
		// Same 40 second watchdog as the other screens: a request still running is cancelled and
		// the retry dialog shown.
		networkTimer = new Timer();
		networkTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// cancel(true) returns false once the task has finished, so the retry message
					// is only sent for a request still in flight.
					if (task.cancel(true)) {
						_handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
					}
				} catch (Exception e) {
					Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
				}
			}
		}, 40000L);

		task = new GetAboutICardTask();
		task.execute();
		// The dialog is opened after the task starts; onPostExecute dismisses it through pd.
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);
	}

	private class GetAboutICardTask extends AsyncTask<String, Integer, String> {

		protected String doInBackground(String... params) {
			// Cleared first so a failure left from an earlier request is not reported for this
			// one.
			returnedException = null;
			String page = null;
			try {
				page = RukUrlRequest.getAboutTheIcardRequest();
			} catch (Exception e) {
				returnedException = e;
			}
			return page;
		}

		protected void onPostExecute(String page) {
			try {
				// Stops the watchdog so it cannot cancel a task that has already delivered its
				// result.
				networkTimer.cancel();
			} catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: " + e.toString());
			}
			aboutContent = page;
			// An empty body counts as a failure as well as null; processException then gets the
			// saved exception, which is null when an empty page came back without throwing.
			if (aboutContent != null && !aboutContent.equals("")) {
				// Relative links and images in the page resolve against this base URL; the empty
				// last argument is the history URL.
				content.loadDataWithBaseURL("http://sso.turfstream.example/", aboutContent, "text/html", "utf-8", "");
				loadingFrame.setVisibility(View.GONE);
			} else {
				processException(returnedException);
			}
			pd.dismiss();
			clearUp();
		}
	}
}
