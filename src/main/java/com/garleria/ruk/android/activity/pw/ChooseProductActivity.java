/*
 * Lets a user pick a subscription product and start paying for it. On creation it fetches the
 * product list in a background task and builds one button per product. Tapping a button records
 * that product and runs a pre-purchase request built from the stored email and password. A
 * successful pre-purchase saves the receipt and opens the web payment screen under request code
 * 21. That screen's result either moves on to LandingActivity or ends the flow as cancelled. Both
 * requests use the inherited networkTimer, returnedException and progress dialog pd, and each new
 * request replaces networkTimer.
 */
package com.garleria.ruk.android.activity.pw;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.exception.GeneralIOException;
import com.garleria.ruk.android.exception.MalformedXMLException;
import com.garleria.ruk.android.paywizard.object.PrePurchaseResponse;
import com.garleria.ruk.android.paywizard.object.Product;
import com.garleria.ruk.android.paywizard.service.PwRequest;
import com.garleria.ruk.android.paywizard.util.PwUtil;
import com.garleria.ruk.android.util.RukUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChooseProductActivity extends PwBaseActivity {

	public static String TAG = "ChooseProductActivity";
	// Nav Components
	ImageButton backButton;
	CheckBox optInCheck;
	/**
	 * Kept as fields so the timeout TimerTask can cancel the same task it was scheduled to guard.
	 */
	GetProductsTask getProductsTask;
	PrePurchaseRequestTask prePurchaseTask;
	/**
	 * Identifier of the last tapped product. ProductClickListener writes it on the UI thread and
	 * PrePurchaseRequestTask.doInBackground reads it.
	 */
	private String productDesc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_activity_choose_product);

		// Instantiate Back Button
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		// Instantiate Loading Frame
		loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);
		// Instantiate Check Box
		optInCheck = (CheckBox) findViewById(R.id.check_opt_in);
		// Loading starts at once; the product buttons appear only when
		// GetProductsTask.onPostExecute gets a non-null list.
		doGetProducts();

		track("/Paywizard/ChooseProduct");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 21 is the request code passed to startActivityForResult after a pre-purchase, so only
		// the payment screen's result is handled. A result code other than OK or CANCELED leaves
		// this screen open with nothing changed.
		switch (requestCode) {
		case 21:
			// Web Result....
			if (resultCode == RESULT_OK) {
				Log.w(TAG, "Returned from Pw WebView, now validating contract");
				Intent intent = new Intent(this, LandingActivity.class);
				startActivity(intent);
				finish();
			} else if (resultCode == RESULT_CANCELED) {
				Log.w(TAG, "Reg process cancelled");
				activeReceipt = null;
				signupCancelled = true;
				finish();
			}
			break;

		}

	}

	/**
	 * Builds a form body from storedReceipt: email and password are URL-encoded as UTF-8, while
	 * platform and product ID are appended as given. For product ID P the body ends in
	 * &strPlatform=ANDROID&strProductID=P. Returns null when there is no stored receipt or when
	 * the request throws. On a throw the exception is kept in returnedException for onPostExecute
	 * to pass to processException.
	 */
	private PrePurchaseResponse makePrePurchaseRequest(String productType) {
		PrePurchaseResponse pp = null;
		if (storedReceipt != null) {
			try {
				String data = "strEmail=" + URLEncoder.encode(storedReceipt.getEmail(), "UTF-8");
				data += "&strPassword=" + URLEncoder.encode(storedReceipt.getPassword(), "UTF-8");
				data += "&strPlatform=ANDROID";
				data += "&strProductID=" + productType;
				pp = PwRequest.prePurchaseRequest(data);
			} catch (MalformedXMLException me) {
				Log.e(TAG, me.getMessage());
				returnedException = me;
			} catch (GeneralIOException ie) {
				Log.e(TAG, ie.getMessage());
				returnedException = ie;
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				returnedException = e;
			}
		}
		return pp;
	}

	/**
	 * Without a network the task is never started and only the error dialog is shown.
	 */
	private void doGetProducts() {
		if (RukUtils.isNetworkAvailable(this)) {
			doProductRequest();
		} else {
			displayNetworkErrorDialog();
		}
	}

	public void doProductRequest() {

		// Start Task & Dialog
		networkTimer = new Timer();
		// Timeout guard. If the task is still running after 40000 ms, cancel(true) succeeds and a
		// retry message is posted to the inherited handler. If the task already finished, cancel
		// returns false and nothing is posted.
		networkTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				try
	            {
	                if (getProductsTask.cancel(true))
	                {
	                    Log.i(TAG, "Cancelled Task and Getting Dialog");
	                    _handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
	                }
	            }
	            catch (Exception e)
	            {
	                Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
	            }
			}
		}, 40000L);

		getProductsTask = new GetProductsTask();
		getProductsTask.execute();
		// Shown after execute starts the task. onPostExecute dismisses it through pd on both the
		// success and the failure path.
		getProgressDialog(ChooseProductActivity.this, getString(R.string.dialog_progress_desc), false);
	}
	
	private void doPrePurchase() {
		if (RukUtils.isNetworkAvailable(this)) {
			doPrePurchaseRequest();
		} else {
			displayNetworkErrorDialog();
		}
	}
	
	public void doPrePurchaseRequest() {

		// Start Task & Dialog
		networkTimer = new Timer();
		// Same 40 s timeout pattern as doProductRequest, here bound to prePurchaseTask.
		networkTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				try
	            {
	                if (prePurchaseTask.cancel(true))
	                {
	                    Log.i(TAG, "Cancelled Task and Getting Dialog");
	                    _handler.sendMessage(_handler.obtainMessage(RETRY_NETWORK_MESSAGE));
	                }
	            }
	            catch (Exception e)
	            {
	                Log.e(TAG, "Could not kill Task or ProgressDialog: " + e.toString());
	            }
			}
		}, 40000L);

		prePurchaseTask = new PrePurchaseRequestTask();
		prePurchaseTask.execute();
		getProgressDialog(ChooseProductActivity.this, getString(R.string.dialog_progress_desc), false);
	}

	// Perform Pre Purchase Request in background thread
	private class PrePurchaseRequestTask extends AsyncTask<String, Integer, PrePurchaseResponse> {

		protected PrePurchaseResponse doInBackground(String... messages) {
			PrePurchaseResponse pp = null;
			// Cleared first so a failure left over from an earlier request is not reported for
			// this one.
			returnedException = null;
			try {
				pp = makePrePurchaseRequest(productDesc);
			} catch (Exception e) {
				returnedException = e;
			}
			return pp;
		}

		@Override
		protected void onPostExecute(PrePurchaseResponse pp) {
			// Cancel Timers etc.
			try {
				// Stops the pending timeout so it cannot cancel a task that has already delivered
				// its result.
				networkTimer.cancel();
			} catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: " + e.toString());
			}
			if (pp != null) {
				// Return codes 20 and 14 take the same path. Code 29 does the same work but also
				// sets accountCancelled. Any other code is only logged, and the user stays on the
				// product list.
				if (pp.getReturnCode() == 20
						|| pp.getReturnCode() == 14) {
					// Save Receipt Details
					PwUtil.saveReceiptString(getBaseContext(),
							storedReceipt.getEmail(),
							storedReceipt.getPassword(), "ANDROID",
							pp.getCustomerRef());
					// Also Store the Opt in Value
					sharePersonalDetails = optInCheck.isChecked();
					// Store Pre Purchase Object
					prePurchaseResponse = pp;
					// Store space for transaction #
					storedReceipt.setTransactionRef(pp.getTransactionRef());
					// Now Start Payment Page
					Intent intent = new Intent(ChooseProductActivity.this, PwWebSignupActivity.class);
					// The payment screen's result returns to onActivityResult under this request
					// code 21.
					startActivityForResult(intent, 21);
				} else if (pp.getReturnCode() == 29) {
					PwUtil.saveReceiptString(getBaseContext(),
							storedReceipt.getEmail(),
							storedReceipt.getPassword(), "ANDROID",
							pp.getCustomerRef());
					sharePersonalDetails = optInCheck.isChecked();
					prePurchaseResponse = pp;
					accountCancelled = true;
					// Store space for transaction #
					storedReceipt.setTransactionRef(pp.getTransactionRef());
					// Now Start Payment Page
					Intent intent = new Intent(ChooseProductActivity.this, PwWebSignupActivity.class);
					startActivityForResult(intent, 21);
				} else {
					Log.e(TAG, "Got unchecked return code from makePrePurchaseRequest: " + pp.getReturnCode());
				}
			} else {
				processException(returnedException);
			}
			// Reached on every path, including the logged-only return code and the null result.
			pd.dismiss();
		}
	}
	
	// Perform Get Products Request in background thread
	private class GetProductsTask extends
			AsyncTask<String, Integer, List<Product>> {

		protected List<Product> doInBackground(String... messages) {
			List<Product> products = null;
			returnedException = null;
			try {
				products = PwRequest.getProductListRequest();
			} catch (Exception e) {
				returnedException = e;
			}
			return products;
		}

		@Override
		protected void onPostExecute(List<Product> products) {
			// Cancel Timers etc.
			try {
				networkTimer.cancel();
			} catch (Exception e) {
				Log.e(TAG, "Could not cancel network timer: " + e.toString());
			}
			if (products != null) {
				// Instantiate Layout Inflator
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Create sub information elements
				LinearLayout productFrame = (LinearLayout) findViewById(R.id.sub_info_frame);
				// Determine if we need to orientate verticals
				if (products.size() > 2) {
					productFrame.setOrientation(LinearLayout.VERTICAL);
				}
				for (int i = 0; i < products.size(); i++) {
					Product p = products.get(i);
					View pButton = inflater.inflate(
							R.layout.element_product_button, null);
					Button button = (Button) pButton;
					// The label is the name, a space, the pound sign and the price, so a name
					// Monthly with price 4.99 reads "Monthly £4.99".
					button.setText(p.getProductName() + " \u00A3" + p.getProductPrice());
					button.setOnClickListener(new ProductClickListener(p));
					// Define Spacer
					if (i > 0) {
						View spacer = inflater.inflate(
								R.layout.element_spacer, null);
						// Add view to the Frame
						productFrame.addView(spacer);
					}
					// Add view to the Frame
					productFrame.addView(button);
				}
				// Remove Loading Text and show options
				loadingFrame.setVisibility(View.GONE);
			} else {
				processException(returnedException);
			}
			pd.dismiss();
		}
	}

	/**
	 * One listener per product button, holding that button's product so a tap knows which product
	 * was chosen.
	 */
	class ProductClickListener implements View.OnClickListener {

		private Product product;

		public ProductClickListener(Product product) {
			this.product = product;
		}

		public void onClick(View view) {
			// Store the Product Identifier
			productDesc = product.getProductIdentifier();
			// Store Selected Product in Paywiz Base
			productSelected = product;
			// Now Pre Purchase Request
			doPrePurchase();
		}
	}
}
