package com.garleria.ruk.android.activity.coral;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

import java.util.Timer;
import java.util.TimerTask;

public class WebViewAsyncTaskActivity extends RukActivity {

	public static String TAG = "WebViewAsyncTaskActivity";
	
	WebView content;
	GetWebPageTask _task;
	
	String _url = "";
	String _title = "";
	String aboutContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup controls 
		setContentView(R.layout.activity_coral_webview);
					
		// Layout the container
		setSwipeRefreshLayout();
		
		// Coral header buttons
		coralInfoButton = (ImageButton) findViewById(R.id.coral_info_button);
		setCoralInfoButtonListener(coralInfoButton, this);
		
		// Find references to the frames
		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);
		
		// Get a reference to the WebView control
		content = (WebView) findViewById(R.id.about_text);
		
		// Get the incoming _title and _url
		_title = getIntent().getExtras().getString("TITLE");
		_url = getIntent().getExtras().getString("URL");
		
		// Set the title
		TextView tvTitle = (TextView) findViewById(R.id.tvTitleRight);
		tvTitle.setText(_title);
		
		// Analytics Tracking
		track("/CoralWebView");		
	}

	@Override
	public void onStart() {
		super.onStart();
		// Initialize Flurry Session
		FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
	}

	@Override
	public void onStop() {
		super.onStop();
		// End Flurry Session
		FlurryAgent.onEndSession(this);
	}
	
	private void loadAboutContent() {
		if (RukUtils.isNetworkAvailable(this)) {
			doRequest();		
		} else {
			displayNetworkErrorDialog();
		}		
	}
	
	@Override
	public void doRequest() {
		
		resetViews();
		
		// Initiate a timer to cancel if the operation takes too long
		networkTimer = new Timer(); 
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				try {
					// This runs on the Timer's own thread. cancel(true) returns false once the
					// task has finished or was already cancelled, so message 91 is sent only when
					// a running request was stopped.
					if (_task.cancel(true)) {
						Log.i(TAG, "Cancelled Task and Getting Dialog");
						_handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
					}
				} catch (Exception e) {
					Log.e(TAG,"Could not kill Task or ProgressDialog: " + e.toString());
				}	
			}
		};
		// 40000 ms is 40 seconds from the start of the request.
		networkTimer.schedule(task, 40000L);
		
		// Create an AsyncTask with which to call the service
		_task = new GetWebPageTask();
		_task.execute();
		// Display a progress dialog and indicate the operation is cancellable
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);
	}
	

	private class GetWebPageTask extends AsyncTask<String, Integer, String> {
		
		protected String doInBackground(String... arg0) {
			// Cleared on each run so an error from an earlier request does not carry over. On
			// failure content stays null and the fallback text is shown.
			returnedException = null;
			String content = null;
			try {
				content = RukUrlRequest.getWebContentRequest(_url);
				Log.d(TAG, "url = " + _url);
			} catch (Exception e) {
				returnedException = e;
			}
			return content;  
		}
		
		protected void onPostExecute(String content) {

			// Try to cancel the networkTimer 
			try {
				// Stops the timeout so it cannot cancel or report on a task that has already
				// completed.
				networkTimer.cancel();
			} catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: " + e.toString());
			}
			
			// Get the results string from the AsyncTask
			aboutContent = content;
			// onPostExecute runs on the UI thread, so the WebView and frames can be touched here.
			loadContent();
			pd.dismiss();
		}
	}
	
	
	private void loadContent() {
		// Handle loading the content here
		Log.d(TAG, "loadContent");
		
		// Set the user agent for the content
		String newUA = "Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
		content.getSettings().setUserAgentString(newUA);
		
		// A null or empty body, from a failed or empty request, falls back to the bundled
		// about_text string.
		if (aboutContent != null && !aboutContent.equals("")) {
			Log.d(TAG, aboutContent);
			
			// The base URL lets relative links and images in the fetched HTML resolve against that
			// host.
			content.loadDataWithBaseURL("http://www.turf-channel.example/", aboutContent, "text/html", "utf-8", "");
		} else {
			content.loadData(getString(R.string.about_text), "text/html", "utf-8");
		}
		
		loadingFrame.setVisibility(View.GONE);
		clearUp();
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();	
		// Each resume starts a fresh request with a new timer.
		loadAboutContent();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (networkTimer != null) {
			networkTimer.cancel();
		}
		if (_task != null) {
			_task.cancel(true);
		}
		if (pd != null) {
			pd.dismiss();
		}
		// Leaving the foreground ends the activity; the next visit creates it again and fetches
		// the page anew.
		finish();
	}

}
