/*
 * Shows one "ways to watch" entry in detail: onCreate binds the views and copies the
 * waysToWatchContent value inherited from RukActivity, which the list screen assigns just before
 * starting this activity. onResume then calls loadContent to fill the title, text, logo, action
 * button and join options. Analytics are recorded through track in onCreate and through a Flurry
 * session opened in onStart and closed in onStop. Because onPause finishes the activity, each
 * instance is displayed once and then discarded.
 */
package com.garleria.ruk.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.object.JoinOption;
import com.garleria.ruk.android.object.WaysToWatchContent;
import com.flurry.android.FlurryAgent;

public class WaysDetailActivity extends RukActivity {
	public static String TAG = WaysDetailActivity.class.getSimpleName() ;
	
	TextView title ;
	TextView pageContent ;
	LinearLayout optionsFrame ;
	Button actionButton ;
	ImageView waysImage ;
	
	WaysToWatchContent waysContent ;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ways_detail);

        setSwipeRefreshLayout() ;
        //Setup menu buttons
        raceCardButton = (ImageButton)findViewById(R.id.race_card_button) ;
        setRaceCardButtonListener(raceCardButton,this) ;
        resultsButton = (ImageButton)findViewById(R.id.results_button) ;
        setResultButtonListener(resultsButton,this) ;
        videoButton = (ImageButton)findViewById(R.id.video_button) ;
        setVideoButtonListener(videoButton,this) ;
        homeButton = (ImageButton)findViewById(R.id.home_button) ;
        setHomeButtonListener(homeButton,this) ;
        moreButton = (ImageButton)findViewById(R.id.more_button) ;
        setMoreButtonListener(moreButton,this) ;

        mainFrame = (FrameLayout)findViewById(R.id.main_frame) ;
        contentFrame = (LinearLayout)findViewById(R.id.content_frame) ;
        loadingFrame = (LinearLayout)findViewById(R.id.loading_frame) ;

        title = (TextView)findViewById(R.id.title_text) ;
        pageContent = (TextView)findViewById(R.id.content_text) ;
        optionsFrame = (LinearLayout)findViewById(R.id.options_frame) ;
        actionButton = (Button)findViewById(R.id.action_button) ;
        waysImage = (ImageView)findViewById(R.id.ways_image) ;

        // The content is captured here, so loadContent shows whatever was assigned before this
        // activity was created.
        waysContent = waysToWatchContent ;

        track("/WaysDetails") ;

    } 
    
    @Override
    public void onStart() {
      super.onStart();

      // The Flurry session is opened here and closed in onStop, so it covers the time the screen
      // is visible.
      FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
      
    }

    @Override
    public void onStop() {
      super.onStop();

      FlurryAgent.onEndSession(this);
    }

    /**
     * Any exception in the outer block, such as a NullPointerException when waysContent is null,
     * is logged and stops the remaining steps, but clearUp still runs because it sits after the
     * catch.
     */
    private void loadContent() {
    	try {
    		title.setText(waysContent.getTitle()) ;
    		pageContent.setText(waysContent.getPageContent()) ;
    		loadingFrame.setVisibility(View.GONE) ;

    		// A phone number takes priority over a URL, and the button is hidden when both are
    		// null or empty.
    		if (waysContent.getTel() != null && !waysContent.getTel().equals("")) {
    			actionButton.setText(waysContent.getTel()) ;
    			actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// For a number "0123" this builds "tel:0123"; ACTION_DIAL opens the dialer
						// with the number filled in rather than placing the call.
						String url = "tel:" + waysContent.getTel() ;
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						try {
							startActivity(intent);
						}
						catch (ActivityNotFoundException e) {
							Log.e(TAG, "No app to dial number: " + e.toString()) ;
						}

					}
				}) ;
    		}
    		else if (waysContent.getUrl() != null && !waysContent.getUrl().equals("")) {
    			actionButton.setText("Go to Store") ;
    			actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = waysContent.getUrl() ;
						Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
						mediaIntent.setData(Uri.parse(url)); 
						startActivity(mediaIntent) ;
					}
				}) ;
    		}
    		else {
    			actionButton.setVisibility(View.GONE) ;
    		}
			// The logo has its own catch, so a failed image load still lets the join options be
			// filled.
			try {
    			imageLoader.DisplayImage(waysContent.getContentLogo(), waysImage);
    		}
    		catch (Exception e) {
        		Log.e(TAG, "Error setting ways image: " + e.toString()) ;
    		}
    		LinearLayout optionsFrame = (LinearLayout)findViewById(R.id.options_frame) ;
    		// Old rows are removed first, so each call rebuilds the list rather than appending to
    		// it.
    		optionsFrame.removeAllViews() ;
    		// A null or empty list hides the whole options section.
    		if (waysContent.getJoinOptions() == null || waysContent.getJoinOptions().size() == 0) {
    			optionsFrame.setVisibility(View.GONE) ;
    		}
    		else {
    			for (int i = 0; i < waysContent.getJoinOptions().size(); i++) {
    				JoinOption jo = waysContent.getJoinOptions().get(i) ;
    				View view = inflater.inflate(R.layout.include_join_option, null) ;
    				TextView optionTitle = (TextView)view.findViewById(R.id.option_title_text) ;
    				// Each row shows the option's id as its title and its cost as its detail text.
    				optionTitle.setText(jo.getId()) ;
    				TextView optionText = (TextView)view.findViewById(R.id.option_info_text) ;
    				optionText.setText(jo.getCost()) ;
    				optionsFrame.addView(view) ;
    			}
    		}
    	}
    	catch (Exception e) {
    		Log.e(TAG,"Error getting ways content for activity: " + e.toString()) ;
    	}
    	clearUp() ;
    }
    
    @Override
    protected void onResume() {
    	super.onResume() ;
    	// Content is loaded on every resume, but since onPause finishes this activity, it is
    	// loaded only once per instance.
    	loadContent() ;
    }
    
    @Override
    protected void onPause() {
    	super.onPause() ;
    	// Close the detail screen once it leaves the foreground
    	finish() ;
    	
    }
    
	
}
