/*
 * Lets the signed-in user withdraw money from the betting account: it shows the balance and the
 * masked card or account to be paid, and sends the typed amount to the server. onResume reads the
 * shared login response to choose the payment method and account. When none can be shown, it sends
 * the user to the payment methods screen and closes this one. The withdraw button builds a
 * CoralLoginTask from the stored username and password and asks it to withdraw. The outcome is
 * handled in the overridden setOnCoralWithdrawResponse, which stores the new response and redraws
 * the balance. The account and method fields are written in onResume and read by the click
 * handler.
 */
package com.garleria.ruk.android.activity.coral;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.CoralLoginResponse;
import com.garleria.ruk.android.object.PlayTechGetBalanceResponseData;
import com.garleria.ruk.android.object.PlayTechGetPaymentMethodsResponseData;
import com.garleria.ruk.android.task.CoralLoginTask;
import com.flurry.android.FlurryAgent;

import java.text.DecimalFormat;

/**
 * Coral withdraw screen. Shows the current balance and the card in use; user enters the amount to withdraw.
 */
public class CoralAccountWithdrawActivity extends RukActivity {
  public static String TAG = "CoralAccountWithdrawActivity";

  private TextView tvCurrentBalance;

  private TextView tvCardNumber;
  private EditText etSum;
  private Button btnWithdraw;
  private ProgressBar progressBar;

  private InputMethodManager imm;

  private TextView tvPhoneUK;

  private CoralLoginTask task;

  /**
   * Chosen in onResume and read by the withdraw handler; they keep their values across resumes,
   * and method is not set when the account comes from the user's saved default.
   */
  private PlayTechGetPaymentMethodsResponseData.PaymentMethodAccount account = null;
  private PlayTechGetPaymentMethodsResponseData.PaymentMethod       method  = null;
  /**
   * Set whenever no card can be shown; if it is still true at the end of onResume, the user is
   * sent to the payment methods screen.
   */
  private boolean                                                   _noCardRegistered = false;

