/*
 * Plays a live video stream for a user whose auth token and device ID are stored in shared
 * preferences, and checks at intervals whether that stream may keep playing. onResume reads the
 * credentials, shows a buffering dialog, starts the VideoView and schedules a timer that runs
 * checkStreamingStatus at once and then every UPDATE_INTERVAL. The status response arrives in
 * setOnRUKCheckStreamStatusResponse, which can stop playback and the timer and show a blocking
 * dialog that finishes the activity. onPause cancels the timer, stops playback and dismisses the
 * dialog, so each resume builds the player and timer again.
 */
package com.garleria.ruk.android.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.object.RUKCheckStreamStatusResponse;
import com.garleria.ruk.android.task.RUKCheckStreamStatusTask;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

import java.util.Timer;
import java.util.TimerTask;

public class RUKLiveVideActivity extends RukActivity {

	public static String TAG = RUKLiveVideActivity.class.getSimpleName();
	/**
	 * A zero delay makes the first status check run as soon as the timer is scheduled, which
	 * happens on each resume.
	 */
	private static long DELAY_INTERVAL = 0; // milliseconds
	private static long UPDATE_INTERVAL = 60000; // 60 seconds
	
	private MediaController mediaController;
	/**
	 * Created in onResume and cancelled in onPause or when a status response ends the stream; the
	 * callback and onPause share this field.
	 */
	private Timer timer;
	private ProgressDialog pDialog;	
	private VideoView  myVideoView;
    /**
     * Holds the latest status task; each check replaces it with a new instance.
     */
    RUKCheckStreamStatusTask checkStreamingStatusTask;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_video);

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

		track("/Paywizard/SignUpLiveVideo");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Starts an analytics session that onStop ends, so sessions follow the activity's visible
		// lifetime.
		FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	  super.onConfigurationChanged(newConfig);

	  if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	  {
	  }
	  else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	  {
	  }
	}	
	

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		
		// The credentials are read on every resume, and the empty default makes a missing key
		// count the same as an empty value.
		strRUKAuthToken = sharedPreferences.getString("RUK_TOKEN", "");
		strDeviceID = sharedPreferences.getString("DEVICE_ID", "");
		
		if (strRUKAuthToken.equals("")||strDeviceID.equals("")) {
			// Finishing here skips player and timer setup, so onPause may later run with timer,
			// myVideoView and pDialog still null.
			finish();
		} else {

		    // The dialog cannot be cancelled by the user. Only onPrepared, onError or onPause dismisses it.
		    pDialog = new ProgressDialog(RUKLiveVideActivity.this);
		    pDialog.setTitle("Playing live video");
		    pDialog.setMessage("Buffering...");
		    pDialog.setIndeterminate(false);
		    pDialog.setCancelable(false);
		    pDialog.show();
		    
		    myVideoView = (VideoView) findViewById(R.id.videoView1);	
			
			try {

				String url = "http://live.video-stream.example/enc01/index.m3u8";
				
				myVideoView.setVideoPath(url);
			        
				mediaController = new MediaController(this);
				mediaController.setAnchorView(myVideoView);
				
				myVideoView.setMediaController(mediaController);
				myVideoView.requestFocus();

				// start is called before the prepared listener is set, and onPrepared calls start
				// again once the stream is ready, which also dismisses the buffering dialog.
				myVideoView.start();
		        
		        myVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
		            @Override
		            public void onPrepared(MediaPlayer mp) {
		                pDialog.dismiss();
		                myVideoView.start();
		            }
		        });
						        
		        myVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Log.d("MediaPlayer", "VideoView onError - what = " + what + ", extra = "
								+ extra);
						pDialog.dismiss();
						// Returning false leaves the error unhandled, so VideoView goes on with
						// its default error handling after the dialog is dismissed.
						return false;
					}
				});
		        
				// a cancelled timer cannot be rescheduled, so each resume gets a fresh one
				timer = new Timer();
				// With a delay of 0 and a period of 60000 ms, checks are scheduled at 0 s, 60 s,
				// 120 s and so on; run also sleeps UPDATE_INTERVAL on the timer thread after each
				// check.
				timer.scheduleAtFixedRate(new TimerTask() {

					public void run() {
						try {
							//check if user logged into another account
							checkStreamingStatus();
							Thread.sleep(UPDATE_INTERVAL);
						} catch (InterruptedException ie) {
							Log.e(TAG, "timer InterruptedException" + ie.toString());
						}
					}
				}, DELAY_INTERVAL, UPDATE_INTERVAL);
		        
		        
		        }catch(Exception e){
		        	e.printStackTrace();
		        }
		}
		
	}	
	
	

	@Override
	protected void onPause() {
		// These null checks cover the path where onResume finished early and never created the
		// timer, player or dialog.
		if (timer != null)
			timer.cancel();
		if (myVideoView != null)
			myVideoView.stopPlayback();
		if (pDialog != null)
			pDialog.dismiss();
		// The controller is dropped here because onResume creates a new one for the rebuilt
		// player.
		mediaController = null;
		System.gc();
		super.onPause();
	}
	
	private void checkStreamingStatus(){
		// When offline, no request is made and a network error dialog is shown; playback is not
		// stopped on this path.
		if (RukUtils.isNetworkAvailable(this)) {
			doCheckStreamingStatus();
		} else {
			displayNetworkErrorDialog();
		}
	}
	
	private void doCheckStreamingStatus() {

		// The task gets this activity plus the token and device ID read in the latest onResume;
		// getTask is called on it right away.
		checkStreamingStatusTask = new RUKCheckStreamStatusTask (this, strRUKAuthToken, strDeviceID);
		checkStreamingStatusTask.getTask();
	}	
	
	/**
	 * Handles a status response: null shows the generic error 99; a non-empty error array shows
	 * its first entry; _result true with _status 1 keeps playing; anything else ends the stream.
	 * For example, _result true with _status 0 stops playback and the timer and shows the end
	 * dialog.
	 */
	@Override
	public void setOnRUKCheckStreamStatusResponse(RUKCheckStreamStatusResponse returnedObject) {
		
		
		if (returnedObject != null) {
			Log.d(TAG, "setOnRUKCheckStreamStatusResponse: " + returnedObject._result.toString());
			
			if (returnedObject!=null)
				Log.d(TAG, returnedObject.toString());
			
			// When errors are present, _result and _status are not examined, so playback and the
			// timer go on.
			if ((returnedObject._errors != null) && (returnedObject._errors.length > 0)) {
				Toast.makeText(getApplicationContext(), returnedObject._errors[0], Toast.LENGTH_SHORT).show();
			}
			else {
				if (returnedObject._result && (returnedObject._status == 1))
					//keep playing video
					Log.d(TAG, "do nothing");
				else {
					
					Log.d(TAG, "stop player");
					//stop player and timer and shows why it is disabled
					myVideoView.stopPlayback();
					// Cancelling stops all later checks; the cancel in onPause then has no further
					// effect on this already cancelled timer.
					timer.cancel();
					
					showRUKVideoStreamingHasToEndMessage(getString(R.string.ruk_another_device_title), getString(R.string.ruk_another_device_msg), getString(R.string.ruk_another_device_button));

				}
			}
		} else {
			Toast.makeText(getApplicationContext(), getRUKErrorString(99), Toast.LENGTH_SHORT).show();
		}
	}		
	
    protected void showRUKVideoStreamingHasToEndMessage(String strTitle, String strMessage, String stButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(strTitle);
        builder.setMessage(strMessage);
        // The dialog cannot be dismissed by back or outside touch, so its only button, which
        // finishes the activity, is the way out.
        builder.setCancelable(false);
        builder.setNeutralButton(stButton, getRUKVideoStreamingHasToEndButtonListener());
        AlertDialog alert = builder.create();
        alert.show();
    }
    
    private android.content.DialogInterface.OnClickListener getRUKVideoStreamingHasToEndButtonListener() {
        return new android.content.DialogInterface.OnClickListener() {
        	
            public void onClick(DialogInterface dialogInterface, int i) {
                overridePendingTransition(R.anim.mainfadein, R.anim.splashfadeout);
                finish();
            }
        };
    }    


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
         return super.onKeyUp(keyCode, event);

    }
}
