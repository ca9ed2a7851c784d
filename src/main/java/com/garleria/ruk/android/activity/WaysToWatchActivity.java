/*
 * Offers eight viewing-option buttons, each created with a fixed key string. A tap stores the key
 * in RukActivity.waysToWatchId and looks it up in waysToWatchMap. On a hit, the matching entry is
 * placed in waysToWatchContent before WaysDetailActivity starts, which is the order the detail
 * screen needs because it reads that field in onCreate. On a miss, a toast is shown and
 * setWaysContent is called to request the content again.
 */
package com.garleria.ruk.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.garleria.ruk.android.Constants;
import com.flurry.android.FlurryAgent;

public class WaysToWatchActivity extends RukActivity {
	
	ImageButton watchAndroid ;
	ImageButton watchMobile ;
	ImageButton watchSky ;
	ImageButton watchVirgin ;
	ImageButton watchUpc ;
	ImageButton watchFreeview ;
	ImageButton watchCom ;
	ImageButton watchPub ;
	
	public static String TAG = WaysToWatchActivity.class.getSimpleName() ;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ways_to_watch);

        setSwipeRefreshLayout() ;
                
        //Setup menu buttons
        raceCardButton = (ImageButton)findViewById(R.id.race_card_button) ;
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

        watchAndroid = (ImageButton)findViewById(R.id.watch_android) ;
        watchMobile = (ImageButton)findViewById(R.id.watch_mobile) ;
        watchSky = (ImageButton)findViewById(R.id.watch_sky) ;
        watchVirgin = (ImageButton)findViewById(R.id.watch_virgin) ;
        watchUpc = (ImageButton)findViewById(R.id.watch_upc) ;
        watchFreeview = (ImageButton)findViewById(R.id.watch_freeview) ;
        watchCom = (ImageButton)findViewById(R.id.watch_com) ;
        watchPub = (ImageButton)findViewById(R.id.watch_pub) ;

        // These strings are the keys looked up in waysToWatchMap, so they must match the keys the
        // loaded content uses.
        watchAndroid.setOnClickListener(new ButtonClickListener("android")) ;
        watchMobile.setOnClickListener(new ButtonClickListener("mobile")) ;
        watchSky.setOnClickListener(new ButtonClickListener("sky")) ;
        watchVirgin.setOnClickListener(new ButtonClickListener("virgin")) ;
        watchUpc.setOnClickListener(new ButtonClickListener("upc")) ;
        watchFreeview.setOnClickListener(new ButtonClickListener("freeview")) ;
        watchCom.setOnClickListener(new ButtonClickListener("com")) ;
        watchPub.setOnClickListener(new ButtonClickListener("pub")) ;
        
        track("/WaysToWatch") ;
    } 
    
    @Override
    public void onStart() {
      super.onStart();

      // The Flurry session spans onStart to onStop, matching the detail screen's handling.
      FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
      
    }

    @Override
    public void onStop() {
      super.onStop();

      FlurryAgent.onEndSession(this);
    }

    /**
     * Each instance holds one key, so one listener class serves all eight buttons.
     */
    class ButtonClickListener implements View.OnClickListener {
    	String eventId ;
    	public ButtonClickListener(String id) {
    		eventId = id ;
    	}
		@Override
		public void onClick(View v) {
			// The key is stored even when the lookup below fails, so waysToWatchId always reflects
			// the last button tapped.
			RukActivity.waysToWatchId = eventId ;
			
			
			// A null map, which can occur before any content has loaded, is treated like a missing
			// key.
			if (waysToWatchMap != null && waysToWatchMap.containsKey(waysToWatchId)) {
				// This assignment must happen before startActivity, because WaysDetailActivity
				// copies waysToWatchContent during its onCreate.
				waysToWatchContent = waysToWatchMap.get(waysToWatchId) ;
				Intent i = new Intent(WaysToWatchActivity.this, WaysDetailActivity.class) ;
				startActivity(i) ;
			}
			else {
				Log.e(TAG, "No ways to watch content found, calling task again") ;
		        Toast.makeText(WaysToWatchActivity.this, "No content currently available, please check your network settings", Toast.LENGTH_SHORT).show();
				// Content is missing, so request it again
				setWaysContent() ;
			}
		} 
		
	
	}

	
}
