/*
 * Offers ways to register a Coral account. The website button opens WebViewActivity with a title
 * and URL taken from string resources, and the two call buttons are looked up and given click
 * listeners. A Flurry session starts in onStart and ends in onStop. The activity finishes itself
 * on every pause, so it leaves the back stack once the user moves away.
 */
package com.garleria.ruk.android.activity.coral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.flurry.android.FlurryAgent;

public class CoralAccountRegisterOptionsActivity extends RukActivity {

	public static String TAG = "CoralAccountRegisterOptionsActivity";

	Button btnCallUK;

	Button btnCallOverseas;

	Button btnGoToWebsite;

	Boolean isSaveUsername = false;
	Boolean isSavePassword = false;
	String strLoginIntent = "";

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coral_register_options);

		setSwipeRefreshLayout();

		coralInfoButton = (ImageButton) findViewById(R.id.coral_info_button);
		setCoralInfoButtonListener(coralInfoButton, this);

		// mainFrame, contentFrame and loadingFrame are not declared in this class; they are
		// inherited fields assigned here.
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);

		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);

		btnCallUK = (Button) findViewById(R.id.btnCallUK);
		btnCallOverseas = (Button) findViewById(R.id.btnCallOverseas);
		btnGoToWebsite = (Button) findViewById(R.id.btnGoToWebsite);

		findViewById(R.id.btnCallUK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		findViewById(R.id.btnCallOverseas).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		
		findViewById(R.id.btnGoToWebsite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(CoralAccountRegisterOptionsActivity.this, WebViewActivity.class);
				i.putExtra("TITLE",getString(R.string.coral_website_title));
				i.putExtra("URL",getString(R.string.coral_website_url));
				// REORDER_TO_FRONT brings an existing WebViewActivity to the front instead of
				// stacking a second instance.
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	            startActivity(i);
			}
		});

		track("/CoralRegisterOptions");
	}

	// *****************************
	// Methods
	// *****************************

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();

		// *****************************
		// Flurry
		// *****************************

		FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();

		// *****************************
		// Flurry
		// *****************************

		FlurryAgent.onEndSession(this);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.garleria.ruk.android.activity.RukActivity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();

		// clearUp runs before finish. Because the activity finishes on every pause, returning to
		// this screen creates it again and reruns onCreate.
		clearUp();
		
		finish();
	}
}