  /**
   * Called when the activity is first created.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coral_account_withdraw);
    setSwipeRefreshLayout();

    // Shared
    coralInfoButton = (ImageButton) findViewById(R.id.coral_info_button);
    setCoralInfoButtonListener(coralInfoButton, this);
    mainFrame = (FrameLayout) findViewById(R.id.main_frame);
    contentFrame = (LinearLayout) findViewById(R.id.content_frame);
    loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);

    tvCurrentBalance = (TextView) findViewById(R.id.tvCurrentBalance);
    tvCardNumber = (TextView) findViewById(R.id.tvCardNumber);

    etSum = (EditText) findViewById(R.id.etSum);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
    progressBar.setVisibility(View.INVISIBLE);

    tvPhoneUK = (TextView) findViewById(R.id.tvPhoneUK);

    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(etSum.getWindowToken(), 0);

    tvPhoneUK.setOnClickListener(
        new View.OnClickListener() {
          public void onClick(View v) {
            TextView tv_phone_no = (TextView) findViewById(R.id.tvPhoneUK);
            if (null != tv_phone_no) {
              makePhoneCall(tv_phone_no);
            }
          }
        }
    );

    View v = findViewById(R.id.tvPhoneOutsideUK);
    v.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        TextView tv_phone_no = (TextView) findViewById(R.id.tvPhoneOutsideUK);
        if (null != tv_phone_no) {
          makePhoneCall(tv_phone_no);
        }
      }
    });

    v = findViewById(R.id.tvSelectPaymentMethod);
    v.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Choosing a payment method leaves this screen, because the helper opens the methods
        // screen and finishes this one.
        startAccountPaymentMethodsActivity();
      }
    });

    btnWithdraw = (Button) findViewById(R.id.btnWithdraw);
    btnWithdraw.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Stays 0 when the text is empty or not a number, and the check below turns that into the
        // error toast.
        Float sum = 0f;

        try {
          // validate user input
          sum = Float.parseFloat(etSum.getText().toString().trim());
        } catch (NumberFormatException e) {
          e.printStackTrace();
        }

        // Only a positive amount goes on; for example "0", "-5" or "abc" all show the toast and
        // send nothing.
        if (sum == 0f || sum < 0f) {
          Toast.makeText(getApplicationContext(), "Error, please check the withdraw value.", Toast.LENGTH_SHORT).show();
        } else {
          String methodCode;
          String accountCode;

          try {
            // see if an account/method has been set by the user
            if (RukActivity._defaultPaymentMethodAccount != null) {
              methodCode  = _defaultPaymentMethodAccount._cardName;
              accountCode = _defaultPaymentMethodAccount._code;
            } else {
              methodCode  = method._code;
              accountCode = account._code;
            }

            // Both codes must be non-empty; otherwise nothing is sent and no message appears.
            if (!methodCode.equals("") && !accountCode.equals("")) {
              // The bar stays visible until setOnCoralWithdrawResponse hides it.
              progressBar.setVisibility(View.VISIBLE);

              task = new CoralLoginTask(CoralAccountWithdrawActivity.this,
                  _coralUser._username,
                  _coralUser._password
              );

              // The amount is sent as Float.toString gives it, so 20 goes as "20.0" and 12.5 as
              // "12.5".
              task.doWithdraw(sum.toString(),
                  methodCode,
                  accountCode,
                  false
              );
            }
          } catch (Exception e) {
            // Any exception while choosing the codes or starting the task ends here with a generic
            // failure dialog.
            displayCoralDialog(CoralAccountWithdrawActivity.this, "Withdraw", "Withdraw failed.");
            e.printStackTrace();
          }
          // return... task will handle response
        }
      } // onClick
    });

    track("/CoralAccountTopup");
  }

  @Override
  public void onStart() {
    super.onStart();
    // Opens an analytics session that onStop ends.
    FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
  }

  @Override
  public void onStop() {
    super.onStop();
    FlurryAgent.onEndSession(this);
  }

  @Override
  protected void onResume() {
    super.onResume();

    _noCardRegistered = false; // a flag indicating no payment method found, reset per onResume()

    updateBalanceOnScreen();

     // sniff to see if card still registered
    if (   null == _coralLoginResponse
        || null == _coralLoginResponse._playTechGetPaymentMethods
        || null == _coralLoginResponse._playTechGetPaymentMethods._data
        || null == _coralLoginResponse._playTechGetPaymentMethods._data._payments
        || null == _coralLoginResponse._playTechGetPaymentMethods._data._payments._methods ) {
      // If any level of the saved payment-methods data is missing, there is nothing to show, so
      // the user is redirected below.
      _noCardRegistered = true;
    } else {
      if (_defaultPaymentMethodAccount != null) {
        account = _defaultPaymentMethodAccount;
      } else {
        // user has not set a payment method account, get first payment method
        PlayTechGetPaymentMethodsResponseData.PaymentMethod[] _tmpMethods = _coralLoginResponse._playTechGetPaymentMethods._data._payments._methods;
        // Only the first method is examined. Because the loop does not stop early, the last of its
        // accounts marked as default wins. If none is marked, account and method keep their
        // earlier values, which are null on a first visit.
        if (_tmpMethods.length > 0) {
          PlayTechGetPaymentMethodsResponseData.PaymentMethod _tmpMethod = _tmpMethods[0];
          for (PlayTechGetPaymentMethodsResponseData.PaymentMethodAccount _tmpAccount : _tmpMethod._accounts) {
            if (_tmpAccount != null && _tmpAccount._isDefault != null && _tmpAccount._isDefault) {
              method  = _tmpMethod;
              account = _tmpAccount;
            }
          }
        }
      }

      // Placeholder text, replaced below when the account has an id.
      tvCardNumber.setText("No card registered");

      // An account id of at least one character is shown with its first character dropped, e.g.
      // "51234" becomes "**** 1234". Without an id, the flag sends the user to the payment methods
      // screen.
      if (    account               != null
              && account._specificParams  != null
              && account._specificParams._accountId != null
              && account._specificParams._accountId.length() > 0
          ) {
        // deal with a card
        tvCardNumber.setText("**** " + account._specificParams._accountId.substring(1, account._specificParams._accountId.length()));
      } else {
        // deal with an account... payment type
        _noCardRegistered = true; // default to non card registered
      }

    }

    // Because the helper finishes this activity, the screen closes at once after any case above
    // that set the flag.
    if (_noCardRegistered) {
      startAccountPaymentMethodsActivity();
    }
  }


  @Override
  protected void onPause() {
    super.onPause();
    clearUp();
  }

  private void startAccountPaymentMethodsActivity() {
    Intent i = new Intent(CoralAccountWithdrawActivity.this, CoralAccountPaymentMethodsActivity.class);
    // REORDER_TO_FRONT brings an existing methods screen forward instead of stacking a new one.
    // finish() removes this screen, so Back does not return to it.
    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    startActivity(i);
    finish();
  }


  @Override
  public void setOnCoralWithdrawResponse(CoralLoginResponse response) {
    // Hidden first, so the spinner stops whatever the outcome.
    progressBar.setVisibility(View.INVISIBLE);

    if (response != null && response._playTechWithdrawResponse != null && response._playTechWithdrawResponse._data != null) {
      // A server error message takes priority. A reply with no payments data counts as failed even
      // without a message, and a missing reply or missing data is reported as a server error.
      if (response._playTechWithdrawResponse._data._errorMessage != null) {
        displayCoralDialog(CoralAccountWithdrawActivity.this, "Withdraw", response._playTechWithdrawResponse._data._errorMessage);
      } else if (response._playTechWithdrawResponse._data._payments == null) {
        displayCoralDialog(CoralAccountWithdrawActivity.this, "Withdraw", "Withdraw error");
      } else {
        // Only a withdraw that went through replaces the stored response, so the balance shown
        // below comes from the data returned by the withdraw.
        _coralLoginResponse = response;

        updateBalanceOnScreen();

        etSum.setText(""); // clean the amount

        displayCoralDialog(CoralAccountWithdrawActivity.this, "Withdraw", "Withdraw succeeded, your current balance is " + getBalance());

        track("/EVENT_CORAL_TOPUP");
      }
    } else {
      displayCoralDialog(CoralAccountWithdrawActivity.this, "Withdraw", "Server error");
    }
  }




  /**
   * Finds the first balance entry of type "sportsbook_gaming_balance" and formats it in pounds
   * with two decimals and thousands commas, e.g. "1234.5" gives "£1,234.50". If the data is
   * missing, no entry matches, or the amount is not a number, "No balance data." is returned. The
   * loop stops at the first matching entry even when its amount cannot be parsed.
   */
  private String getBalance() {
    String strBalance = "No balance data.";

    if (    _coralLoginResponse                            != null
            && _coralLoginResponse._playTechGetBalance        != null
            && _coralLoginResponse._playTechGetBalance._data  != null
            && _coralLoginResponse._playTechGetBalance._data.balances != null
        ) {
      PlayTechGetBalanceResponseData.BalanceData[] balances = _coralLoginResponse._playTechGetBalance._data.balances;
      for ( PlayTechGetBalanceResponseData.BalanceData b : balances ) {
        if (b._balanceType.equals("sportsbook_gaming_balance")) {
          DecimalFormat df = new DecimalFormat("##,##0.00");
          String s = null;
          try {
            s = df.format(Double.parseDouble(b._balance._amount));
            strBalance = "\u00a3" + s;
          } catch (NumberFormatException e) {
          }
          break;
        }
      }
    }

    return strBalance;
  }

  private void updateBalanceOnScreen() {
    tvCurrentBalance.setText("Current Balance: " + getBalance());
  }

  /**
   * Dials the number shown in the view at once with ACTION_CALL. If starting the call throws, for
   * example when call permission is missing, a short toast appears instead.
   */
  private void makePhoneCall(TextView tv_phone_no) {
    try {
      String p = "tel:" + tv_phone_no.getText().toString().trim();
      Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(p));
      startActivity(callIntent);
    } catch (Exception e) {
      Toast.makeText(getApplicationContext(), "Failed to call.", Toast.LENGTH_SHORT).show();
    }
  }




}
