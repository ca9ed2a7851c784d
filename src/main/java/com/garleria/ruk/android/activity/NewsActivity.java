/*
 * Shows a list of news articles and opens one on tap. onResume reuses the list cached in the
 * shared static RukActivity.newsList, and only when that is null does it check connectivity and
 * start GetNewsListTask. That task fetches in the background with the stored token and device id.
 * doRequest arms a 40-second timer that cancels the task and posts a retry message. onPostExecute
 * cancels that timer, caches a non-empty result and binds it to the list view.
 */
package com.garleria.ruk.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.adaptor.NewsListAdapter;
import com.garleria.ruk.android.object.Article;
import com.garleria.ruk.android.service.RukUrlRequest;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("DefaultLocale")
public class NewsActivity extends RukActivity {
	public static String TAG = "NewsActivity";
	
	GetNewsListTask newsListTask;
	NewsListAdapter newsAdapter;
	/**
	 * List behind the adapter, set from the static cache or a fetched result and indexed directly
	 * by list position on tap.
	 */
	List<Article> articles;
	ListView newsListView;
	ImageButton refreshButton;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        setSwipeRefreshLayout();
        
        // init the buttons.
        raceCardButton = ((ImageButton) findViewById(R.id.race_card_button));
        setRaceCardButtonListener(raceCardButton, this);
        resultsButton = ((ImageButton) findViewById(R.id.results_button));
        setResultButtonListener(resultsButton, this);
        videoButton = ((ImageButton) findViewById(R.id.video_button));
        setVideoButtonListener(videoButton, this);
        homeButton = ((ImageButton) findViewById(R.id.home_button));
        setHomeButtonListener(homeButton, this);
        moreButton = ((ImageButton) findViewById(R.id.more_button));
        setMoreButtonListener(moreButton, this);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        contentFrame = (LinearLayout) findViewById(R.id.content_frame);
        loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);
        
        newsListView = (ListView) findViewById(R.id.news_list);
        OnItemClickListener listListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position maps straight into articles because loadArticles builds the adapter
				// from this same list. The restriction value is trimmed and lower-cased before
				// comparing, so " Upgrade " shows the upgrade error and "LOGGEDOUT" the login
				// error. Any other value, or none, opens the article screen.
				Article article = articles.get(position);
				displayArticle = article;
				if (article != null && RukActivity.displayArticle.restriced != null &&
						RukActivity.displayArticle.restriced.toString().trim().toLowerCase().
								equals("Upgrade".trim().toLowerCase())) {
					addRUKStreamingErrorView(NewsActivity.this, R.layout.ruk_error_upgrade_screen);
				} else if (article != null && RukActivity.displayArticle.restriced != null &&
						RukActivity.displayArticle.restriced.toString().trim().toLowerCase().
								equals("LoggedOut".trim().toLowerCase())) {
					addRUKStreamingErrorView(NewsActivity.this, R.layout.ruk_error_login_screen);
				} else {
					Intent i = new Intent(NewsActivity.this, DisplayNewsActivity.class);
					startActivity(i);
				}
			}
        };
        newsListView.setOnItemClickListener(listListener);
        
        refreshButton = (ImageButton)findViewById(R.id.refresh_button);
        refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadArticleList();							
			}
        });
        track("/News");
	}

	@Override
	protected void refreshScreen() {
		// Reloads through the same connectivity check as the refresh button.
		loadArticleList();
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
	
	private void loadArticleList() {
		if (RukUtils.isNetworkAvailable(this)) {
			doRequest();
		} else {
        	displayNetworkErrorDialog();
		}
	}
	
	/*
	* This method will perform our network request for the
	* article list, cancelling it if it times out.
	*/
	@Override
	public void doRequest() {
		resetViews();
		// setup a timeout if this task should fail.
		final Timer timer = startNetworkTimer();
		// If the task is still running after 40000 ms, cancel(true) succeeds and a retry message
		// goes to the handler. If the task already finished, cancel returns false and nothing is
		// posted.
		networkTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				try {
                	if (newsListTask.cancel(true)) {
			        	Log.i(TAG, "Cancelled Task and Getting Dialog");
			        	_handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
                	}
				} catch (Exception e) {
                	Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
				}
			}
        }, 40000L);
		// Token and device id are copied into the task, so later changes to the activity's fields
		// do not touch a request in flight. A new task is made on each call because an AsyncTask
		// can be executed only once.
		newsListTask = new GetNewsListTask(strRUKAuthToken, strDeviceID);
		newsListTask.execute();
		getProgressDialog(this, this.getString(R.string.dialog_progress_desc), true);
	}
	
	private void loadArticles() {
		newsAdapter = new NewsListAdapter(this, R.layout.list_row_news, articles);
		newsListView.setAdapter(newsAdapter);
		loadingFrame.setVisibility(View.GONE);		
		clearUp();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume so a login or logout made on the account screen applies to the next
		// request; both default to empty.
		strRUKAuthToken = sharedPreferences.getString("RUK_TOKEN", "");
		strDeviceID = sharedPreferences.getString("DEVICE_ID", "");
		// The static cache is shared with other activities; logging out sets it to null, which
		// forces a fresh fetch here.
		if (RukActivity.newsList != null) {
			articles = RukActivity.newsList;
			loadArticles();
		} else {
			loadArticleList();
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
	
	private class GetNewsListTask extends AsyncTask<String, Integer, List<Article>> {
		private String strRUKAuthToken = "";
		private String strDeviceID = "";

		public GetNewsListTask(String strRUKAuthToken, String strDeviceID) {
			this.strRUKAuthToken = strRUKAuthToken;
			this.strDeviceID = strDeviceID;
		}	
		@Override
	    protected List<Article> doInBackground(String... args) {
	    	List<Article> result = null;
	    	returnedException = null;
	    	try {
	    		result = RukUrlRequest.getNewsRequest(this.strRUKAuthToken, this.strDeviceID);
	    	} catch (Exception e) {
	    		returnedException = e;
	    	}
			return result;
	    }
		@Override
	    protected void onPostExecute(List<Article> aList) {
    		// Runs on the UI thread and stops the swipe spinner and the timeout timer first, so
    		// that neither outlasts the request.
    		swipeLayout.setRefreshing(false);
	    	try {
                networkTimer.cancel();
	    	} catch (Exception e) { 
	    		Log.e(TAG, "Could not cancel network timer: " + e.toString());
	    	}
	    	// An empty list is handled like a failure, even though returnedException may then be
	    	// null. Only a non-empty list replaces the shared cache.
	    	if ((aList == null) || (aList.size() == 0)) {
	    		processException(returnedException);
        	} else {
        		articles = aList;
        		RukActivity.newsList = articles;
        		loadArticles();
        	}
        	pd.dismiss();
	    }
	}	
}
