/*
 * Lists videos fetched by RukUrlRequest.getVideoRequest and opens a tapped one as a YouTube watch
 * URL, and separately starts live streaming through RUKStartStreamingContentTask. A fetch runs in
 * GetVideoListTask behind a 40-second watchdog on networkTimer. Its result is written to videoList
 * and cached in youTubeVideoList, which onResume reuses instead of fetching again. onResume
 * rereads the stored token and device id used by the watch-live button and the streaming task. The
 * streaming outcome arrives in setOnRUKStartStreamingContentResponse, which routes each error text
 * to the account screen, an upgrade screen or a device dialog.
 */
package com.garleria.ruk.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.adaptor.VideoListAdapter;
import com.garleria.ruk.android.object.RUKStartStreamingContentResponse;
import com.garleria.ruk.android.object.YouTubeVideo;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.task.RUKStartStreamingContentTask;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends RukActivity {
	public static String TAG = "VideoActivity";
	
	RUKStartStreamingContentTask startStreamingContentTask;
	
	ImageButton watchliveButton;	
	ListView videoListView;
	VideoListAdapter videoAdapter;
	/**
	 * Written by the background task and read on the UI thread. Its order matches the list rows,
	 * so a click position indexes it directly.
	 */
	List<YouTubeVideo> videoList;
	GetVideoListTask videoListTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_video);
		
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
		
		watchliveButton = (ImageButton) findViewById(R.id.watch_live_button);
		watchliveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// With no stored token the user goes to the account screen. Any non-empty token
				// starts streaming without being checked here, leaving rejection to the response
				// handler.
				if(strRUKAuthToken.equals("")){
					Intent i = new Intent(VideoActivity.this, RUKAccountActivity.class);
					startActivity(i);
				}else{
					startStreamingContent();
				}				
			}
		});
		
		videoListView = (ListView) findViewById(R.id.video_list);
		AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {	
				// Position is used as the index unchanged because the adapter is built from this
				// same list with no header rows.
				YouTubeVideo video = videoList.get(position);
				
				// Upgrade and LoggedOut restrictions show an error layout in place of playback;
				// the comparison ignores case and surrounding spaces.
				if(video != null && video.restriced != null && video.restriced.toString().trim().toLowerCase().equals("Upgrade".trim().toLowerCase())){	
					addRUKStreamingErrorView(VideoActivity.this, R.layout.ruk_error_upgrade_screen);
				}else if(video != null && video.restriced != null && video.restriced.toString().trim().toLowerCase().equals("LoggedOut".trim().toLowerCase())){
					addRUKStreamingErrorView(VideoActivity.this, R.layout.ruk_error_login_screen);
				}else{
					Uri uri = Uri.parse("http://www.youtube.com/watch?v=" + video.getId());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					try {
						// startActivityIfNeeded with request code -1 returns true only when a new
						// activity was launched. If nothing can handle the URL, the exception is
						// only logged and the user sees no message.
						if (startActivityIfNeeded(intent, -1)) {
							Log.i(TAG, "Video Intent started successfully");
						}
					} catch (ActivityNotFoundException ex) {						
						Log.i(TAG, "Video Intent failed: " + ex.toString());
					}
				}				
			}
		};
		videoListView.setOnItemClickListener(listListener);
		
		track("/VideosYouTube");
	}
	
	protected void refreshScreen() {
		loadVideoList();
	}
	
	@Override
	public void onStart() 
	{
	    super.onStart();
	    FlurryAgent.onStartSession(this, Constants.getFluryAPIKey()); 
	}

	@Override
	public void onStop() 
	{
	    super.onStop();	  
	    FlurryAgent.onEndSession(this);
	}
	
	private void loadVideoList() {
		if (RukUtils.isNetworkAvailable(this)) {
			doRequest();
		} else {
			displayNetworkErrorDialog();
		}
	}

	@Override
	public void doRequest() {
		resetViews();

		// After 40000 ms a task that is still running is cancelled and RETRY_NETWORK_MESSAGE is
		// posted to _handler. timer.cancel follows the catch block, so it runs whether or not
		// cancelling threw.
		final Timer timer = startNetworkTimer();
		networkTimer.schedule(new TimerTask() {
			public void run() {
				try {
					if (videoListTask.cancel(true)) {
						Log.i(TAG, "Cancelled Task and Getting Dialog");
						_handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
					}
				} catch (Exception e) {
					Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
				}
				timer.cancel();

			}
		}, 40000L);

		videoListTask = new GetVideoListTask();
		videoListTask.execute();
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);
	}

	private class GetVideoListTask extends
			AsyncTask<String, Integer, List<YouTubeVideo>> {

		@Override
		protected List<YouTubeVideo> doInBackground(String... params) {			
			// The field is set to null before the request, so after an exception it stays null and
			// the returned value is null.
			videoList = null;			
			returnedException = null;			
			try {
				videoList = RukUrlRequest.getVideoRequest();
			} catch (Exception e) {
				returnedException = e;				
			}			
	        return videoList;
		}
		
		@Override
		protected void onPostExecute(List<YouTubeVideo> aList) {
			swipeLayout.setRefreshing(false);
			try {
				networkTimer.cancel();
			} catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: " + e.toString());
			}
			
			if (videoList == null || videoList.size() == 0) {
				processException(returnedException);
			}else{
				// Caching in youTubeVideoList lets onResume redraw without a new request.
				youTubeVideoList = videoList;
				loadVideos();
			} 
			// The progress dialog is dismissed after both the success and failure branches.
			pd.dismiss();
		}
	}

	/**
	 * A new adapter wraps videoList each time, so videoList must be set before this call, as both
	 * onPostExecute and onResume do.
	 */
	private void loadVideos() {
		videoAdapter = new VideoListAdapter(this, R.layout.list_row_video, videoList);
		videoListView.setAdapter(videoAdapter);
		loadingFrame.setVisibility(View.GONE);
		clearUp();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		strRUKAuthToken = sharedPreferences.getString("RUK_TOKEN", "");
		strDeviceID = sharedPreferences.getString("DEVICE_ID", "");
		
		Log.v("logruk", "token set: " + !strRUKAuthToken.equals("") + " -|- " + strDeviceID);
		
		// Any non-null cache is reused, even an empty one, though onPostExecute never caches an
		// empty list.
		if (youTubeVideoList != null) {
			videoList = youTubeVideoList;
			loadVideos();
		} else {
			loadVideoList();
		}
	}
	
	/**
	 * As with loadVideoList, streaming starts only when a network is reported available.
	 */
	private void startStreamingContent(){
		if (RukUtils.isNetworkAvailable(this)) {
			doStartStreamingContent();
		} else {
			displayNetworkErrorDialog();
		}
	}
	
	private void doStartStreamingContent(){
		// This activity is passed to the task along with the current token and device id. The
		// progress dialog opened here is dismissed at the end of
		// setOnRUKStartStreamingContentResponse.
		startStreamingContentTask = new RUKStartStreamingContentTask(this, strRUKAuthToken,strDeviceID);
		startStreamingContentTask.getTask();
		getProgressDialog(this, getString(R.string.dialog_progress_desc), true);
	}
	
	@Override
	public void setOnRUKStartStreamingContentResponse(RUKStartStreamingContentResponse response) {
		// A null response shows a short toast and nothing else. A true _result opens the live
		// video screen.
		if(response != null){
			Log.d(TAG,"setOnRUKCheckStreamStatusResponse: " + response.toString());
			if(response._result){
				Intent i = new Intent(this, RUKLiveVideActivity.class);
				startActivity(i);
			}else if(response._errors != null && !response._errors.toString().equals("")){
				if(response._errors.toString().trim().toLowerCase().equals("access token invalid".trim().toLowerCase())){
					SaveBooleanPreferences(sharedPreferences, "RUK_ALREADY_LOGGED_IN", false);
					startRUKAccountActivity();
				}else if(response._errors.toString().trim().toLowerCase().equals("platform not available".trim().toLowerCase())){
					addRUKStreamingErrorView(VideoActivity.this, R.layout.ruk_error_upgrade_screen);
				}else if(response._errors.toString().trim().toLowerCase().equals("Invalid Device ID".trim().toLowerCase())){
					showRUKVideoStreamingErrorMessage(this,
							getString(R.string.ruk_device_not_registered_title),										
							getString(R.string.ruk_device_not_registered_msg),
							getString(R.string.ruk_device_not_registered_pos_button),
							getString(R.string.ruk_device_not_registered_neg_button));
				}else if(response._errors.toString().trim().toLowerCase().equals("Device ID does not match supplied Platform".trim().toLowerCase())){
					showRUKVideoStreamingErrorMessage(this,
							getString(R.string.ruk_device_not_registered_title),										
							getString(R.string.ruk_device_not_registered_msg),
							getString(R.string.ruk_device_not_registered_pos_button),
							getString(R.string.ruk_device_not_registered_neg_button));
				}else{
					startRUKAccountActivity();
				}				
			}
		}else{
			Toast.makeText(getApplicationContext(), getRUKErrorString(99),Toast.LENGTH_SHORT).show();
		}
		pd.dismiss();
	}
	
	private void startRUKAccountActivity(){
		Intent i = new Intent(VideoActivity.this, RUKAccountActivity.class);
		startActivity(i);
	}	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    return super.onKeyDown(keyCode, event);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    return super.onKeyUp(keyCode, event);
	}	
}
