/*
 * Shows one race meeting's course name, date and race list, and opens a race screen when a row is
 * tapped. onResume either draws the meeting already held in the inherited displayMeeting field or,
 * when that is null, checks the network and starts GetMeetingDetailTask. The task fetches meetings
 * for meetingResultDate and meetingCourseId off the main thread. Its onPostExecute stores a single
 * returned meeting in displayMeeting, fills the views through loadMeetings and dismisses the
 * progress dialog that doRequest opened. Selection state is kept in inherited fields such as
 * displayMeeting and displayRace, not in Intent extras.
 */
package com.garleria.ruk.android.activity;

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
import com.garleria.ruk.android.adaptor.ResultSummaryListAdapter;
import com.garleria.ruk.android.object.Meeting;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class DisplayMeetingActivity extends RukActivity {

	public static String TAG = "DisplayMeetingActivity";
	
	ImageButton back;
	TextView meetingName;
	TextView meetingDate;
	ListView raceListView;
	
	ResultSummaryListAdapter meetingAdapter;	
	GetMeetingDetailTask meetingDetailTask;
	List<Meeting> meetings;

	/**
	 * Formats the meeting date as a two-digit day, the short month name in the default locale and
	 * a four-digit year; it is used only from loadMeetings, which runs on the main thread.
	 */
	DateFormat df = new SimpleDateFormat("dd MMM yyyy");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_display_meeting);
		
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
				// position indexes the same race list that loadMeetings hands to the adapter, so
				// the tapped row and displayRace match. The Intent carries no extras; the choice
				// is left in the inherited displayRace field.
				displayRace = displayMeeting.getRaceList().get(position);
				Intent i = new Intent(DisplayMeetingActivity.this, DisplayRaceActivity.class);
				startActivity(i);
			}
		};
		
		raceListView.setOnItemClickListener(listListener);
		
		track("/ResultsMeeting");
		
	}
	
    @Override
    public void onStart()
    {
        super.onStart();
        // Each Flurry session opened here is closed in onStop, so analytics sessions follow the
        // activity's visible lifetime.
        FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
    }
    @Override
    public void onStop()
    {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
	
	
	private void loadMeetingList() {
		// With no network the request is skipped and only the error dialog shows; displayMeeting
		// stays null, so the next onResume tries again.
		if(RukUtils.isNetworkAvailable(this)) {
			doRequest();
		}else {
			displayNetworkErrorDialog();
		}
	}
	
	
	@Override
	public void doRequest(){
		meetingDetailTask = new GetMeetingDetailTask();				
		// execute() comes before the dialog is created. onPostExecute is posted to the main thread
		// and cannot run until this method returns, so whatever getProgressDialog sets up is in
		// place before pd.dismiss() is called.
		meetingDetailTask.execute();
		
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);
	}
	
	private void loadMeetings(){
			
		// Requires displayMeeting to be non-null, with a course, a date and a race list. A new
		// adapter is built on every call, so each resume redraws from the current meeting.
		meetingName.setText(displayMeeting.getCourse().getName());	
		meetingDate.setText( df.format(displayMeeting.getDate()));
		
		meetingAdapter = new ResultSummaryListAdapter(this, R.layout.list_row_meeting_results, displayMeeting.getRaceList());
		raceListView.setAdapter(meetingAdapter);
		
		clearUp();  // common tasks
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// fetch the meeting if none is selected yet, otherwise show it
		if (displayMeeting == null) {
			// A null displayMeeting means nothing has been chosen or fetched yet, so a fetch
			// starts. Once it is set, later resumes redraw it without a network call.
			loadMeetingList();
		} else {
			loadMeetings();
		}
	}
	
	/**
	 * The String params and Integer progress types go unused, because execute() gets no arguments
	 * and no progress is published. doRequest makes a new instance each time, since an AsyncTask
	 * runs only once.
	 */
	private class GetMeetingDetailTask extends AsyncTask<String, Integer, List<Meeting>> {
        private Exception taskException;
        protected List<Meeting> doInBackground(String... params) {
        	// Kept per task so another run's list or exception never carries into this result.
        	List<Meeting> result = null;
           	try {            		            		
                // meetingResultDate and meetingCourseId are inherited fields read on the
                // background thread. Any exception from the date conversion or the request leaves
                // result null and is kept in taskException.
                result = RukUrlRequest.getMeetingsRequest(RukUtils.getDate(meetingResultDate), meetingCourseId);                
            } catch (Exception e) {
            	taskException = e;
            }           
            return result;
        }
        
        protected void onPostExecute(List<Meeting> mList) {        	
        	// The result and exception are copied into the activity's fields here, on the main
        	// thread, once the background work has finished.
        	meetings = mList;
        	returnedException = taskException;
        	// A null or empty list goes to processException. For an empty list returned without an
        	// exception, returnedException is null.
        	if(meetings != null && meetings.size() != 0){
        		if(meetings != null && meetings.size() == 1){
        			// get the first meeting as it should only be meeting in the list
        			displayMeeting = meetings.get(0);
        		}else{
        			// With more than one meeting, displayMeeting keeps its earlier value, and
        			// loadMeetings still runs below.
        			Log.e(TAG, "Error getting meeting from Course Info!");
        			// else should never happen
        		}
        		// load up display meetings data
        		loadMeetings();
        	}else{
        		processException(returnedException);
        	}
        	// Both branches reach this line, so the dialog from doRequest closes whether the load
        	// worked or not.
        	pd.dismiss();  // kill that dialog
        }
    }	
}
