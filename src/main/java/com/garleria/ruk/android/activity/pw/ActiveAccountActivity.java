/*
 * Shows the current subscription and lets the user cancel it. onCreate fills the product and
 * purchase date from activeReceipt. showStatus then chooses between the pending-cancellation text
 * and the active summary with its cancel button. Cancelling posts the stored receipt's email,
 * password, platform code and, when known, the customer number through CancelContractTask. A
 * successful reply removes the saved receipt, clears the validated state held in PwConstants and
 * the base class, and switches the screen to pending. A refusal shows the server's error in a
 * toast, and a failed request goes to processException.
 */
package com.garleria.ruk.android.activity.pw;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.paywizard.PwConstants;
import com.garleria.ruk.android.paywizard.object.Cancellation;
import com.garleria.ruk.android.paywizard.service.PwRequest;
import com.garleria.ruk.android.paywizard.util.PwUtil;
import com.garleria.ruk.android.util.RukUtils;

/**
 * The validated subscription: the active receipt's product, purchase date and state. The cancel
 * button cancels the contract; once cancelled, the receipt stored on the device is removed.
 */
public class ActiveAccountActivity extends PwBaseActivity {

	public static String TAG = "ActiveAccountActivity";

	ImageButton backButton;
	View cancelButton;
	TextView statusText;
	CancelContractTask cancelTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pw_activity_active_account);

		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// With no active receipt the title and date views keep their layout defaults.
		if (activeReceipt != null) {
			((TextView) findViewById(R.id.purchase_title_text)).setText(activeReceipt.getProductDescription());
			String date = activeReceipt.getDateOfPurchase();
			try {
				// Parsing and reformatting share one try, so any failure leaves date as the raw
				// text.
				date = dateFormatHeading.format(dateFormatFull.parse(date));
			} catch (Exception e) {
				Log.w(TAG, "Purchase date kept as sent: " + date);
			}
			((TextView) findViewById(R.id.purchase_date_text)).setText(date);
		}
		statusText = (TextView) findViewById(R.id.status_text);

		cancelButton = findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (RukUtils.isNetworkAvailable(ActiveAccountActivity.this)) {
					doRequest();
				} else {
					displayNetworkErrorDialog();
				}
			}
		});

		showStatus();

		track("/Paywizard/ActiveAccount");
	}

	private void showStatus() {
		// Once cancellation is pending the cancel button is hidden, so the request cannot be sent
		// twice from this screen.
		if (accountCancelledPending) {
			statusText.setText(getString(R.string.cancel_pending_account_text));
			cancelButton.setVisibility(View.GONE);
		} else {
			statusText.setText(getString(R.string.active_account_summary_text));
			cancelButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void doRequest() {
		// The same sign-in details that validated the contract.
		String data = "strEmail=" + Uri.encode(storedReceipt.getEmail());
		// Uri.encode escapes characters such as & and =, so a password containing them does not
		// split the form fields.
		data += "&strPassword=" + Uri.encode(storedReceipt.getPassword());
		data += "&strPlatform=" + PwConstants.PW_PRODUCT_CODE;
		// A customer reference of 0 or less is treated as unknown and the intCSN field is left
		// out.
		if (storedReceipt.getCustomerRef() > 0) {
			data += "&intCSN=" + storedReceipt.getCustomerRef();
		}
		cancelTask = new CancelContractTask();
		cancelTask.execute(data);
		getProgressDialog(this, getString(R.string.dialog_progress_desc), false);
	}

	private class CancelContractTask extends AsyncTask<String, Integer, Cancellation> {

		protected Cancellation doInBackground(String... data) {
			Cancellation c = null;
			returnedException = null;
			try {
				c = PwRequest.cancellationRequest(data[0]);
			} catch (Exception e) {
				returnedException = e;
			}
			return c;
		}

		@Override
		protected void onPostExecute(Cancellation c) {
			if (c == null) {
				// A null result means the request threw, and the saved exception is reported.
				processException(returnedException, false);
			} else if (c.getCancellationSuccessfull() == 1) {
				// The contract now ends; the device no longer keeps the sign-in, and the next visit
				// validates again.
				PwUtil.removeReceiptString(getBaseContext());
				// doRequest reads storedReceipt, so after this it must not run again; showStatus
				// hides the cancel button for that reason.
				storedReceipt = null;
				PwConstants.SUBSCRIPTION_VALIDATED = false;
				validatedReceiptHolder = null;
				accountCancelledPending = true;
				showStatus();
			} else {
				// A refusal with no error text falls back to the generic message.
				String error = c.getError();
				Toast.makeText(getBaseContext(), error != null && !error.equals("") ? error
						: getString(R.string.pw_error_generic), Toast.LENGTH_SHORT).show();
			}
			pd.dismiss();
		}
	}
}
