/*
 * Lists the Coral user's payment accounts, lets the user mark one as default, and registers new
 * cards in an embedded WebView. On resume the list is built from any cached login response, then a
 * fresh login is requested, and its response rebuilds the list in setOnCoralLoginResponse. When
 * there are no payment methods, the list-building step calls doRegisterPaymentMethodAccount
 * instead; its response carries redirect headers that startWebView posts to. The WebView watches
 * redirect URLs for success, cancel or error markers, and on success it logs in again so the new
 * card appears. The _accounts list is shared by the row click listener, the list rebuild and the
 * row rendering.
 */
package com.garleria.ruk.android.activity.coral;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.CoralLoginResponse;
import com.garleria.ruk.android.object.PlayTechGetPaymentMethodsResponseData.PaymentMethod;
import com.garleria.ruk.android.object.PlayTechGetPaymentMethodsResponseData.PaymentMethodAccount;
import com.garleria.ruk.android.task.CoralLogOutTask;
import com.garleria.ruk.android.task.CoralLoginTask;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

@SuppressLint({ "InflateParams", "DefaultLocale" })
public class CoralAccountPaymentMethodsActivity extends RukActivity {

	public static String TAG = "CoralAccountPaymentMethodsActivity";

	// *****************************
	// Objects
	// *****************************

	private Button btnAddPaymentMethod;

	private ListView payment_method_list;

	private ProgressBar progressBar;

	private WebView webview;

	// *****************************
	// Loading
	// *****************************

	CoralLoginTask coralTask;

	CoralLogOutTask logOutTask;

	int _updateCounter = 0;

	final int _updateCounterMax = 100;

	// *****************************
	// Methods
	// *****************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coral_account_payment_methods);

		setSwipeRefreshLayout();

		coralInfoButton = (ImageButton) findViewById(R.id.coral_info_button);
		setCoralInfoButtonListener(coralInfoButton, this);

