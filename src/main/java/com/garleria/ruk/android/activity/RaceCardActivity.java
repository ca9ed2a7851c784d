/*
 * Lists today's race meetings and opens a forecast screen for a tapped meeting that is not
 * abandoned. onResume reuses the inherited meetingList when it is already set; otherwise
 * loadMeetingList checks the network and doRequest starts GetRaceCardTask, which fetches meetings
 * for RukUtils.getDate() in the background. doRequest also schedules a 40 second timeout that
 * cancels a still-running task and posts RETRY_NETWORK_MESSAGE to _handler. The refresh button and
 * refreshScreen, used by swipe refresh, both run the same fetch path.
 */
package com.garleria.ruk.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.adaptor.MeetingListAdapter;
import com.garleria.ruk.android.object.Meeting;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

import java.util.List;
import java.util.TimerTask;

public class RaceCardActivity extends RukActivity {

	public static String TAG = RaceCardActivity.class.getSimpleName();
	
	ListView meetingListView;
	/**
	 * The list bound to the adapter, taken either from meetingList or from a finished task's
	 * result.
	 */
	List<Meeting> meetings;
	MeetingListAdapter meetingAdapter;
	/**
	 * The latest task; the timeout and onPostExecute both act on this field, so starting a new
	 * request redirects them to the new task.
	 */
	GetRaceCardTask raceCardTask;
	
	ImageButton refreshButton;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.activity_race_card);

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
		
		meetingListView = (ListView) findViewById(R.id.meeting_list);
		
		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// Indexes the inherited meetingList, which loadMeetings has bound to the list view
				// through meetings, so the tapped row and the list entry match.
				Meeting meeting = meetingList.get(arg2);
				
				// Only the exact string "Yes" marks a meeting abandoned; taps on such meetings do
				// nothing.
				if(!meeting.getAbandoned().equals("Yes")){
					
					// The chosen meeting reaches the next screen through the inherited
					// displayMeeting field, not through intent extras.
					displayMeeting = meeting;
					Intent i = new Intent(RaceCardActivity.this, DisplayMeetingForecastActivity.class);
					startActivity(i);
				}
			}
			
			
		};
		
		meetingListView.setOnItemClickListener(listListener);

		
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);
		
		refreshButton = (ImageButton) findViewById(R.id.refresh_button);
		
		refreshButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadMeetingList();
			}
		});
		
		track("/Racecard");
	}
	
	@Override
	protected void refreshScreen() {
		loadMeetingList();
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
	
	private void loadMeetingList() {
		
		// Offline, no request is made and the list already on screen is left as it is.
		if (RukUtils.isNetworkAvailable(this)){
			doRequest();
		} else {
			displayNetworkErrorDialog();
		}
		
		
	}
	
	
	
	@Override
	public void doRequest() {
		
		resetViews();
		 
		startNetworkTimer();
		
		networkTimer.schedule(new TimerTask()
        {
          @Override
          public void run()
          {
            try
            {
	            // attempt to kill task and send no connection message
            	if (raceCardTask.cancel(true)) {
            		Log.i(TAG, "Cancelled Task and Getting Dialog");
                    _handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
            	}
            }
            catch (Exception e)
            {
                Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
            }
          } 
          
        }, 40000L);
		
		// The timeout task reads raceCardTask only after 40000 ms, by which time this assignment
		// has long been made.
		raceCardTask = new GetRaceCardTask();
		raceCardTask.execute(); 
		
		// The progress dialog is shown after the task starts and is dismissed through pd in
		// onPostExecute.
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);  
		
	}
	
	private void loadMeetings() {

		meetingAdapter = new MeetingListAdapter(RaceCardActivity.this, R.layout.list_row_meetings, meetings);
		meetingListView.setAdapter(meetingAdapter);	
		
		loadingFrame.setVisibility(View.GONE);
		
		clearUp();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A non-null meetingList means an earlier load succeeded, so no network request is made on
		// resume.
		if (meetingList != null) {
			meetings = meetingList;
			loadMeetings();
		} else {
			loadMeetingList();
		}
	}
	
	
	private class GetRaceCardTask extends AsyncTask<String, Integer, List<Meeting>> {
		
		
		@Override
		protected List<Meeting> doInBackground(String... arg0) {
			
			// The list is kept per task and returned. onPostExecute reads its parameter.
			List<Meeting> result = null;
			// The inherited exception field is reset so a failure from an earlier request is not
			// reported for this one.
			returnedException = null;
			
			try{
				result = RukUrlRequest.getMeetingsRequest(RukUtils.getDate());
			} catch(Exception e) {
				returnedException = e;
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(List<Meeting> mList) {
			
			swipeLayout.setRefreshing(false);
			
			try {
				// Only the task that doRequest most recently started cancels the timer; an older
				// task finishing late leaves the newer timeout in place.
				if (raceCardTask == this) {
					networkTimer.cancel();
				}
			} catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: "  + e.toString());
			}
			
			// An empty list is handled like null; if the request returned it without throwing,
			// processException receives null.
			if(mList == null || mList.size() == 0){ //then a problem occurred
				
				processException(returnedException);
				
			} else {
				meetings = mList;
				// Stored in the inherited field so a later onResume shows it without a new
				// request.
				meetingList = meetings;
				loadMeetings();
			}
			
			// The dialog is dismissed on both the failure and the success path.
			pd.dismiss();
		}
	
		
	}

}
