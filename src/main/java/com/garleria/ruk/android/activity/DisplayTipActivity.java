/*
 * Renders displayBlog, a tipster's blog entry, as an HTML page built in onResume. The page holds a
 * small stylesheet, the tipster's icon and name, the formatted date when there is one, and then
 * the entry body. Values placed into markup are HTML-escaped by htmlText, while the body is
 * inserted as HTML. Any exception while building or loading the page is logged and passed to
 * processException(null); with no entry nothing is loaded. Because onPause finishes the activity,
 * leaving the screen returns to the one before it.
 */
package com.garleria.ruk.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.garleria.ruk.android.Constants;
import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Shows displayBlog, a tipster's blog entry, in a WebView the way DisplayNewsActivity shows an
 * article: the tipster's icon, name and date above the entry. The activity finishes on pause.
 */
public class DisplayTipActivity extends RukActivity {

	public static String TAG = "DisplayTipActivity";

	ImageButton back;

	WebView tipsterView;

	DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_display_tip);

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

		tipsterView = (WebView) findViewById(R.id.tipster_view);

		back = (ImageButton) findViewById(R.id.back_button);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		track("/Tipster");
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

		if (displayBlog != null) {
			try {
				// The entry's percent signs become entities.
				String pageContent = displayBlog.getPageContent().replaceAll("%", "&#37;");

				// The thumb class caps the icon at 60 by 60 pixels, so a large icon does not push
				// the text down the page.
				String cssStyle = "<style type=\"text/css\">"
						+ ".thumb {max-width: 60px;max-height: 60px;}"
						+ "</style>";

				String content = cssStyle
						+ "<img src=\"" + htmlText(displayBlog.getIcon()) + "\" class=\"thumb\" align=\"left\">"
						+ "<h2><font color=\"#2D3C6F\">" + htmlText(displayBlog.getAuthor()) + "</font></h2>";
				// An entry with no date leaves out the date paragraph rather than showing an empty
				// one.
				if (displayBlog.getDate() != null) {
					content = content + "<p>" + htmlText(df.format(displayBlog.getDate())) + "</p>";
				}
				// The br with clear=all starts the entry below the left-floated icon.
				content = content + "<br clear=\"all\">" + pageContent;

				// With a null base URL, relative links in the entry have no site to resolve
				// against.
				tipsterView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

			} catch (Exception e) {
				Log.e(TAG, "Error loading tip data: " + e.toString());
				processException(null);
			}
		} else {
			Log.e(TAG, "Error, no blog entry to display");
		}
	}

	/**
	 * Null becomes "" so a missing icon or author adds an empty attribute or heading instead of
	 * the text "null".
	 */
	private static String htmlText(String value) {
		return value == null ? "" : TextUtils.htmlEncode(value);
	}

	@Override
	protected void onPause() {
		super.onPause();
		finish(); // close the activity when paused
	}
}