		btnAddPaymentMethod = (Button) findViewById(R.id.btnAddPaymentMethod);
		payment_method_list = (ListView) findViewById(R.id.payment_method_list);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.INVISIBLE);

		webview = (WebView) findViewById(R.id.webview);
		webview.setVisibility(View.INVISIBLE);

		TextView tvTitleRight = (TextView) findViewById(R.id.tvTitleRight);
		tvTitleRight.setText("Payment methods");

		btnAddPaymentMethod.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doRegisterPaymentMethodAccount();
			}
		});

		// Selecting a row makes it the only default: every account's flag is cleared, then the
		// tapped one is set and stored as _defaultPaymentMethodAccount. Tapping the current
		// default does nothing. The change stays in memory; no request is sent from here.
		OnItemClickListener listListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position indexes _accounts directly, because the adapter was built on
				// this same list in setPaymentMethodsListAdapter.
				PaymentMethodAccount item = _accounts.get(position);

				if (item != null) {
					// A null _isDefault counts as not default, and the null check comes first so
					// the unboxing comparison never sees null.
					if (item._isDefault == null || item._isDefault != true) {
						for (int i = 0; i < _accounts.size(); i++) {
							PaymentMethodAccount account = _accounts.get(i);
							account._isDefault = false;
							_accounts.set(i, account);
						}

						item._isDefault = true;
						_accounts.set(position, item);

						_defaultPaymentMethodAccount = item;

						// The adapter redraws every row, so each row's select marker follows the
						// updated flags.
						mAdapter.notifyDataSetChanged();
					}
				} else {
					displayCoralDialog(CoralAccountPaymentMethodsActivity.this, "Payment methods",
							"No account is linked to this Payment Method, please contact customer support");
				}
			}
		};
		payment_method_list.setOnItemClickListener(listListener);

		track("/CoralPaymentMethods");
	}

	@Override
	public void onStart() {
		super.onStart();

		// *****************************
		// Flurry
		// *****************************

		FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
	}

	@Override
	public void onStop() {
		super.onStop();

		// *****************************
		// Flurry
		// *****************************

		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The cached response is shown first, and only if it has at least one method, so the list
		// is filled while the fresh login below runs.
		updatePaymentMethodsAdapter();

		// Starts a new login; its result reaches setOnCoralLoginResponse, which replaces the
		// cached response and rebuilds the list.
		updatePaymentMethods();
	}

	// Builds the adapter only when the cached response has at least one payment method. Unlike
	// setPaymentMethodsListAdapter it never starts registration, so a resume with nothing cached
	// waits for the fresh login instead of opening the card flow at once.
	private void updatePaymentMethodsAdapter() {
		if (_coralLoginResponse != null && _coralLoginResponse._playTechGetPaymentMethods != null
				&& _coralLoginResponse._playTechGetPaymentMethods._data != null
				&& _coralLoginResponse._playTechGetPaymentMethods._data._payments != null
				&& _coralLoginResponse._playTechGetPaymentMethods._data._payments._methods != null
				&& _coralLoginResponse._playTechGetPaymentMethods._data._payments._methods.length > 0) {
			setPaymentMethodsListAdapter();
		}
	}

	// Flattens every method's accounts into a new _accounts list and tags each account with its
	// method's _code, which the row uses to pick a card image. For example, method A with 2
	// accounts and method B with none give a list of 2, both tagged with A's code. Null methods
	// and methods without accounts are skipped. If the response holds no methods at all, card
	// registration starts instead.
	private void setPaymentMethodsListAdapter() {
		if (_coralLoginResponse != null && _coralLoginResponse._playTechGetPaymentMethods != null
				&& _coralLoginResponse._playTechGetPaymentMethods._data != null
				&& _coralLoginResponse._playTechGetPaymentMethods._data._payments != null
				&& _coralLoginResponse._playTechGetPaymentMethods._data._payments._methods != null
				&& _coralLoginResponse._playTechGetPaymentMethods._data._payments._methods.length > 0) {
			PaymentMethod[] methods = _coralLoginResponse._playTechGetPaymentMethods._data._payments._methods;
			_accounts = new ArrayList<PaymentMethodAccount>();

			for (int i = 0; i < methods.length; i++) {
				if (methods[i] != null && methods[i]._accounts != null && methods[i]._accounts.length > 0) {
					for (int j = 0; j < methods[i]._accounts.length; j++) {
						PaymentMethodAccount item = methods[i]._accounts[j];
						// This writes to the account objects taken from the response, so the
						// cached response's objects also carry _cardName.
						item._cardName = methods[i]._code;
						_accounts.add(item);
					}
				}
			}

			Log.d(TAG, "Number of cards: " + Integer.toString(_accounts.size()));

			mAdapter = new ItemsAdapter(this, R.layout.list_row_payment_methods, _accounts);
			payment_method_list.setAdapter(mAdapter);
		} else {
			// A missing or empty method list sends the user straight into card registration.
			doRegisterPaymentMethodAccount();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		clearUp();
	}

	// *****************************
	// Payment Method Account
	// *****************************

	protected void doRegisterPaymentMethodAccount() {
		// Without a stored _coralUser nothing happens, and the progress bar stays hidden.
		if (_coralUser != null) {
			progressBar.setVisibility(View.VISIBLE);

			coralTask = new CoralLoginTask(this);
			coralTask.doRegisterPaymentMethodAccount(_coralUser._username, _coralUser._password);
		}
	}

	// Callback for the registration request. A non-empty _errorMessage is shown as it is.
	// Otherwise all five redirect header values must be present to open the WebView. Any other
	// case shows the generic support message.
	@Override
	public void setOnCoralRegisterPaymentMethodAccountResponse(CoralLoginResponse response) {
		progressBar.setVisibility(View.INVISIBLE);

		if (response != null && response._playTechRegiseterPaymentMethodAccount != null
				&& response._playTechRegiseterPaymentMethodAccount._data != null) {
			Log.i(TAG, response._playTechRegiseterPaymentMethodAccount.toString());

			if (response._playTechRegiseterPaymentMethodAccount._data._errorMessage != null && !response._playTechRegiseterPaymentMethodAccount._data._errorMessage.equals("")) {
				displayCoralDialog(this, "Register Card",
						response._playTechRegiseterPaymentMethodAccount._data._errorMessage);
			} else if (response._playTechRegiseterPaymentMethodAccount._data._headerParameters != null
					&& response._playTechRegiseterPaymentMethodAccount._data._headerParameters._location != null
					&& response._playTechRegiseterPaymentMethodAccount._data._headerParameters._xRedirectContent != null
					&& response._playTechRegiseterPaymentMethodAccount._data._headerParameters._xRedirectContentType != null
					&& response._playTechRegiseterPaymentMethodAccount._data._headerParameters._xRedirectMethod != null
					&& response._playTechRegiseterPaymentMethodAccount._data._headerParameters._contentType != null) {
				String httpLocation = response._playTechRegiseterPaymentMethodAccount._data._headerParameters._location;
				String httpXRedirectContent = response._playTechRegiseterPaymentMethodAccount._data._headerParameters._xRedirectContent;
				String httpXRedirectContentType = response._playTechRegiseterPaymentMethodAccount._data._headerParameters._xRedirectContentType;
				String httpXRedirectMethod = response._playTechRegiseterPaymentMethodAccount._data._headerParameters._xRedirectMethod;
				String httpContentType = response._playTechRegiseterPaymentMethodAccount._data._headerParameters._contentType;

				if (httpLocation != null && httpXRedirectContent != null) {
					startWebView(httpLocation, httpXRedirectContent, httpXRedirectContentType, httpXRedirectMethod,
							httpContentType);
				} else {
					displayCoralDialog(this, "Register Card",
							"Error registering card, please contact our customer support");
				}
			} else {
				displayCoralDialog(this, "Register Card",
						"Error registering card, please contact our customer support");
			}
		} else {
			displayCoralDialog(this, "Register Card", "Error registering card, please contact our customer support");
		}
	}

	// Shows the WebView over the list and posts the redirect content to the Location URL. The
	// client intercepts navigations: a URL with a success, cancel or error marker hides the
	// WebView and is consumed by returning true. Any other URL returns false, so the WebView loads
	// it itself.
	@SuppressLint("SetJavaScriptEnabled")
	private void startWebView(String url, String httpXRedirectContent, String httpXRedirectContentType,
			String httpXRedirectMethod, String httpContentType) {
		Log.d(TAG, "Start WebView " + url + " " + httpXRedirectContent);

		webview.setVisibility(View.VISIBLE);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "shouldOverrideUrlLoading " + url);

				// On success the view is hidden, a toast is shown, and a new login runs so the
				// refreshed payment methods include the new card.
				if (url.contains("http://success") || url.contains("ppp_status=OK")) {
					Log.d(TAG, "Success");

					view.setVisibility(View.GONE);

					Toast.makeText(getApplicationContext(), "Card registered succesfully", Toast.LENGTH_SHORT).show();

					updatePaymentMethods();

					return true;
				} else if (url.contains("http://cancel") || url.contains("ppp_status=CANCEL")) {
					// Cancel only hides the WebView; the list is left as it is.
					Log.d(TAG, "Cancel");

					view.setVisibility(View.GONE);

					return true;
				} else if (url.contains("http://error") || url.contains("ppp_status=ERROR")
						|| url.contains("ppp_status=FAIL")) {
					Log.d(TAG, "Error / Fail");

					view.setVisibility(View.GONE);

					displayCoralDialog(CoralAccountPaymentMethodsActivity.this, "Payment methods",
							"Error registering card, please contact our customer support");
					
					return true;
				}

				return false;
			}
		});
		// The POST body is the redirect content, converted to bytes by EncodingUtils with the
		// named charset.
		webview.postUrl(url, EncodingUtils.getBytes(httpXRedirectContent, "BASE64"));
	}

	// Needs a non-null _coralUser, because its username and password are read directly for the new
	// login task.
	protected void updatePaymentMethods() {
		progressBar.setVisibility(View.VISIBLE);

		coralTask = new CoralLoginTask(this, _coralUser._username, _coralUser._password);
		coralTask.doLogin();
	}

	@Override
	public void setOnCoralLoginResponse(CoralLoginResponse loginResponse) {
		// Replaces the cached login response and rebuilds the list from it. If the response holds
		// no methods, this starts registration.
		progressBar.setVisibility(View.GONE);

		_coralLoginResponse = loginResponse;

		setPaymentMethodsListAdapter();
	}

	// *****************************
	// List Adapter
	// *****************************

	private ItemsAdapter mAdapter = null;

	// Shared by the row click listener and ItemsAdapter. Each rebuild replaces it with a new list.
	ArrayList<PaymentMethodAccount> _accounts = null;

	// Renders one account per row: a masked name built from _specificParams._accountId, a card
	// image chosen from _cardName, and either the select label or the selected image, depending on
	// _isDefault.
	private class ItemsAdapter extends ArrayAdapter<PaymentMethodAccount> {

		private ArrayList<PaymentMethodAccount> accounts;

		public ItemsAdapter(Context context, int textViewResourceId, ArrayList<PaymentMethodAccount> items) {
			super(context, textViewResourceId, items);

			this.accounts = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// A recycled row is reused when given; otherwise the row is inflated without a parent.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_row_payment_methods, null);
			}

			PaymentMethodAccount item = accounts.get(position);

			if (item != null) {
				ImageView imagePaymentMethod = (ImageView) v.findViewById(R.id.imagePaymentMethod);

				TextView tvName = (TextView) v.findViewById(R.id.tvName);
				TextView tvSelect = (TextView) v.findViewById(R.id.tvSelect);

				ImageView imageSelected = (ImageView) v.findViewById(R.id.imageSelected);

				if (tvName != null) {
					try {
						// A null _specificParams throws here; the exception is caught and the row
						// shows N/A.
						tvName.setText("**** **** ***" + item._specificParams._accountId);
					} catch (Exception e) {
						tvName.setText("N/A");

						e.printStackTrace();
					}
				}

				if (imagePaymentMethod != null) {
					// Matching ignores case and spaces. "Visa Debit" becomes "visadebit" and gets
					// the debit image, and "Visa Electron" gets the electron image. A code
					// containing "mc" gets the Mastercard image, and anything else gets the
					// general image.
					if(item._cardName.toLowerCase().replace(" ", "").contains("visa")) {
						if(item._cardName.toLowerCase().replace(" ", "").contains("debit")) {
							imagePaymentMethod.setImageResource(R.drawable.credit_card_visa_debit);
						} else if(item._cardName.toLowerCase().replace(" ", "").contains("electron")) {
							imagePaymentMethod.setImageResource(R.drawable.credit_card_visa_electron);
						} else {
							imagePaymentMethod.setImageResource(R.drawable.credit_card_visa);
						}
					} else if(item._cardName.toLowerCase().replace(" ", "").contains("mc")) {
						imagePaymentMethod.setImageResource(R.drawable.credit_card_mastercard);
					} else {
						imagePaymentMethod.setImageResource(R.drawable.credit_card_general);
					}
				}

				if (tvSelect != null && imageSelected != null) {
					try {
						// A null _isDefault goes to the else branch, so the row shows the select
						// label.
						if (item._isDefault != null && item._isDefault == true) {
							tvSelect.setVisibility(View.GONE);
							imageSelected.setVisibility(View.VISIBLE);

						} else {
							tvSelect.setVisibility(View.VISIBLE);
							imageSelected.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						tvSelect.setVisibility(View.GONE);
						imageSelected.setVisibility(View.GONE);

						e.printStackTrace();
					}
				}
			}

			return v;
		}
	}
}
