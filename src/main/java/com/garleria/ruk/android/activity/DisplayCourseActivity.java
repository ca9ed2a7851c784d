/*
 * Shows the course held in displayCourse in three panels, one visible at a time: HTML information,
 * a map image and a list of race dates. Each panel button sets the static SELECTED_VIEW_TYPE,
 * fills its panel and calls setFrameVisibility. That method shows one frame and, through
 * switchImageButtons, disables the current panel's button. Race dates are cached per course id in
 * displayCourseDates. The results button uses the cache when an entry exists; otherwise
 * loadCourseDatesList checks connectivity and runs GetRaceDatesTask, whose onPostExecute stores
 * and binds the result. Choosing a date stores the meeting date and course id, then opens
 * DisplayMeetingResultsActivity.
 */
package com.garleria.ruk.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.adaptor.CourseDatesListAdapter;
import com.garleria.ruk.android.object.Course;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;


public class DisplayCourseActivity extends RukActivity {
	
	// view types and selected type
	static int VIEW_COURSE_INFO = 1;
	/**
	 * The values 1, 2 and 3 match the case labels in switchImageButtons.
	 */
	static int VIEW_MAP = 2;
	static int VIEW_RESULTS = 3;
	/**
	 * Because it is static, the value is shared by every instance of this activity. It starts at
	 * VIEW_COURSE_INFO.
	 */
	static int SELECTED_VIEW_TYPE = VIEW_COURSE_INFO;
	
	public static String TAG = "DisplayCourseActivity";
	
	// Views
	TextView courseName;
	TextView courseCountry;
	ImageButton backButton;
	ListView courseDatesList;
    CourseDatesListAdapter listAdapter;
	ImageButton refreshButton;
	
    // Views for the map details
    ImageButton courseInfoButton, courseMapButton, courseResultsButton;
    LinearLayout courseInfoFrame, courseMapFrame, courseResultsFrame;
	WebView courseInfo;
	ImageView courseMap;
	
	// Tasks
	GetRaceDatesTask getRaceDatesTask;
    
