package com.garleria.ruk.android.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.adaptor.CourseDatesListAdapter;
import com.garleria.ruk.android.object.Course;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

/**
 * Shows the course chosen in displayCourseForRace with information and map tabs. Fetched details
 * are cached per id in displayCourseForRaces.
 */
public class DisplayCourseForRaceActivity extends RukActivity {
	
	// view types and selected type
	static int VIEW_COURSE_INFO = 1;
	static int VIEW_MAP = 2;
	static int SELECTED_VIEW_TYPE = VIEW_COURSE_INFO;
	
	public static String TAG = "DisplayCourseForRaceActivity";
	
	// Views
	TextView courseName;
	TextView courseCountry;
	ImageButton backButton;
	CourseDatesListAdapter listAdapter;
	
    // Views for the map details
    ImageButton courseInfoButton, courseMapButton;
    LinearLayout courseInfoFrame, courseMapFrame;
	WebView courseInfo;
	ImageView courseMap;
    
	// Tasks
	GetCourseTask getCourseTask;
    
	// Data
	Course course = null;
	
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_course_for_race);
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

     	courseName = (TextView) findViewById(R.id.course_title_text);
     	courseCountry = (TextView) findViewById(R.id.course_country_text);
     	
     	// main frames
        courseInfoFrame = (LinearLayout) findViewById(R.id.course_info_frame);
        courseMapFrame = (LinearLayout) findViewById(R.id.course_map_frame);
     	
        // map frame views
     	courseInfo = (WebView) findViewById(R.id.course_info_view);
        courseMap = (ImageView) findViewById(R.id.course_map_view);
        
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
				
				// ensure course is not null
				if (course != null) {
					SELECTED_VIEW_TYPE = VIEW_COURSE_INFO;
					setFrameVisibility();
				}
			}
			
     	});
     	
     	courseMapButton = (ImageButton) findViewById(R.id.course_map_button);
     	courseMapButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// ensure course is not null
				if (course != null) {
					SELECTED_VIEW_TYPE = VIEW_MAP;
					setFrameVisibility();
				}
			}
			
     	});
     	
     	// default frame
     	SELECTED_VIEW_TYPE = VIEW_COURSE_INFO;
     	courseInfoButton.performClick();
     	
     	track("/CourseDetail");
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
	
    // Fetch the course details on a seperate thread
    private void loadCourseDetails() {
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
	    getCourseTask = new GetCourseTask();
		getCourseTask.execute();
	    getProgressDialog(this,getString(R.string.dialog_progress_desc),true);
	}
	
	// Display the course details
    private void loadCourse() {
    	
    	// add course name
    	courseName.setText(course.getName());
		courseCountry.setText(course.getCountryName());
   			
		// set the course information
		courseInfo.loadData(course.getInformation(), "text/html","utf-8");

		// set the course map
		imageLoader.DisplayImage(course.getCourseMediumImage(), courseMap);

		// hide all frames but the correct one
		setFrameVisibility();
		
		// hide the loading frame
    	loadingFrame.setVisibility(View.GONE);
    	
    	clearUp();
    }
	
	@Override
	protected void onResume() {
		super.onResume();

       	// only load details if there is a course to show
       	if (displayCourseForRace != null)
       	{
       		// ensure map details do not already exist 
			if (displayCourseForRaces.get(displayCourseForRace.getId()) != null) {
				course = displayCourseForRaces.get(displayCourseForRace.getId());
				loadCourse();
			}
			else {
				// load map details
				loadCourseDetails();
			}
       	}
       	else
       	{
       		// With no course selected, nothing is fetched and the layout stays in its initial
       		// state.
       		Log.e(TAG, "Error no course to get details on");
       	}

		// default image buttons
     	switchImageButtons(SELECTED_VIEW_TYPE);
	}
	
		
	// set the main frame visibility
	private void setFrameVisibility() {
		
		// set frame view to course information
		if (SELECTED_VIEW_TYPE == VIEW_COURSE_INFO) {
			courseInfoFrame.setVisibility(View.VISIBLE);
			courseMapFrame.setVisibility(View.GONE);
		}
		//set frame view to course map
		else {		
			courseInfoFrame.setVisibility(View.GONE);
			courseMapFrame.setVisibility(View.VISIBLE);
		}
		
		// set buttons
		switchImageButtons(SELECTED_VIEW_TYPE);
	}
	
	// change button based on the current view
	void switchImageButtons(int num) {
		// Case labels must match VIEW_COURSE_INFO and VIEW_MAP. The current tab's button is
		// disabled.
		switch (num) {
		// course info button
		case 1:  courseInfoButton.setEnabled(false);
			     courseMapButton.setEnabled(true);
		         break;
		// course map button
		case 2:  courseInfoButton.setEnabled(true);
	             courseMapButton.setEnabled(false);
	             break;
		
		default: break;
		}
	}
	
	// Fetch the course details on a seperate thread
    private class GetCourseTask extends AsyncTask<String, Integer, Course> {
    	protected Course doInBackground(String... urls) {
    	 	// initialise vars
			course = null;
			returnedException = null;
    	 	
    		// make requests
    	 	try {
    	 		course = RukUrlRequest.getCourseRequest(displayCourseForRace.getId());  
    		} catch (Exception e) {
    			returnedException = e;
    		}
    	 	return course;
    	}
    	
    	protected void onPostExecute(Course c) {
    		// A null result is reported through processException. The cache is written only on
    		// success.
    		if (course == null)
    	 		processException(returnedException);
    	 	else
    	 	{
    	 		// The cache key is the id that was requested, which is the same key onResume looks
    	 		// up.
    	 		displayCourseForRaces.put(displayCourseForRace.getId(), course);
    	 		loadCourse();
    	 	}

    	 	// always dismiss progress dialog
    	 	pd.dismiss();
    	}
    }
}
