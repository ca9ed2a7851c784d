/*
 * Shows a list of tipster blog entries fetched from the network. onResume rereads the RUK token
 * and device ID from preferences, then binds the cached tipstersList if one exists, or calls
 * loadTipstersList, which checks connectivity before doRequest. doRequest arms a 40-second timer
 * that can cancel the running GetTipstersListTask and post a retry message, then starts the task.
 * The task's onPostExecute cancels that timer, stores a non-empty result locally and in
 * tipstersList, and binds it through loadTipsters. Tapping a row stores the entry in
 * RukActivity.displayBlog, then shows an upgrade or login error view based on its restriced value,
 * or opens DisplayTipActivity.
 */
package com.garleria.ruk.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.adaptor.TipstersListAdapter;
import com.garleria.ruk.android.object.BlogEntry;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

import java.util.List;
import java.util.TimerTask;

public class TipstersActivity extends RukActivity {
	public static String TAG = "TipstersActivity";
	
	ListView tipsterListView;
	/**
	 * The list currently bound to the adapter; row clicks index into it by position, so it must be
	 * the same list the adapter was built from.
	 */
	List<BlogEntry> tipsters;
	
	TipstersListAdapter tipsterAdapter;
	GetTipstersListTask tipsterListTask;

	ImageButton refreshButton;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tipsters);

        //Set up pull-to-refresh.
		setSwipeRefreshLayout();
        
        //Footer buttons
        raceCardButton =  (ImageButton)findViewById(R.id.race_card_button);
    	setRaceCardButtonListener(raceCardButton, this);
    	resultsButton =  (ImageButton)findViewById(R.id.results_button);
    	setResultButtonListener(resultsButton, this);
    	videoButton =  (ImageButton)findViewById(R.id.video_button);
    	setVideoButtonListener(videoButton, this);
    	homeButton =  (ImageButton)findViewById(R.id.home_button);
    	setHomeButtonListener(homeButton, this);
    	moreButton =  (ImageButton)findViewById(R.id.more_button);
    	setMoreButtonListener(moreButton, this);
  
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
    	
    	contentFrame = (LinearLayout)findViewById(R.id.content_frame);
        loadingFrame = (LinearLayout)findViewById(R.id.loading_frame);
        
    	tipsterListView = (ListView)findViewById(R.id.tipsters_list);
    	AdapterView.OnItemClickListener li = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	BlogEntry blog = tipsters.get(position);
            	RukActivity.displayBlog = blog;
            	
            	// The restriced value is compared as text after trimming and lowercasing, so "
            	// UPGRADE " matches the upgrade case. Any other value, a null value or a null
            	// entry opens the tip.
            	if ( (blog != null) && (RukActivity.displayBlog.restriced != null) && (RukActivity.displayBlog.restriced.toString().trim().toLowerCase().equals("Upgrade".trim().toLowerCase())) ) {
					addRUKStreamingErrorView(TipstersActivity.this, R.layout.ruk_error_upgrade_screen);
            	}
            	else if ( (blog != null) && (RukActivity.displayBlog.restriced != null) && (RukActivity.displayBlog.restriced.toString().trim().toLowerCase().equals("LoggedOut".trim().toLowerCase())) ) {
					addRUKStreamingErrorView(TipstersActivity.this, R.layout.ruk_error_login_screen);
            	}
            	else{
            		Intent i = new Intent(TipstersActivity.this, DisplayTipActivity.class);
	               	startActivity(i);
            	}//end if
            }//end onItemClick
        };//end OnItemClickListener
        
        tipsterListView.setOnItemClickListener(li);
        
        // The refresh button and refreshScreen both go through loadTipstersList, so an offline
        // device gets the network error dialog instead of a request.
        refreshButton = (ImageButton) findViewById(R.id.refresh_button);
 	    refreshButton.setOnClickListener(new View.OnClickListener() {
  			 @Override
    		 public void onClick(View v) {
    			loadTipstersList();
    		 }//end onClick
    	});
     	
     	//Analytics
		track("/Tipsters");
    }//end onCreate
	
	@Override
	protected void refreshScreen() {
		loadTipstersList();
	}//end refreshScreen
	
	@Override
	public void onStart() {
		super.onStart();
		
		//Flurry analytics
		FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
    }//end onStart
	
	@Override
	public void onStop() {
		super.onStop();
		
		//Flurry analytics
		FlurryAgent.onEndSession(this);
    }//end onStop
	
    private void loadTipstersList() {
		//Check network connection
		if (RukUtils.isNetworkAvailable(this)) {
			doRequest();
		}//end if
		else {
			displayNetworkErrorDialog();
		}//end if
    }//end loadTipstersList
    
    @Override    
    public void doRequest() {
    	resetViews();
    	
    	//Start timer to kill network requests
    	startNetworkTimer();
    	// The timer runs off the UI thread, so it only sends RETRY_NETWORK_MESSAGE to _handler.
    	// cancel(true) returns false once the task has completed, so a finished request posts
    	// nothing. After 40,000 ms tipsterListTask refers to the task created just below.
    	networkTimer.schedule(new TimerTask() {
          @Override
          public void run() {
        	  try {
	              if (tipsterListTask.cancel(true)) {
	            	  // Task was cancelled, ask the handler to show the network error
	            	  Log.i(TAG, "Cancelled Task and Getting Dialog");
	            	  _handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
	              }//end if
	          } catch (Exception e) {
	            Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
	          }//end try
          }//end run
        }, 40000);
    	
		//Create task.
		tipsterListTask = new GetTipstersListTask(strRUKAuthToken, strDeviceID);
		
		//Start getting tipsters list task.
		tipsterListTask.execute();
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);
	}//end doRequest
    
    private void loadTipsters() {
    	// A new adapter is built on every load, so the view always reflects whichever list
    	// tipsters now holds.
    	tipsterAdapter = new TipstersListAdapter(this, R.layout.list_row_tipsters, tipsters);
    	tipsterListView.setAdapter(tipsterAdapter);
    	
    	loadingFrame.setVisibility(View.GONE);
    	
    	clearUp();
    }//end loadTipsters
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reread on each resume because SplashActivity writes RUK_TOKEN and DEVICE_ID, and they
		// may differ from the values this screen last used.
		strRUKAuthToken = sharedPreferences.getString("RUK_TOKEN", ""); 
        strDeviceID = sharedPreferences.getString("DEVICE_ID", "");
		
		// A list kept in tipstersList by an earlier successful fetch is shown without a new
		// request; otherwise a network load starts.
		if (tipstersList != null) {
			tipsters = tipstersList;
			loadTipsters();
		}//end if
		else {
			loadTipstersList();
		}//end if
	}//end onResume
    
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
    	return super.onKeyDown(keyCode, event);
    }//end onKeyDown

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	return super.onKeyUp(keyCode, event);
    }//end onKeyUp
    
    /**
	 * AsyncTask get tipsters list.
	 * 
	 */
    private class GetTipstersListTask extends AsyncTask<String, Integer, List<BlogEntry>>{
    	
    	/**
    	 * Copies taken when the task is created, so the request uses the token and device ID of
    	 * the doRequest call that made it.
    	 */
    	private String strRUKAuthToken = "";
    	private String strDeviceID = "";
    	
    	public GetTipstersListTask(String strRUKAuthToken, String strDeviceID) {
    		this.strRUKAuthToken = strRUKAuthToken;
    		this.strDeviceID = strDeviceID;
    	}//end constructor
    	
    	@Override
    	protected List<BlogEntry> doInBackground(String... arg) {
			// Writes returnedException from the worker thread and returns the list, which
			// onPostExecute reads as bList. Both are reset first so a failed request cannot leave
			// an earlier list or exception behind.
			List<BlogEntry> result = null;
			returnedException = null;
    		try {    		
				Log.d(TAG, "getTipstersRequest - request");
				result = RukUrlRequest.getTipstersRequest(strRUKAuthToken, strDeviceID);
			}
			catch( Exception e ) {
				returnedException = e;
			}//end try
			
    		return result;
   		}//end doInBackground

    	@Override
    	protected void onPostExecute(List<BlogEntry> bList) {
    		
    		// The pull-to-refresh spinner stops whatever the outcome.
    		swipeLayout.setRefreshing(false);
    		
    		try {
    			Log.d(TAG, "getTipstersRequest - done");
	    		// Cancelling the timer stops its 40-second check from firing after this result; a
	    		// failure to cancel is only logged.
	    		networkTimer.cancel();
			} catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: " + e.toString());
			}
			
    		// A null list and an empty list are handled alike. returnedException is null when the
    		// request returned without throwing, for example with an empty list.
    		if( bList == null || bList.size() == 0  ) {
				//No tipsters returned.
				processException(returnedException);
			}
			else {
	    		tipsters = bList;
	    		tipstersList = tipsters;
	    		
				//Load tipsters
	    		loadTipsters();
			}//end if
	    	
			// pd is dismissed on both branches, after the list or the error has been handled.
			pd.dismiss();   		
    	}//end onPostExecute
    	
    }//end GetTipstersListTask
}//end TipstersActivity
