package com.garleria.ruk.android.activity.coral;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.util.RukUtils;
import com.flurry.android.FlurryAgent;

public class WebViewActivity extends RukActivity {

	public static String TAG = "WebViewActivity";
	
	String _url = "";
	String _title = "";
	
	WebView myWebView;
	
	@SuppressLint("SetJavaScriptEnabled")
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
		
		// Get the incoming _title and _url
		_title = getIntent().getExtras().getString("TITLE");
		// Both extras are required. getExtras() must be non-null, and a missing URL leaves _url
		// null, so startsWith below throws.
		_url = getIntent().getExtras().getString("URL");
		
		// Set the title
		TextView tvTitle = (TextView) findViewById(R.id.tvTitleRight);
		tvTitle.setText(_title);
		
		Boolean inWebView = false;
		
		if (inWebView) {
			// Getting the webview 
			myWebView = (WebView) findViewById(R.id.about_text);
			
			// Setting a custom web view client to allow loading of in-page links
			myWebView.setWebViewClient(new myWebViewClient());
			
			String newUA = "Mozilla/5.0 (Linux; U; Android 2.2; en-us; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
			WebSettings webSettings = myWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setUserAgentString(newUA);
			
			// Analytics Tracking
			track("/CoralWebView");
		} else {
			// If the url doesn't start with http:// then add that to it
			if (!_url.startsWith("http://") && !_url.startsWith("https://")) _url = "http://" + _url;
			Log.d(TAG, "_url = " + _url);
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(_url));
			startActivity(browserIntent);
			
			// Analytics Tracking
			track("/NativeBrowser");
		}
	}
	
	//  Custom webview client; used to handle in-page links
	public class myWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false keeps links inside the WebView instead of passing them to another
			// app.
			return false;
		}
		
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
	
		
	@Override
	protected void onResume() {
		super.onResume();	
		// Runs on every resume, after onCreate has set _url.
		loadAboutContent();
	}

	@Override
	protected void onPause() {
		super.onPause();	
		// The activity closes as soon as it leaves the foreground, e.g. once the browser opened in
		// onCreate comes up, so going back does not land on this screen.
		finish();
	}
	
	private void loadAboutContent() {
		if (RukUtils.isNetworkAvailable(this)) {
			loadContent();
		} else {
			displayNetworkErrorDialog();
		}
	}
	
	private void loadContent() {
		// Handle loading the URL here
		if (myWebView != null && !_url.equals("")) {
			Log.d(TAG, "loadContent url = " + _url);
			myWebView.loadUrl(_url);
		}
		clearUp();
	}

	// Allow webview to navigate back using the back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Check if the key event was the Back button and if there's history
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView != null && myWebView.canGoBack()) {
	    	myWebView.goBack();
	        return true;
	    }
	    // If it wasn't the Back key or there's no web page history, bubble up to the default
	    // system behavior (probably exit the activity)
	    return super.onKeyDown(keyCode, event);
	}
}
