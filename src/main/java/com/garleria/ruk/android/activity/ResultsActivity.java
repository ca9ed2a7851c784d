/*
 * Shows race results for one day, from today back to seven days earlier, and opens a results
 * screen for a tapped meeting that is not abandoned. The static relativeDay and dateRequested keep
 * the chosen day across activity instances, and the previous and next buttons move the offset and
 * are disabled at -7 and 0. checkMeetingStatusAndLoad shows results cached in resultsMap under the
 * date string and otherwise fetches them with GetRaceCardTask, which adds each successful result
 * to that map. A 40 second timeout cancels a slow task and posts a retry message.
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
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.adaptor.ResultsListAdapter;
import com.garleria.ruk.android.object.Meeting;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ResultsActivity extends RukActivity {
	public static String TAG = ResultsActivity.class.getSimpleName();
	
	ListView resultsListView;
	List<Meeting> meetings;
	ResultsListAdapter resultsListAdapter;
	
	GetRaceCardTask raceCardTask;
	
	ImageButton prevDayButton;
	ImageButton nextDayButton;
	ImageButton refreshButton;
	
	TextView noResultsText;
	
	/**
	 * Day offset from today: 0 is today, -1 yesterday; the buttons keep it between -7 and 0.
	 */
	static int relativeDay = 0;
	
	TextView meetingDate;
	
	/**
	 * Null until a task or a day button sets it; list taps are ignored while it is null.
	 */
	static String dateRequested;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_results);

		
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

		
		noResultsText = (TextView) findViewById(R.id.no_results_text);
		
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);
		
		resultsListView = (ListView) findViewById(R.id.results_list);
		
		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				if(dateRequested != null) {
					
					// Looks up the meeting in the list on screen. The clicked position
					// indexes that list.
					Meeting meeting = meetings.get(arg2);
					
					if(meeting != null){
						
						if(!meeting.getAbandoned().equals("Yes")){
							
							displayMeeting = meeting;
							Intent i = new Intent(ResultsActivity.this, DisplayMeetingResultsActivity.class);
							startActivity(i);
						}
					}
				}

				
			}
		};
		
		resultsListView.setOnItemClickListener(listListener);
		
		meetingDate = (TextView) findViewById(R.id.meeting_date);
		

		
		prevDayButton = (ImageButton) findViewById(R.id.prev_day);
		nextDayButton = (ImageButton) findViewById(R.id.next_day);
		
		prevDayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				relativeDay--;
				
				// An equality test is enough because the button is disabled at -7, so the offset
				// cannot go lower. Example: from -6 a press gives -7, disables this button and
				// re-enables next.
				if(relativeDay == -7){
					prevDayButton.setEnabled(false);
				}
				
				if(relativeDay < 0 && !nextDayButton.isEnabled()){ //then re-enable the next button
					nextDayButton.setEnabled(true);
				}
				
				dateRequested = RukUtils.getDate(relativeDay);
				
				checkMeetingStatusAndLoad();
			}
		});
		
		nextDayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				relativeDay++;
				
				// Example: from -1 a press gives 0, today's date is requested, next is disabled
				// and previous is re-enabled if it was off.
				dateRequested = RukUtils.getDate(relativeDay);
				
				if(relativeDay > -7 && !prevDayButton.isEnabled()){
					prevDayButton.setEnabled(true);
				}
				
				if(relativeDay == 0){
					nextDayButton.setEnabled(false);
				}
				
				checkMeetingStatusAndLoad();
			}
		});	
		
		// Button states are rebuilt from the static offset because a new activity starts with both
		// buttons enabled.
		if(relativeDay == 0){
			nextDayButton.setEnabled(false);
		}
		
		// On creation at the oldest allowed day, backward navigation starts disabled.
		if(relativeDay == -7){
			prevDayButton.setEnabled(false);
		}
		
		refreshButton = (ImageButton) findViewById(R.id.refresh_button);
		
		refreshButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadMeetingList();
			}
		});
		
		track("/Results");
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
		
		if (RukUtils.isNetworkAvailable(this)){
			doRequest();
		} else {
			displayNetworkErrorDialog();
		}
		
	}
	
	@Override
	public void doRequest() {
		
		resetViews();
		 
		// The returned timer is cancelled by the timeout task after it runs; the timeout itself is
		// scheduled on networkTimer.
		final Timer timer = startNetworkTimer();
		
		networkTimer.schedule(new TimerTask()
        {
          @Override
          public void run()
          {
            try
            {
            	// cancel(true) returns false for a task that has already finished, so a completed
            	// load sends no retry message.
            	if (raceCardTask.cancel(true)) {
            		Log.i(TAG, "Cancelled Task and Getting Dialog");
                    _handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
            	}
            }
            catch (Exception e)
            {
                Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
            }
            timer.cancel();
          } 
          
        }, 40000L);
		
		raceCardTask = new GetRaceCardTask();
		raceCardTask.execute(); 
		
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);  
		
	}
	
	private void loadMeetings(){
		
		// The date label is derived from relativeDay, the same offset the task uses to pick its
		// date.
		meetingDate.setText(RukUtils.getResultsDisplayDate(relativeDay));
		
		resultsListAdapter = new ResultsListAdapter(this, R.layout.list_row_results, meetings);
		resultsListView.setAdapter(resultsListAdapter);
		
		// With an empty list the no-results message is shown instead of a blank list.
		if(noResultsText != null) {
			if(meetings.size() == 0) {
				noResultsText.setText(getString(R.string.no_results_text));
				noResultsText.setVisibility(View.VISIBLE);
			} else {
				noResultsText.setVisibility(View.GONE);
			}
		}
		
		loadingFrame.setVisibility(View.GONE);
		
		clearUp();
	}
	
	private void checkMeetingStatusAndLoad(){
		
		
		//Reads from the resultsMap to see if this date has already been retrieved. If not, the meetings are fetched.
		
		//first check the date requested
		if(dateRequested != null && resultsMap != null) {
			// A date already in the map is shown without a network request; for example, returning
			// to yesterday a second time uses the cached list.
			if(resultsMap.containsKey(dateRequested)) {
				meetings = resultsMap.get(dateRequested);
				loadMeetings();
			} else {
				loadMeetingList();
			}
		} else {
			// When dateRequested is still null, as on a first visit, the fetch runs and the task
			// sets it from relativeDay.
			loadMeetingList();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume shows the current day again, from the cache or the network.
		checkMeetingStatusAndLoad();
		

	}
	
	
	private class GetRaceCardTask extends AsyncTask<String, Integer, List<Meeting>> {
		
		String requestDate;
		/**
		 * The failure for this task alone, passed to processException when the result is null.
		 */
		Exception requestException;
		
		@Override
		protected void onPreExecute() {
			// Computed on the UI thread before the background work, so a later day change does not
			// alter which date this task fetches or caches under.
			requestDate = RukUtils.getDate(relativeDay);
			dateRequested = requestDate; //set dateRequested here, and use to update the date field and the results map
		}
		
		@Override
		protected List<Meeting> doInBackground(String... arg0) {
			
			List<Meeting> result = null;
			
			try{
					result = RukUrlRequest.getResultsRequest(requestDate);
				
				
			} catch(Exception e) {
				requestException = e;
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(List<Meeting> mList) {
			
			swipeLayout.setRefreshing(false);
			
			try {
				networkTimer.cancel();
			} catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: "  + e.toString());
			}
			
			// Only null counts as failure; an empty list is cached under requestDate and shows the
			// no-results text.
			if(mList == null){ //then a problem occurred
				
				processException(requestException);
				
			} else {
				//adds most recent set of meetings to the resultsMap
				resultsMap.put(requestDate, mList);
				meetings = mList;
				loadMeetings();
			}
			
			// The dialog is dismissed on both the failure and the success path.
			pd.dismiss();
		}
	
		
	}

}
