/*
 * Lists courses fetched from the network and caches them in the inherited courseList, so later
 * resumes can skip the request. onResume either reuses that cache or calls loadCourseList.
 * loadCourseList checks connectivity and then calls doRequest, which resets the views, arms a
 * 40-second timeout, starts GetCourseListTask and shows a progress dialog. The task fetches in the
 * background, and its onPostExecute either hands the failure to processException or stores the
 * list and calls loadCourses to bind the adapter. Tapping a row stores the chosen course in
 * displayCourse before DisplayCourseActivity starts and reads it.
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
import com.garleria.ruk.android.adaptor.CourseListAdapter;
import com.garleria.ruk.android.object.Course;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CoursesActivity extends RukActivity {
	public static String TAG = "CoursesActivity";
	
	// Task
	GetCourseListTask courseTask;
	
	// Views
	ListView courseListView;
	CourseListAdapter courseAdapter;
	ImageButton refreshButton;
	
	// Collections
	List<Course> courses;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);
	    setSwipeRefreshLayout();
        
        // Find all of the view elements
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
     	
     	courseListView = (ListView) findViewById(R.id.course_list);
     	AdapterView.OnItemClickListener courseListListener = new AdapterView.OnItemClickListener() {
     		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
     			
     			// set the public course object and start the course activity
     			Course course = courses.get(position);
     			// displayCourse must be set before startActivity because DisplayCourseActivity
     			// reads it in onCreate and onResume. position indexes courses, the same list
     			// loadCourses gave the adapter.
     			displayCourse = course;
     			
     			Intent i = new Intent(CoursesActivity.this, DisplayCourseActivity.class);
     			startActivity(i);
     		}
 		};
 		courseListView.setOnItemClickListener(courseListListener);
     	
		refreshButton = (ImageButton) findViewById(R.id.refresh_button);
		// The refresh button always refetches, even when a cached list exists.
		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadCourseList();
			}
		});
     	track("/Courses");
    }
    
	/**
	 * Goes through loadCourseList, so it gets the same connectivity check as the refresh button.
	 */
	protected void refreshScreen() {
    	this.loadCourseList();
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
	
    // Fetch the courses on a seperate thread
    private void loadCourseList() {
		// When offline, only the error dialog appears; no task or progress dialog is started.
		if (RukUtils.isNetworkAvailable(this)) {
			doRequest();
		}
		else {
			displayNetworkErrorDialog();
		}
    }
	
	@Override
	public void doRequest() {
		
		// hide content if needed
		resetViews();
		
		// Start a timer and if there is no response after 40 seconds cancel task and JUST FAIL
		final Timer timer = startNetworkTimer();
		// After 40000 ms the timer tries to cancel courseTask. cancel returns true only if the
		// task had not yet finished, and only then is RETRY_NETWORK_MESSAGE posted to _handler.
		// The finally block cancels the timer either way. courseTask is assigned just below, long
		// before the delay elapses.
		networkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            try
            {
            	if(courseTask.cancel(true)){
	            	Log.i(TAG, "Cancelled Task and Getting Dialog");
	                _handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE)); 
            	}
            }
            catch(Exception e)
            {
            	Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
            }
            finally
            {
            	timer.cancel();
            }
            }
        }, 40000L);
		
		// make request
	    courseTask = new GetCourseListTask();
		courseTask.execute();
		// The dialog held in pd is dismissed at the end of onPostExecute, whether the request
		// succeeded or failed.
		getProgressDialog(this,getString(R.string.dialog_progress_desc),true);
	}
		
	// Display the fetched courses in the list
    private void loadCourses () {
    	// A new adapter is built over the current courses on every call, whether they came from
    	// the cache or from a fresh fetch.
    	courseAdapter = new CourseListAdapter(CoursesActivity.this,R.layout.list_row_courses,courses);
    	courseListView.setAdapter(courseAdapter);
    	loadingFrame.setVisibility(View.GONE);
    	clearUp();
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		
		// only load list if there are no courses
       	if (courseList != null)
       	{
       		// A non-null cached list is shown without any request. Only a null cache leads to a
       		// fetch, at the else branch.
       		courses = courseList;
           	loadCourses();
       	}
       	else
       	{
       		loadCourseList();
       	}
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	// Fetch the courses on a seperate thread
    private class GetCourseListTask extends AsyncTask<String, Integer, List<Course>> {
    	/**
    	 * This writes a local variable rather than the activity field courses. onPostExecute reads
    	 * its parameter and sets the field on the UI thread.
    	 */
    	protected List<Course> doInBackground(String... urls) {
    	 	// initialise vars
			List<Course> result = null;
			// Cleared so that an exception from an earlier run is not reported for this one.
			returnedException = null;
    	 	
    		// make requests
    	 	try {
    	 		result = RukUrlRequest.getCoursesRequest();  
    		} catch (Exception e) {
    			returnedException = e;
    		}
    	 	return result;
    	}
    	
    	protected void onPostExecute(List<Course> cList) {
    		swipeLayout.setRefreshing(false);

			try {
				// Cancelling stops the pending 40-second timeout from firing after the result has
				// arrived. A failure here is only logged.
				networkTimer.cancel();
			}
			catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: " + e.toString());
			}
    		
    	 	// A null result (the request threw) and an empty list both go to processException,
    	 	// with whatever returnedException holds.
    	 	if (cList == null || cList.size() == 0)
    	 	{
    	 		processException(returnedException);
    	 	}
    	 	else
    	 	{
    	 		// Set the public var and load the data
    	 		courses = cList;
    	 		// Stored so that the next onResume reuses the list instead of fetching again.
    	 		courseList = courses;
    	 		loadCourses();
    	 	}

    	 	// always dismiss progress dialog
    	 	pd.dismiss();
    	}
    }
}
