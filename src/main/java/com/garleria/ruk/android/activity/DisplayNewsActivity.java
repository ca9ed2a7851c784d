package com.garleria.ruk.android.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.garleria.ruk.android.Constants;
import com.flurry.android.FlurryAgent;

/**
 * Shows displayArticle in a WebView. The activity finishes on pause, so every visit builds a fresh
 * instance and renders again in onResume.
 */
public class DisplayNewsActivity extends RukActivity {

	public static String TAG = "DisplayNewsActivity";

	ImageButton back;

	WebView newsView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_display_news);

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

		newsView = (WebView) findViewById(R.id.news_view);
		newsView.getSettings().setJavaScriptEnabled(true);
		newsView.getSettings().setDomStorageEnabled(true);

		back = (ImageButton) findViewById(R.id.back_button);

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		track("/News");

	}

    @Override
    public void onStart()
    {
        super.onStart();
        FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
    }
    @Override
    public void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

	@Override
	protected void onResume() {
		super.onResume();

		if (displayArticle != null) {
			try {

				// readd RUK percentage symbols
				String pageContent = displayArticle.getPageContent().replaceAll("%", "&#37;");

				// css to format thumbnail size
				String cssStyle = "<style type=\"text/css\">"
						+ ".thumb {max-width: 100px;max-height: 100px;width: expression(this.width > 100 ? \"100px\" : true);height: expression(this.height > 100 ? \"100px\" : true);}"
						+ "</style>";

				// Title and image URL go through htmlText so quotes or angle brackets can't close
				// the tag or attribute early. The page content is inserted as HTML unchanged.
				String content = cssStyle			
				  + "<h2><font color=\"#2D3C6F\">" + htmlText(displayArticle.getTitle()) + "</font></h2>";
				
				content = content + "<img src=\"" + htmlText(displayArticle.getImage()) + "\" class=\"thumb\" align=\"right\">";
				
				content = content+ pageContent;

				// The percent signs in the content were turned into &#37; above. For example,
				// "50%" still renders as "50%".
				newsView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

			} catch (Exception e) {
				Log.e(TAG, "Error loading news data: " + e.toString());
				// Any failure lands here, including a null page content. The exception is logged
				// and passed on to processException.
				processException(e); // process the raised exception
			}
		} else {
			Log.e(TAG, "Error, no article to display");
		}
	}

	/**
	 * A null value becomes the literal text "null". Otherwise <, >, & and quotes become entities,
	 * so a"b turns into a&quot;b.
	 */
	private static String htmlText(String value) {
		return value == null ? "null" : TextUtils.htmlEncode(value);
	}

	@Override
	protected void onPause() {
		super.onPause();
		finish(); // close the activity when paused
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		try {
			// This assumes the refresh item sits at index 3. With fewer items, getItem throws, the
			// catch logs it, and the menu still shows because true is returned.
			menu.getItem(3).setEnabled(false);  // disable the refresh option
		} catch (Exception e) {
			Log.e(TAG, "Could not disable refresh menu item");
		}
		return true;
	}

}
