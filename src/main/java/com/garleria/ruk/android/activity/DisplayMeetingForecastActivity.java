/*
 * Shows a meeting's course name, date and racecard list, and opens the forecast screen for a
 * tapped race. onResume draws the inherited displayMeeting when it is set. Otherwise it checks the
 * network and runs GetMeetingDetailTask, which requests meetings for meetingResultDate and
 * meetingCourseId in the background. onPostExecute keeps a single returned meeting in
 * displayMeeting and either fills the views through loadMeetings or hands the stored exception to
 * processException. It then dismisses the progress dialog opened by doRequest. The tapped race and
 * its position are left in inherited fields rather than put on the Intent.
 */
package com.garleria.ruk.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.adaptor.ResultForecastListAdapter;
import com.garleria.ruk.android.object.Meeting;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Silences lint's SimpleDateFormat warning. df uses the device's default locale, so the short
 * month names follow it.
 */
@SuppressLint("SimpleDateFormat")
public class DisplayMeetingForecastActivity extends RukActivity {

	public static String TAG = "DisplayMeetingForecastActivity";
	
	ImageButton back;
	TextView meetingName;
	TextView meetingDate;
	ListView raceListView;
	
	ResultForecastListAdapter meetingAdapter;	
	GetMeetingDetailTask meetingDetailTask;
	List<Meeting> meetings;
	
	DateFormat df = new SimpleDateFormat("dd MMM yyyy");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Uses the same layout as the other meeting screens, but no swipe-refresh layout is set up
		// here.
		setContentView(R.layout.activity_display_meeting);
		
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
	    
		meetingName = (TextView)findViewById(R.id.meeting_course_text);
		meetingDate = (TextView)findViewById(R.id.meeting_date_text);
		
		back = (ImageButton)findViewById(R.id.back_button);
	    
		back.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	            finish();
	         }
	      });
		
		raceListView = (ListView)findViewById(R.id.race_summary_list);
		  		
		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
 				// position indexes the race list given to the adapter in loadMeetings, so the
 				// tapped row and displayRace match.
 				displayRace = displayMeeting.getRaceList().get(position);
 				
 				// The position counter is 1-based. Tapping the third row (position 2) of a 7-race
 				// meeting gives currentRacePosition 3 and totalRaces 7. displayRaceFromHomePage is
 				// set to false on this path before the forecast screen opens.
 				totalRaces = displayMeeting.getRaceList().size();
 				currentRacePosition = position + 1;
 				displayRaceFromHomePage = false;
 				
				// No extras go on the Intent; the selection state is held only in the inherited
				// fields set above.
				Intent i = new Intent(DisplayMeetingForecastActivity.this, DisplayRaceForecastActivity.class);
				startActivity(i);
			}
		};
		
		raceListView.setOnItemClickListener(listListener);
		
		track("/RacecardMeeting");
	}

    @Override
    public void onStart()
    {
        super.onStart();
        // The session opened here is closed in onStop, matching the activity's visible lifetime.
        FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
    }
    @Override
    public void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
	
	
	private void loadMeetingList() {

		// Without a network only the error dialog shows. displayMeeting stays null, so the next
		// onResume retries.
		if(RukUtils.isNetworkAvailable(this)) {
			doRequest();
		}else {
			displayNetworkErrorDialog();
		}
	}
	
	
	@Override
	public void doRequest(){
		meetingDetailTask = new GetMeetingDetailTask();				
		// onPostExecute cannot run until this method returns to the main thread's loop, so the
		// progress dialog exists before pd.dismiss() is reached.
		meetingDetailTask.execute();
		
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);
	}
	
	private void loadMeetings(){
				
		// Needs a non-null displayMeeting with a course, a date and a race list. The adapter is
		// rebuilt on every call.
		meetingName.setText(displayMeeting.getCourse().getName());	
		
		meetingDate.setText( df.format(displayMeeting.getDate()));
		
		meetingAdapter = new ResultForecastListAdapter(this, R.layout.list_row_meeting_forecast, displayMeeting.getRaceList());
		raceListView.setAdapter(meetingAdapter);
		
		clearUp();  // common tasks
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// fetch the meeting if none is selected yet, otherwise show it
		if (displayMeeting == null) {
			// A fetch happens only while displayMeeting is null; once it is set, resumes just
			// redraw it.
			loadMeetingList();
		} else {
			loadMeetings();
		}
	}
	
	/**
	 * Params and progress types are unused. doRequest creates one instance per request, because an
	 * AsyncTask can execute only once.
	 */
	private class GetMeetingDetailTask extends AsyncTask<String, Integer, List<Meeting>> {
        protected List<Meeting> doInBackground(String... params) {
        	// Both activity fields are reset at the start of each run, so onPostExecute cannot
        	// read a list or error left over from an earlier run. They are written on the
        	// background thread and read back on the main thread.
        	meetings = null;
        	returnedException = null;
           	try {            		            		
                // Without a meetingResultDate no request is made. meetings stays null, and
                // onPostExecute passes returnedException, which is then also null, to
                // processException.
                if(meetingResultDate != null){
                	meetings = RukUrlRequest.getMeetingsRequest(RukUtils.getDate(meetingResultDate), meetingCourseId);
                }
            } catch (Exception e) {
            	returnedException = e;
            }           
            // This value arrives in onPostExecute as mList, but that method reads the meetings
            // field, which holds the same list.
            return meetings;
        }
        
        protected void onPostExecute(List<Meeting> mList) {        	
        	// A null or empty list skips loading and reports the stored exception, which is null
        	// if the request returned an empty list.
        	if(meetings != null && meetings.size() != 0){
        		if(meetings != null && meetings.size() == 1){
        			// get the first meeting as it should only be meeting in the list
        			displayMeeting = meetings.get(0);
        		}else{
        			// With several meetings, displayMeeting keeps its earlier value. If it had
        			// none, the null check below sends control to processException.
        			Log.e(TAG, "Error getting meeting from Course Info!");
        			// else should never happen
        		}
        		// load up display meetings data
        		if(displayMeeting != null){
        			// loadMeetings dereferences displayMeeting, so this call happens only once a
        			// meeting is set.
        			loadMeetings();
        		}else{
        			processException(returnedException);
        		}
        	}else{
        		processException(returnedException);
        	}
        	// Every path reaches this line, so the dialog from doRequest always closes.
        	pd.dismiss();  // kill that dialog
        }
    }
}
