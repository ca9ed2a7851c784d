/*
 * Shows the payment sign-up page in a WebView, opened by POSTing purchase details built from
 * PwBaseActivity's static state. onCreate sets up the view and its two clients, then calls
 * postSignupData. If that throws, an error dialog and error text replace the WebView. During
 * browsing, links to a "www" host open in an external browser, and a URL containing the finished
 * marker closes this screen with RESULT_OK. The back key and the back button both ask for
 * confirmation and close the screen with RESULT_CANCELED.
 */
package com.garleria.ruk.android.activity.pw;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.util.Alerts;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EncodingUtils;

public class PwWebSignupActivity extends PwBaseActivity {
	
	public static String TAG = "PwWebSignupActivity";
	
	WebView pwWebview;
	ImageButton backButton;
	private ProgressBar progressBar;
	TextView errorText;
	String data = "";
	boolean progressDisplayed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Android requires window features to be requested before setContentView, so this call
	    // must stay above it.
	    getWindow().requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.pw_activity_web_signup);
		progressBar = (ProgressBar)findViewById(R.id.web_progress);
		errorText = (TextView)findViewById(R.id.error_text);
		errorText.setVisibility(View.GONE);

		backButton = (ImageButton)findViewById(R.id.back_button);
		
		backButton.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				finishActivity();
			}
		});
		
		
		
		pwWebview = (WebView)findViewById(R.id.pw_webview);
		WebSettings webSettings = pwWebview.getSettings();
	    webSettings.setBuiltInZoomControls(true);
	    webSettings.setJavaScriptEnabled(true);
	    webSettings.setLoadWithOverviewMode(true);
	    // The wide viewport is skipped when DEVICE_TYPE contains "hero" in any letter case, and
	    // also when DEVICE_TYPE is null.
	    if((DEVICE_TYPE!=null) && !DEVICE_TYPE.toLowerCase().contains("hero")) {
	    	webSettings.setUseWideViewPort(true);
	    }
	    
	    pwWebview.setVisibility(View.VISIBLE);
	    progressBar.setVisibility(View.INVISIBLE);
	    
		pwWebview.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public boolean onJsAlert(WebView view, final String url, String message, JsResult result) {
				// Returning true tells the WebView the alert was handled, so page alerts show no
				// dialog.
				return true;
			}

			public void onProgressChanged(WebView view, int progress) {
				    
				    // The flag makes the bar appear once per load. Resetting it at 100 lets the
				    // next page load show the bar again.
				    if(!progressDisplayed) {
				    	progressBar.setVisibility(View.VISIBLE);
				    	progressDisplayed = true;
				    }
					
					if (progress == 100) {
						progressBar.setVisibility(View.INVISIBLE);
						progressDisplayed = false;
					}
				}
		  });	
		
		pwWebview.setWebViewClient(new WebViewClient() {
			 public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		        // Refuse to load pages with SSL certificate errors
				 Log.i(TAG, "SSL ERROR");
		         handler.cancel();
			 }
			 
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i(TAG, "Loading " + url);
				boolean loaded = true;
				
				if (url != null && (url.startsWith("http://www") || url.startsWith("https://www"))) {
					Log.i(TAG, "Loading in new browser");
					Intent browserIntent;
					browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);
				} else {
					if(url!=null && url.contains("paywizard_finished")) {
												
						// ReinstateActivity treats RESULT_OK for request code 21 as a finished
						// purchase and moves on to LandingActivity.
						setResult(RESULT_OK);
						finish();
						
					} else {
					   
					    Toast.makeText(PwWebSignupActivity.this, "Loading, please wait...", Toast.LENGTH_SHORT).show();
					    // The default WebViewClient returns false, so the WebView loads the URL
					    // itself.
					    loaded = super.shouldOverrideUrlLoading(view, url);
				    }
				}

				return loaded;

			 }

		});

		// Null shared state, such as a missing productSelected, or the reinstate check throwing,
		// both end up in this error path instead of crashing.
		try {
			postSignupData();
			
		} catch (Exception e) {
			e.printStackTrace();
			Dialog dialog;
			Builder alert = Alerts.getErrorDialog(this,false);
		    dialog = alert.create();
		    dialog.show();
		    errorText.setText(getString(R.string.pw_error_sign_up_connection));
			errorText.setVisibility(View.VISIBLE);
			pwWebview.setVisibility(View.GONE);
			
		} 
		track("/Paywizard/SignUpLiveVideo");
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean pressed;
		// Only the first key-down event counts, so holding Back does not stack confirmation
		// dialogs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finishActivity();
			pressed = true;
			
		} else {
			pressed = super.onKeyDown(keyCode, event);	
		}
		return pressed;
	}
	
	void finishActivity() {
		// The progress bar is hidden before the dialog appears. Resetting the flag lets the next
		// progress update show the bar again.
		progressBar.setVisibility(View.INVISIBLE);
		progressDisplayed = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("PayWizard");
		    builder.setMessage("Return to Trackside Live?")
		            .setCancelable(false)
		            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                	// RESULT_CANCELED keeps the caller's onActivityResult from treating
		                	// this as a finished purchase.
		                	setResult(RESULT_CANCELED);
		                    PwWebSignupActivity.this.finish();
		                    dialog.cancel();
		                	      
		                }
		            })
		            .setNegativeButton("No", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int id) {
		                    dialog.cancel();
		                }
		            });
		    AlertDialog alert = builder.create();
		    alert.show();    
	}
	
	public void postSignupData() throws IOException, ClientProtocolException, Exception {

		String postData = "";

		// Renewing a cancelled account with its existing product takes this branch, which draws on
		// the validated receipt and productMap. Every other case, including choosing a new
		// product, uses productSelected and prePurchaseResponse.
		if(accountCancelled && !reinstateChoosingNewProduct) {
			// productMap is filled asynchronously by ReinstateActivity. If that fetch has not
			// finished, or lacks this product code, the price is null and the plain Exception
			// sends onCreate to its error display.
			if(validatedReceiptHolder.getReceipt().getProductCode()==null || validatedReceiptHolder.getReceipt().getProductDescription()==null || productMap.get(validatedReceiptHolder.getReceipt().getProductCode())==null) {
				Log.e(TAG, "Cannot do reinstate with null values");
				throw new Exception();
			}
			postData += "retailerItemID=" + validatedReceiptHolder.getReceipt().getProductCode();
			postData += "&retailerItemDesc=" + validatedReceiptHolder.getReceipt().getProductDescription();
			postData += "&retailerItemCost=" + productMap.get(validatedReceiptHolder.getReceipt().getProductCode());
			postData += "&retailerItemQuantity=" + "1"; 
			// On renewal the currency is fixed, while a new purchase takes its currency from the
			// selected product.
			postData += "&retailerItemCurrency=" + "GBP";
			postData += "&retailerSuccessUrl=" + "https://secure.paywizard.com/paywizardweb/DualSuccess1.aspx";
			postData += "&retailerFailureUrl=" + "http://feeds.example/x/paywizard_failure";
			postData += "&action=PURCHASE";
			postData += "&Platform=ANDROID";
			postData += "&retailerRef=RUKMOBILE";
			postData += "&transactionRef=" + validatedReceiptHolder.getTransactionRef();
			postData += "&customerRef=" + validatedReceiptHolder.getCustomerRef();

		} else {

			if(reinstateChoosingNewProduct) {
				Log.w(TAG, "REINSTATE CHOOSE NEW");
			}
			
			postData += "retailerItemID=" + productSelected.getProductIdentifier();
			postData += "&retailerItemDesc=" + productSelected.getProductName();
			postData += "&retailerItemCost=" + productSelected.getProductPrice();
			postData += "&retailerItemQuantity=" + "1"; 
			postData += "&retailerItemCurrency=" + productSelected.getProductCurrency();
			postData += "&retailerSuccessUrl=" + "https://secure.paywizard.com/paywizardweb/DualSuccess1.aspx";
			postData += "&retailerFailureUrl=" + "http://feeds.example/x/paywizard_failure";
			postData += "&action=PURCHASE";
			postData += "&Platform=ANDROID";
			// The true/false choice is sent as 1 or 0, and only when buying a new product.
			postData += "&sharePersonalDetails=" + (sharePersonalDetails?1:0);
			postData += "&retailerRef=RUKMOBILE";
			postData += "&transactionRef=" + prePurchaseResponse.getTransactionRef();
			postData += "&customerRef=" + prePurchaseResponse.getCustomerRef();
						
		}

		Log.w(TAG, postData);

		String url = "https://secure.paywizard.com/paywizardweb/DualLogin1.aspx";

		// postUrl sends these bytes as the body of a POST to the login page, which then appears in
		// the WebView.
		pwWebview.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));  

	}
	
	 
	
	
}
