/*
 * Opens the URL from the intent's "UPDATE_URL" extra in an in-app WebView, with the common bottom
 * bar and a back button that finishes the activity. onCreate reads the extra once. Each onResume
 * then reports a missing or empty URL through processException(null), shows the network error
 * dialog when offline, and otherwise loads the URL.
 */
package com.garleria.ruk.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

/**
 * Shows the page of the "UPDATE_URL" extra in a WebView; the standard build opens the app update
 * page here.
 */
public class AdActivity extends RukActivity {

	public static String TAG = "AdActivity";

	WebView webView;
	ImageButton back;
	String updateUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ad);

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
		// The page loads straight into the WebView with no task of its own, so the loading overlay
		// is hidden from the start.
		loadingFrame.setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.webview);
		// Links inside the page open in this WebView.
		webView.setWebViewClient(new WebViewClient());

		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		updateUrl = getIntent().getStringExtra("UPDATE_URL");

		track("/Ad");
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
		// An empty extra is treated the same as no extra at all.
		if (updateUrl == null || updateUrl.equals("")) {
			processException(null);
		} else if (RukUtils.isNetworkAvailable(this)) {
			// Each resume calls loadUrl again, so returning to the screen starts the page over.
			webView.loadUrl(updateUrl);
		} else {
			displayNetworkErrorDialog();
		}
	}
}