	// Data
	Course courseForDates = null;
	
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_course);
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

     	courseName = (TextView) findViewById(R.id.course_title_text);
     	courseCountry = (TextView) findViewById(R.id.course_country_text);
     	
     	// main frames
        courseInfoFrame = (LinearLayout) findViewById(R.id.course_info_frame);
        courseMapFrame = (LinearLayout) findViewById(R.id.course_map_frame);
        courseResultsFrame = (LinearLayout) findViewById(R.id.course_results_frame);
     	
        // map frame views
     	courseInfo = (WebView) findViewById(R.id.course_info_view);
        courseMap = (ImageView) findViewById(R.id.course_map_view);
        courseDatesList = (ListView) findViewById(R.id.course_dates_list);
		AdapterView.OnItemClickListener courseListListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				// Set the public vars and start the meeting activity 
				meetingResultDate = courseForDates.getRaceDateList().get(position);
				meetingCourseId = courseForDates.getId();
				displayMeeting = null;
				
				Intent i = new Intent(DisplayCourseActivity.this, DisplayMeetingResultsActivity.class);
				startActivity(i);
			}
		};
		courseDatesList.setOnItemClickListener(courseListListener);	
     	
     	backButton = (ImageButton) findViewById(R.id.back_button);
     	backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
     	});
     	
     	// map buttons
     	courseInfoButton = (ImageButton) findViewById(R.id.course_info_button);
     	courseInfoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Any exception while loading the HTML is ignored, so the frame switch below
					// still happens.
					courseInfo.loadData(displayCourse.getInformation(), "text/html","utf-8");
				}
				catch (Exception e) { }
				
				SELECTED_VIEW_TYPE = VIEW_COURSE_INFO;
				setFrameVisibility(true, false,false);
			}
			
     	});
     	
     	courseMapButton = (ImageButton) findViewById(R.id.course_map_button);
     	courseMapButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// The large course image is loaded into courseMap, and failures are ignored
					// just as for the info panel.
					imageLoader.DisplayImage(displayCourse.getCourseLargeImage(), courseMap);
				}
				catch (Exception e) { }
				
				SELECTED_VIEW_TYPE = VIEW_MAP;
				setFrameVisibility(false, true,false);
			}
			
     	});
     	
     	courseResultsButton = (ImageButton) findViewById(R.id.course_results_button);
     	courseResultsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Dates cached under this course id are bound at once without a request. Otherwise
				// a fetch starts. The results frame is shown immediately in both cases, even while
				// the request is still running.
				if (displayCourseDates.get(displayCourse.getId()) != null)
				{
					courseForDates = displayCourseDates.get(displayCourse.getId());
					loadCourseDates();
				}
				else
				{
					loadCourseDatesList();
				}
				
				SELECTED_VIEW_TYPE = VIEW_RESULTS;
				setFrameVisibility(false,false,true);
			}
			
     	});
     	
		refreshButton = (ImageButton) findViewById(R.id.refresh_button);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Refresh bypasses the displayCourseDates cache and always fetches again.
				loadCourseDatesList();
			}
		});

     	// Runs the info listener: it loads the HTML, sets the type to VIEW_COURSE_INFO and shows
     	// the info frame, making it the default panel.
     	courseInfoButton.performClick();
     	
     	// default image buttons
     	switchImageButtons(SELECTED_VIEW_TYPE);
     	
     	track("/CourseDetail");
    }
	
	/**
	 * Refetches race dates whichever panel is currently visible.
	 */
	protected void refreshScreen() {
    	this.loadCourseDatesList();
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
	
    // Fetch the course race dates on a seperate thread
    private void loadCourseDatesList() {
		if (RukUtils.isNetworkAvailable(this)) {
			doRequest();
		}
		else {
			displayNetworkErrorDialog();
		}
    }
	
	@Override
	public void doRequest() {
		
		// make request
	    getRaceDatesTask = new GetRaceDatesTask();
		// Unlike CoursesActivity.doRequest, no timeout timer is started here. pd is dismissed in
		// onPostExecute.
		getRaceDatesTask.execute();
	    getProgressDialog(this,getString(R.string.dialog_progress_desc),true);
	}
	
	// Display the race dates of the course in the list
    private void loadCourseDates () {
    	// courseForDates must be non-null here; both callers set it just before calling.
    	listAdapter = new CourseDatesListAdapter(DisplayCourseActivity.this,R.layout.list_row_course_dates,courseForDates.getRaceDateList());
    	courseDatesList.setAdapter(listAdapter);
    	clearUp();
    }
	
	@Override
	protected void onResume() {
		// The title and country are rewritten from displayCourse on every resume, so displayCourse
		// must already be set when this activity is shown.
		super.onResume();
		
		// add course name
   	    courseName.setText(displayCourse.getName());
   		courseCountry.setText(displayCourse.getCountryName());
	}
	
		
	// set the main frame visibility
	private void setFrameVisibility(boolean f1, boolean f2, boolean f3) {
		
		// set frame view
		if (f1)
			courseInfoFrame.setVisibility(View.VISIBLE);
		else		
			courseInfoFrame.setVisibility(View.GONE);
		
		// Each flag controls one frame independently; every caller passes exactly one true, for
		// example (false, false, true) for results.
		if (f2)
			courseMapFrame.setVisibility(View.VISIBLE);
		else		
			courseMapFrame.setVisibility(View.GONE);
		
		// The buttons are then updated from SELECTED_VIEW_TYPE rather than from the flags, so
		// callers assign that field before calling.
		if (f3)
			courseResultsFrame.setVisibility(View.VISIBLE);
		else		
			courseResultsFrame.setVisibility(View.GONE);
		
		// set buttons
		switchImageButtons(SELECTED_VIEW_TYPE);
	}
	
	// change button based on the current view
	void switchImageButtons(int num) {
		// Disables the button of the panel already shown and enables the other two. Any value
		// other than 1 to 3 leaves all buttons unchanged.
		switch (num) {
		case 1:  courseInfoButton.setEnabled(false);
			     courseMapButton.setEnabled(true);
			     courseResultsButton.setEnabled(true);
		         break;
		case 2:  courseInfoButton.setEnabled(true);
	             courseMapButton.setEnabled(false);
	             courseResultsButton.setEnabled(true);
	             break;
		case 3:  courseInfoButton.setEnabled(true);
                 courseMapButton.setEnabled(true);
                 courseResultsButton.setEnabled(false);
                 break;
		
		default: break;
		}
	}
	
	// Fetch the course race dates on a seperate thread
    private class GetRaceDatesTask extends AsyncTask<String, Integer, Course> {
    	protected Course doInBackground(String... urls) {
    	 	// initialise vars
			Course result = null;
			returnedException = null;
    	 	
    		// make requests
    	 	try {
    	 		// Runs in the background and reads displayCourse's id there. An exception is kept
    	 		// in returnedException for onPostExecute.
    	 		result = RukUrlRequest.getRaceDatesRequest(displayCourse.getId());  
    		} catch (Exception e) {
    			returnedException = e;
    		}
    	 	return result;
    	}
    	
    	protected void onPostExecute(Course course) {
    		swipeLayout.setRefreshing(false);
    		
    	 	// Only a null course counts as failure. returnedException then holds the cause, or
    	 	// null if nothing was thrown.
    	 	if (course == null)
    	 		processException(returnedException);
    	 	else
    	 	{
    	 		courseForDates = course;
    	 		// Cached under the course id, so later results-button taps for this course skip
    	 		// the request.
    	 		displayCourseDates.put(displayCourse.getId(), courseForDates);
    	 		loadCourseDates();
    	 	}

    	 	// always dismiss progress dialog
    	 	pd.dismiss();
    	}
    }
}
