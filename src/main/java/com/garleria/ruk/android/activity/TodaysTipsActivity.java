/*
 * Fetches a list of Tip objects through RukUrlRequest.getTodaysTipsRequest and shows the first as
 * a nap under one header and the rest under a second header in a merged list. A fetch runs in
 * GetTodaysTipsListTask behind a 40-second watchdog on networkTimer. A successful result is stored
 * both in todaysTips and in the inherited todaysTipsList cache. onResume redraws from that cache
 * when it is non-empty and fetches otherwise. Tapping a row either shows a restriction screen or
 * opens the race forecast for that tip.
 */
package com.garleria.ruk.android.activity;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.adaptor.TodaysTipsListAdapter;
import com.garleria.ruk.android.object.Race;
import com.garleria.ruk.android.object.Tip;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.commonsware.cwac.merge.MergeAdapter;
import com.flurry.android.FlurryAgent;

import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TodaysTipsActivity extends RukActivity {
	public static String TAG = "TodaysTipsActivity";
	
	ListView tipsterListView;
	LinearLayout noResultsFrame;
	/**
	 * Current tips, with index 0 as the nap. Null means no list is loaded, which loadTipsters
	 * treats differently from an empty list.
	 */
	List<Tip> todaysTips;
	GetTodaysTipsListTask tipsterListTask;
	/**
	 * Rebuilt from scratch on every loadTipsters call, so the row layout always matches the
	 * current todaysTips.
	 */
	private MergeAdapter adapter = null;
	TodaysTipsListAdapter napAdapter;
	TodaysTipsListAdapter tipsterAdapter;
	ImageButton refreshButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_todays_tips);
		
		setSwipeRefreshLayout();
		
		raceCardButton = (ImageButton) findViewById(R.id.race_card_button);
		setRaceCardButtonListener(raceCardButton,this);
		resultsButton = (ImageButton) findViewById(R.id.results_button);
		setResultButtonListener(resultsButton,this);
		videoButton = (ImageButton) findViewById(R.id.video_button);
		setVideoButtonListener(videoButton,this);
		homeButton = (ImageButton) findViewById(R.id.home_button);
		setHomeButtonListener(homeButton,this);
		moreButton = (ImageButton) findViewById(R.id.more_button);
		setMoreButtonListener(moreButton,this);
		
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);
		noResultsFrame = (LinearLayout) findViewById(R.id.no_results_frame);
		noResultsFrame.setVisibility(View.GONE);

		tipsterListView = (ListView) findViewById(R.id.todays_tips_list);
		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {	
				// Map list position to tip, skipping the separator rows
				Tip tip = null;
				int pos = position;
				// Row positions follow loadTipsters: 0 is the nap header, 1 the nap, 2 the tips
				// header, then the remaining tips. Position 1 reads index 0, and any other
				// position p reads index p - 2, so position 3 gives index 1, the first tip under
				// the second header.
				if (pos == 1){
					tip = todaysTips.get(0);
				}else{
					pos = pos - 2;
					tip = todaysTips.get(pos);
				}
				
				// Restriction values are compared trimmed and case-insensitively, so " Upgrade "
				// and "upgrade" both show the upgrade screen instead of opening the race.
				if ((tip != null) && (tip.restriced != null) && tip.restriced.toString().trim().toLowerCase().equals("Upgrade".trim().toLowerCase())){	
					addRUKStreamingErrorView(TodaysTipsActivity.this, R.layout.ruk_error_upgrade_screen);
				}else if ((tip != null) && (tip.restriced != null) && tip.restriced.toString().trim().toLowerCase().equals("LoggedOut".trim().toLowerCase())){
					addRUKStreamingErrorView(TodaysTipsActivity.this, R.layout.ruk_error_login_screen);
				}else{
					// Unrestricted tips store the race in the inherited displayRace field before
					// starting the forecast screen, and fromTips is passed as the string "true"
					// rather than a boolean extra.
					displayRace = new Race();
					displayRace.setId(tip.getRaceId().toString());
					Intent i = new Intent(TodaysTipsActivity.this, DisplayRaceForecastActivity.class);
					i.putExtra("fromTips","true");
					startActivity(i);
				}
				
			}
		};
		tipsterListView.setOnItemClickListener(listListener);
		
		refreshButton = (ImageButton) findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {	
				// Clearing the field first means a request that returns null leaves todaysTips
				// null here; the inherited todaysTipsList cache is left as it is.
				todaysTips = null;
				loadTipstersList();
				
			}
		});
		
		track("/TodaysTips");
		
	}
	
	protected void refreshScreen() {
		loadTipstersList();		
	}
	
	public void onStart() 
	{
	    super.onStart();
	    FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
	}

	public void onStop()
	{
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}

	/**
	 * A request starts only when a network is reported available; otherwise the network error
	 * dialog shows and the current list stays in place.
	 */
	private void loadTipstersList(){		
		if (RukUtils.isNetworkAvailable(this)) {
			doRequest();
		} else {
			displayNetworkErrorDialog();
		}		
	}

	@Override
	public void doRequest() {
		resetViews();

		// After 40000 ms (40 s) the watchdog tries to cancel the task. cancel(true) returns true
		// only if the task had not yet finished, and only then is RETRY_NETWORK_MESSAGE posted to
		// _handler. The returned timer is cancelled in finally either way.
		final Timer timer = startNetworkTimer();
		networkTimer.schedule(new TimerTask() {
			public void run() {
				try {
                    if (tipsterListTask.cancel(true)) {
                    	Log.i(TAG,"Cancelled Task and Getting Dialog");
                    	_handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
                    }
                } catch (Exception e) {
                	Log.e(TAG,"Could not kill Task or ProgressDialog: " + e.toString());
                } finally {
                	timer.cancel();
                }			
			}
		}, 40000L);

		// The task copies the token and device id now, so values reread later by onResume do not
		// affect a request already running.
		tipsterListTask = new GetTodaysTipsListTask(strRUKAuthToken,strDeviceID);
        tipsterListTask.execute();
        getProgressDialog(this,getString(R.string.dialog_progress_desc),true);
	}	
	
	private void loadTipsters(){		
		// Builds four sections in order: yellow nap header, an adapter holding only the first tip,
		// blue tips header, and an adapter with the rest; onItemClick depends on this order. With
		// a single tip the second adapter is empty.
		adapter = new MergeAdapter();
		
		if (todaysTips != null && todaysTips.size() > 0) {
			View view = inflater.inflate(R.layout.list_color_separator, null);
			view.setBackgroundColor(getResources().getColor(
					R.color.header_yellow));
			TextView tv = (TextView) view.findViewById(R.id.separator_text);
			tv.setTextColor(Color.BLACK);
			tv.setText("Nap of the day");
			adapter.addView(view);
			
			List<Tip> napList = new LinkedList<Tip>();
			napList.add(todaysTips.get(0));
			
			List<Tip> mainList = new LinkedList<Tip>();
			
			for (int i=0; i<todaysTips.size();i++){
				if (i > 0){
					mainList.add(todaysTips.get(i));
				}
			}
			
			napAdapter = new TodaysTipsListAdapter(
					this,
					R.layout.list_row_todays_nag,
					napList,
					true);
			adapter.addAdapter(napAdapter);
			
			view = inflater.inflate(R.layout.list_color_separator, null);
			view.setBackgroundColor(getResources().getColor(
					R.color.header_blue));
			tv = (TextView) view.findViewById(R.id.separator_text);
			tv.setTextColor(Color.WHITE);
			tv.setText("Tips of the day");
			adapter.addView(view);
			
			tipsterAdapter = new TodaysTipsListAdapter(
					this,
					R.layout.list_row_todays_tips,
					mainList,
					false);
			adapter.addAdapter(tipsterAdapter);		
			
			tipsterListView.setAdapter(adapter);
			noResultsFrame.setVisibility(View.GONE);
		}else if(todaysTips != null && todaysTips.size() == 0){			
			noResultsFrame.setVisibility(View.VISIBLE);
		}
		
		// The loading frame is hidden and clearUp runs in every case, including a null list.
		loadingFrame.setVisibility(View.GONE);
		clearUp();
	}
	
	/**
	 * Fetches tips off the UI thread. An exception is kept in the inherited returnedException
	 * field rather than thrown, and a null result tells onPostExecute the request failed.
	 */
	private class GetTodaysTipsListTask extends AsyncTask<String,Integer,List<Tip>> {
		private String strRUKAuthToken = "";
		private String strDeviceID = "";
		
		public GetTodaysTipsListTask(String strRUKAuthToken, String strDeviceID) {
			this.strRUKAuthToken = strRUKAuthToken;
			this.strDeviceID = strDeviceID;
		}
		
		@Override
	    protected List<Tip> doInBackground(String... params) {			
			// Returns the list; onPostExecute sets the activity's todaysTips field from its bList
			// argument on the UI thread.
			List<Tip> result = null;
			// Reset so onPostExecute never reports an exception left over from an earlier request.
			returnedException = null;
			try {				
				result = RukUrlRequest.getTodaysTipsRequest(strRUKAuthToken,strDeviceID);
			} catch (Exception e) {
				returnedException = e;				
			}			
	        return result;
		}		
		
		@Override
	    protected void onPostExecute(List<Tip> bList){
			swipeLayout.setRefreshing(false);			
			try{
				// Stops the 40-second watchdog so it cannot cancel or retry after a result has
				// arrived.
				networkTimer.cancel();
			}catch (Exception e){
				Log.e(TAG,"Could not cancel network timer: "+e.toString());
			}				
						
			if (bList == null){
				processException(returnedException);
			}else{					
				// Setting the inherited todaysTipsList cache lets onResume redraw without a new
				// request. An empty but non-null list still goes through loadTipsters and shows
				// the no-results frame.
				todaysTips = bList;
				todaysTipsList = todaysTips;
				loadTipsters();
			}
			pd.dismiss();
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Credentials are reread on each resume so the next request uses the latest stored values.
		strRUKAuthToken = sharedPreferences.getString("RUK_TOKEN", "");
		strDeviceID = sharedPreferences.getString("DEVICE_ID", "");
		
		// Only a non-empty cache is reused; a null or empty cache triggers a fresh fetch, subject
		// to network availability.
		if(todaysTipsList != null && todaysTipsList.size() > 0){
			todaysTips = todaysTipsList;
			loadTipsters();
		}else{
			loadTipstersList();
		}
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    return super.onKeyDown(keyCode, event);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    return super.onKeyUp(keyCode, event);
	}	
}
