/*
 * Gives a user with a cancelled account two routes: renew the current product or choose a new one.
 * onCreate resets productMap and starts a background fetch that fills it with identifier-to-price
 * pairs, which PwWebSignupActivity needs to price a renewal. Renew sets accountCancelled and opens
 * the web sign-up with request code 21; an OK result opens LandingActivity and closes this screen.
 * Choose sets reinstateChoosingNewProduct and opens ChooseProductActivity without waiting for a
 * result.
 */
package com.garleria.ruk.android.activity.pw;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.paywizard.object.Product;
import com.garleria.ruk.android.paywizard.service.PwRequest;
import com.garleria.ruk.android.util.RukUtils;

import java.util.HashMap;
import java.util.List;

public class ReinstateActivity extends PwBaseActivity {
	
	public static String TAG = "ReinstateActivity";
	ImageButton backButton;
	ImageButton renewButton;
	ImageButton chooseButton;
	
	GetProductsTask getProductsTask; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_activity_reinstate);
		// Each creation replaces the shared map, so prices from an earlier visit are discarded
		// before the new fetch fills it.
		productMap = new HashMap<String, String>();
		doGetProducts();
		// The flag is cleared on entry so a new-product choice from an earlier visit does not
		// divert a renewal into the new-product branch.
		reinstateChoosingNewProduct = false;
		
		backButton = (ImageButton)findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				finish();
			}
		});
		
		renewButton = (ImageButton)findViewById(R.id.renew_button);
		renewButton.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {	
				accountCancelled = true;
				Intent i = new Intent(ReinstateActivity.this, PwWebSignupActivity.class);
				startActivityForResult(i, 21);
			}
		});
		
		chooseButton = (ImageButton)findViewById(R.id.choose_button);
		chooseButton.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				reinstateChoosingNewProduct = true;
				Intent i = new Intent(ReinstateActivity.this, ChooseProductActivity.class);
				startActivity(i);
				
			}
		});
		
		track("/Paywizard/AccountReinstate");
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);

	    switch(requestCode) {
	        case 21: {
	          // Any result other than OK, such as a cancelled sign-up, leaves the user on this
	          // screen.
	          if (resultCode == RESULT_OK) {
	        	  Log.i(TAG, "Returned from Pw WebView, now validating contract");
	              Intent i1 = new Intent(this, LandingActivity.class);
	              startActivity(i1);
	              finish();
	          }
	          break;
	        }

	    }

	}
	
    private void doGetProducts() {
    	// With no network, no fetch starts and productMap stays empty. A renewal would then fail
    	// postSignupData's null check and show its error.
    	if (RukUtils.isNetworkAvailable(this)) {
			doProductRequest();
		} else {
			displayNetworkErrorDialog();
		}
    }
	
    public void doProductRequest() {
		getProductsTask = new GetProductsTask();
		getProductsTask.execute();
    }
    
    
	private class GetProductsTask extends AsyncTask<String, Integer, List<Product>> {

		
		protected List<Product> doInBackground(String...strings) {
			List<Product> products = null;
			// The caught exception is stored but not reported. onPostExecute only logs when the
			// list is null.
			returnedException = null;

			try {
				products = PwRequest.getProductListRequest();
			} catch (Exception e) {
				returnedException = e;
			} 
			return products;
		}


		@Override
		protected void onPostExecute(List<Product> result) {
			if (result != null) {
				// If two products share an identifier, the later price overwrites the earlier one.
				for(int i=0;i<result.size();i++) {
					Product p = result.get(i);
					productMap.put(p.getProductIdentifier(), p.getProductPrice());
				}

			} else {
				Log.e(TAG, "Error getting products for reinstate!");
			}

		}
	}
	

}
