/*
 * Builds the "more" menu: the bottom bar, then one button per menu screen, each opening that
 * screen in a new activity. setMenuButton ties a button id to the activity class it starts. The
 * betting account button appears only when Constants.CORAL_BETTING_ENABLED is set. The about
 * button opens WebViewAsyncTaskActivity with a title and ABOUT_US_URL as extras. Nothing is
 * fetched here; the screen only starts other activities.
 */
package com.garleria.ruk.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.coral.CoralAccountMenuActivity;
import com.garleria.ruk.android.activity.coral.WebViewAsyncTaskActivity;
import com.flurry.android.FlurryAgent;

/**
 * The "more" menu of the bottom bar: courses, news, tipsters, today's tips, the iCard, ways to
 * watch, the account, the betting account and the about page.
 */
public class MoreActivity extends RukActivity {

	public static String TAG = "MoreActivity";

	/**
	 * The about-us page that RukUrlRequest.getAboutUsRequest reads, shown by
	 * WebViewAsyncTaskActivity.
	 */
	static final String ABOUT_US_URL = "http://sso.turfstream.example/xml/about-us";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_more);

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

		// Each press starts a new activity; nothing checks whether that screen is already open.
		setMenuButton(R.id.more_courses_button, CoursesActivity.class);
		setMenuButton(R.id.more_news_button, NewsActivity.class);
		setMenuButton(R.id.more_tipsters_button, TipstersActivity.class);
		setMenuButton(R.id.more_todaystips_button, TodaysTipsActivity.class);
		setMenuButton(R.id.more_icard_button, AboutICardActivity.class);
		setMenuButton(R.id.more_ways_button, WaysToWatchActivity.class);
		setMenuButton(R.id.more_ruk_account_button, RUKAccountActivity.class);

		// The betting account menu shows log-in and registration itself when logged out.
		Button coralButton = (Button) findViewById(R.id.more_coral_button);
		if (Constants.CORAL_BETTING_ENABLED) {
			coralButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(MoreActivity.this, CoralAccountMenuActivity.class));
				}
			});
		} else {
			// With betting turned off the button is removed from the layout, so the other items
			// close up around it.
			coralButton.setVisibility(View.GONE);
		}

		findViewById(R.id.more_about_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(MoreActivity.this, WebViewAsyncTaskActivity.class);
				// The title is taken from the menu_about string resource.
				i.putExtra("TITLE", getString(R.string.menu_about));
				i.putExtra("URL", ABOUT_US_URL);
				startActivity(i);
			}
		});

		track("/More");
	}

	/**
	 * activity is final so the click listener, created here and run later, can use it.
	 */
	private void setMenuButton(int id, final Class<?> activity) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MoreActivity.this, activity));
			}
		});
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
}
