/*
 * Runs a deposit screen for the logged-in Coral account. onResume picks the card to charge from
 * the inherited login response. The Top Up button checks the amount and CVV, then starts a
 * CoralLoginTask that does either a plain top-up or a top-up followed by placing the bet slip
 * passed in the intent. The task reports back through setOnCoralTopUpResponse or
 * setOnCoralTopUpAndPlaceBetResponse, which hide the progress bar, keep a successful response and
 * refresh the balance text. If no usable card is found, the screen hands over to the
 * payment-methods activity and finishes; after a bet is placed, confirming the dialog opens the
 * result screen.
 */
package com.garleria.ruk.android.activity.coral;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.garleria.ruk.android.object.openbet.BetSlip;
import com.garleria.ruk.android.object.openbet.OpenBetPlaceBetResponse;
import com.garleria.ruk.android.task.CoralLoginTask;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.UUID;

/**
 * Uses fields and helpers it does not declare (_coralLoginResponse, _defaultPaymentMethodAccount,
 * _coralUser, displayCoralDialog, track, clearUp and the frame fields), so they come from
 * RukActivity.
 */
public class CoralAccountTopupActivity extends RukActivity {
    // Constants
    public static String TAG = "CoralAccountTopupActivity";

    // Controls
    private EditText etSum;
    private EditText etCVV;
    private Button btnTopUp;
    private TextView tvCardNumber;
    private ImageView imageWhatIsCVV;
    private TextView tvCurrentBalance;
    private TextView tvPhoneUK;
    private ProgressBar progressBar;

    // Variables
    private String POF = "";
    private boolean isPOFAccepted = false;
    private InputMethodManager imm;
    /**
     * Card account charged by a deposit; onResume sets it from the default account or from the
     * default entry of the first payment method.
     */
    private PlayTechGetPaymentMethodsResponseData.PaymentMethodAccount account = null;
    /**
     * Payment method that owns account; only the search in onResume sets it, and its code is sent
     * as the card name when there is no default account.
     */
    private PlayTechGetPaymentMethodsResponseData.PaymentMethod method = null;
    /**
     * Tracks whether the CVV help image is expanded; it starts false to match the image being
     * GONE.
     */
    private boolean _isCVVShown;
    private BetSlip _betSlip = null;
    /**
     * Holds the place-bet result until the user confirms the success dialog, which then opens the
     * result screen.
     */
    private OpenBetPlaceBetResponse _tempOpenBetPlaceBetResponse;
    private CoralLoginTask task;
    /**
     * Recomputed on every onResume; when it ends up true, the screen redirects to card selection.
     */
    private boolean _noCardRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coral_account_topup);

        this._isCVVShown = false;
        this._noCardRegistered = false;

        super.setSwipeRefreshLayout();

        // Read the optional bet slip passed by the caller
        Bundle extras = getIntent().getExtras();
        // The bet slip arrives as a JSON string under "BetSlip"; Gson returns null for an absent
        // key, so the screen then works as a plain deposit.
        if (extras != null) {
            try {
                Gson gson = new Gson();
                this._betSlip = gson.fromJson(extras.getString("BetSlip"), BetSlip.class);

            } catch (Exception ex) {
                // finish() does not return, so the rest of onCreate still runs before the activity
                // closes.
                this.finish();
            }
        }

        coralInfoButton = (ImageButton) findViewById(R.id.coral_info_button);
        setCoralInfoButtonListener(coralInfoButton, this);

        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        contentFrame = (LinearLayout) findViewById(R.id.content_frame);
        loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);

        tvCurrentBalance = (TextView) findViewById(R.id.tvCurrentBalance);
        tvCardNumber = (TextView) findViewById(R.id.tvCardNumber);
        etSum = (EditText) findViewById(R.id.etSum);

        imageWhatIsCVV = (ImageView) findViewById(R.id.imageWhatIsCVV);
        imageWhatIsCVV.setVisibility(View.GONE);

        etCVV = (EditText) findViewById(R.id.etCVV);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so showing it during a
        // request does not shift the form.
        progressBar.setVisibility(View.INVISIBLE);

        //Event listeners
        tvPhoneUK = (TextView) findViewById(R.id.tvPhoneUK);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the keyboard from covering the form when the screen first opens.
        imm.hideSoftInputFromWindow(etSum.getWindowToken(), 0);

        // Both phone labels dial the text they display, through makePhoneCall.
        tvPhoneUK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextView num = (TextView) findViewById(R.id.tvPhoneUK);
                if (num != null) {
                    makePhoneCall(num);
                }
            }
        });

        findViewById(R.id.tvPhoneOutsideUK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView num = (TextView) findViewById(R.id.tvPhoneOutsideUK);
                if (num != null) {
                    makePhoneCall(num);
                }
            }
        });

        findViewById(R.id.tvWhatIsCVV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same label toggles the help image: the first tap expands it, the next
                // shrinks it, and the flag flips after each animation starts.
                if (!_isCVVShown) {
                    popDownCVV();
                    _isCVVShown = true;
                } else {
                    popUpCVV();
                    _isCVVShown = false;
                }
            }
        });

        findViewById(R.id.tvSelectPaymentMethod).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAccountPaymentMethodsActivity();
            }
        });

        btnTopUp = (Button) findViewById(R.id.btnTopUp);
        // Set up the btnTopUp click method
        btnTopUp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Starts at zero so that empty or unparsable input such as "abc" falls into the
                // error toast, the same as a typed "0.00".
                Float sum = 0F;
                try {
                    sum = Float.parseFloat(etSum.getText().toString().trim());
                } catch (NumberFormatException nEx) {
                    nEx.printStackTrace();
                }

                // sum is a boxed Float; comparing with 0F unboxes it, so this is a numeric test.
                if (sum == 0F) {
                    Toast.makeText(getApplicationContext(), "Error, please check the deposit value.", Toast.LENGTH_SHORT).show();
                } else {
                    // Zero also marks bad input: empty text or "000" gives 0 and the "check the
                    // CVV" toast, "1234" exceeds 999 and is rejected, and "123" passes.
                    int cvv = 0;
                    try {
                        cvv = Integer.parseInt(etCVV.getText().toString().trim());
                    } catch (NumberFormatException nEx) {
                        nEx.printStackTrace();
                    }
                    if (cvv == 0) {
                        Toast.makeText(getApplicationContext(), "Error, please check the CVV field.", Toast.LENGTH_SHORT).show();
                    } else if (cvv > 999) {
                        Toast.makeText(getApplicationContext(), "The 'Card Security Code' field should be restricted to 3 digits.", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            String cardName, paymentId, paymentTxId;

                            // A default account overrides onResume's pick, and its code fills both
                            // the payment id and the transaction id.
                            if (_defaultPaymentMethodAccount != null) {
                                cardName = _defaultPaymentMethodAccount._cardName;
                                paymentId = _defaultPaymentMethodAccount._code;
                                paymentTxId = _defaultPaymentMethodAccount._code;
                            } else {
                                // Uses the pair found in onResume; if either is null, the
                                // exception is caught below and shows "Deposit failed.".
                                cardName = method._code;
                                paymentId = account._code;
                                paymentTxId = account._code;
                            }

                            // When any of the three values is empty, nothing is sent and no
                            // message is shown.
                            if (!cardName.equals("") && !paymentId.equals("") && !paymentTxId.equals("")) {
                                String cvvStr = etCVV.getText().toString().trim();
                                // The amount's Float text fills the paymentAccountId argument; for
                                // example, typing "12.5" sends "12.5".
                                String paymentAccountId = sum.toString();
                                // A fresh random UUID is made on each tap, so every submission
                                // carries its own id.
                                String paymentUUId = UUID.randomUUID().toString();

                                progressBar.setVisibility(View.VISIBLE);
                                // The task logs in with the stored Coral credentials and answers
                                // through the two setOn...Response callbacks below.
                                task = new CoralLoginTask(CoralAccountTopupActivity.this,
                                        _coralUser._username, _coralUser._password);

                                // A bet slip from the intent turns the deposit into
                                // deposit-and-bet; without one, a plain top-up is sent.
                                if (_betSlip != null) {
                                    task.doTopUpAndPlaceBet(cardName, paymentId, paymentTxId, cvvStr, paymentAccountId, paymentUUId, _betSlip);
                                } else {
                                    task.doTopUp(cardName, paymentId, paymentTxId, cvvStr, paymentAccountId, paymentUUId);
                                }
                            }
                        } catch (Exception ex) {
                            displayCoralDialog(CoralAccountTopupActivity.this, "Deposit", "Deposit failed.");
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });

        track("/CoralAccountTopup");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start Flurry tracking session for this activity
        FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
    }

    @Override
    public void onStop() {
        super.onStop();
        // End Flurry tracking session for this activity
        FlurryAgent.onEndSession(this);
    }

    /**
     * Makes the image visible as the expand animation starts, so the animation has something to
     * draw.
     */
    private void popDownCVV() {
        Animation animShow = AnimationUtils.loadAnimation(this, R.anim.animation_expand_down);
        animShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageWhatIsCVV.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageWhatIsCVV.startAnimation(animShow);
    }

    /**
     * Hides the image only when the shrink animation ends, so it stays visible while it collapses.
     */
    private void popUpCVV() {
        Animation animShow = AnimationUtils.loadAnimation(this, R.anim.animation_shrink_up);
        animShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageWhatIsCVV.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageWhatIsCVV.startAnimation(animShow);
    }

    @Override
    protected void onResume() {
        super.onResume();

        _noCardRegistered = false;

        // The button label only changes to the deposit-and-bet wording when a bet slip was passed
        // in.
        if (this._betSlip != null) {
            btnTopUp.setText("DEPOSIT AND PLACE BET");
        }

        // Refreshed on each resume from the stored response, so a balance changed elsewhere is
        // shown on return.
        updateBalanceOnScreen();

        // Any null along this chain means there is no payment data, which counts as no card
        // registered.
        if (_coralLoginResponse != null
                && _coralLoginResponse._playTechGetPaymentMethods != null
                && _coralLoginResponse._playTechGetPaymentMethods._data != null
                && _coralLoginResponse._playTechGetPaymentMethods._data._payments != null
                && _coralLoginResponse._playTechGetPaymentMethods._data._payments._methods != null) {
            if (_defaultPaymentMethodAccount != null) {
                account = _defaultPaymentMethodAccount;
            } else {
                // Only the first payment method is searched for a default account
                for (PlayTechGetPaymentMethodsResponseData.PaymentMethod m : _coralLoginResponse._playTechGetPaymentMethods._data._payments._methods) {
                    for (PlayTechGetPaymentMethodsResponseData.PaymentMethodAccount a : m._accounts) {
                        if (a != null) {
                            // A null _isDefault counts as not default; if several accounts in the
                            // first method are default, the last one wins.
                            if (a._isDefault != null && a._isDefault.booleanValue()) {
                                method = m;
                                account = a;
                            }
                        }
                    }
                    break;
                }
            }
            // Placeholder text that stays only when the account has no usable account id.
            tvCardNumber.setText("No card registered");
            if (account != null && account._specificParams != null && account._specificParams._accountId != null && account._specificParams._accountId.length() > 0) {
                // Drops the first character of the id and prefixes the mask, so an id of "51234"
                // shows as "**** 1234".
                tvCardNumber.setText("**** " + account._specificParams._accountId.substring(1, account._specificParams._accountId.length()));
            } else {
                _noCardRegistered = true;
            }
        } else {
            _noCardRegistered = true;
        }

        // Runs after the label update, so with no card the screen hands straight over to card
        // selection and finishes.
        if (_noCardRegistered) {
            startAccountPaymentMethodsActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called on every pause, including when this screen hands over to another activity.
        clearUp();
    }

    private void startAccountPaymentMethodsActivity() {
        Intent i = new Intent(this, CoralAccountPaymentMethodsActivity.class);
        // REORDER_TO_FRONT brings an existing payment-methods instance forward instead of stacking
        // a new one, and finish() removes this screen so Back does not return here.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    @Override
    public void setOnCoralTopUpResponse(CoralLoginResponse response) {
        progressBar.setVisibility(View.INVISIBLE);

        // Clears "ecode" before every top-up result, so only a result that takes the 4027 branch
        // leaves a value there.
        SharedPreferences prepare = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editors = prepare.edit();
        editors.putString("ecode", "");
        editors.commit();

        if (response != null) {
            if (response._playTechTopUpResponse != null) {
                if (response._playTechTopUpResponse._data != null) {
                    // A non-null error message marks a failed deposit; the error code only chooses
                    // which text to show, with 4007 mapped to the minimum-deposit message.
                    if (response._playTechTopUpResponse._data._errorMessage != null) {
                        if (response._playTechTopUpResponse._data._errorCode != null
                                && response._playTechTopUpResponse._data._errorCode.equals("4007")) {
                            displayCoralDialog(this, "Deposit", "Sorry, the minimum VISA deposit amount is \u00a35.00. Choose a larger amount and try again.");
                        } else if (response._playTechTopUpResponse._data._errorCode != null
                                && response._playTechTopUpResponse._data._errorCode.equals("4027")) {

                            // For 4027 the code and a "POF" flag of "true" are saved to the
                            // default preferences before the message is shown.
                            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("ecode", response._playTechTopUpResponse._data._errorCode);
                            editor.putString("POF", "true");
                            editor.commit();

                            // The server message is HTML; Html.fromHtml(...).toString() strips the
                            // markup for the plain-text dialog.
                            POF = Html.fromHtml(response._playTechTopUpResponse._data._errorMessage).toString();
                            displayCoralDialog(this, "Deposit", POF);
                            Log.v("ruk.log", "POF saved");
                        } else {
                            displayCoralDialog(this, "Deposit", response._playTechTopUpResponse._data._errorMessage);
                        }
                    } else {
                        // With no error message, a success also needs the payments block; without
                        // it, "Payments error." is shown and the old response is kept.
                        if (response._playTechTopUpResponse._data._payments == null) {
                            displayCoralDialog(this, "Deposit", "Payments error.");
                        } else {
                            // Only a deposit that went through replaces the stored response.
                            this._coralLoginResponse = response;
                            updateBalanceOnScreen();
                            etSum.setText("");

                            // Read after the response was replaced, so the dialog shows the
                            // balance carried by this deposit's response.
                            String balance = getBalance();
                            displayCoralDialog(this, "Deposit", "Deposit succeeded, your current balance is " + balance);

                            track("/EVENT_CORAL_TOPUP");
                        }
                    }
                } else {
                    displayCoralDialog(this, "Deposit", "Server error");
                }
            } else {
                displayCoralDialog(this, "Deposit", "Server error");
            }
        } else {
            displayCoralDialog(this, "Deposit", "Server error");
        }
    }

    @Override
    public void setOnCoralTopUpAndPlaceBetResponse(CoralLoginResponse response) {
        progressBar.setVisibility(View.INVISIBLE);
        if (response != null) {
            if (response._playTechTopUpResponse != null) {
                if (response._playTechTopUpResponse._data != null) {
                    // On an error the server message is shown, followed by a second generic
                    // "Payments error" dialog.
                    if (response._playTechTopUpResponse._data._errorMessage != null) {
                        displayCoralDialog(this, "Deposit and Place Bet", response._playTechTopUpResponse._data._errorMessage);
                        displayCoralDialog(this, "Deposit and Place Bet", "Payments error");
                    } else {
                        // Any result without an error message replaces the stored response and
                        // clears the amount field, even if the bet then failed.
                        this._coralLoginResponse = response;
                        updateBalanceOnScreen();
                        etSum.setText("");

                        if (response._openBetPlaceBetResponse != null &&
                                response._openBetPlaceBetResponse._placement != null) {
                            // Kept so that confirming the dialog opens the place-bet result
                            // screen.
                            _tempOpenBetPlaceBetResponse = response._openBetPlaceBetResponse;
                            displayCoralDialog(this, "Deposit and Place Bet", "Deposit succeeded and your bet was placed, your current balance is " + getBalance());
                        } else if (response._openBetPlaceBetResponse != null && response._openBetPlaceBetResponse._failure != null) {
                            displayCoralDialog(this , "Deposit and Place Bet", "Deposit succeeded, place bet failed: " + response._openBetPlaceBetResponse._failure._betFailureReason);
                        }
                    }
                } else {
                    displayCoralDialog(this, "Deposit and Place Bet", "Server error.");
                }
            } else {
                displayCoralDialog(this, "Deposit and Place Bet", "Server error.");
            }
        } else {
            displayCoralDialog(this, "Deposit and Place Bet", "Server error.");
        }
    }

    @Override
    protected void onCoralDialogPositiveResponseButtonSelected() {
        // Only set after a bet was placed, so confirming any other dialog does nothing here.
        if (_tempOpenBetPlaceBetResponse != null) {
            startResultActivity(_tempOpenBetPlaceBetResponse);
        }
    }

    private String getBalance() {
        // Returned unchanged when the balance data is missing, has no sportsbook entry, or has an
        // amount that does not parse.
        String strBalance = "No balance data.";
        if (_coralLoginResponse != null
                && _coralLoginResponse._playTechGetBalance != null
                && _coralLoginResponse._playTechGetBalance._data != null
                && _coralLoginResponse._playTechGetBalance._data.balances != null) {

            for (PlayTechGetBalanceResponseData.BalanceData b : _coralLoginResponse._playTechGetBalance._data.balances) {
                // Only the first entry whose type is "sportsbook_gaming_balance" is used, and the
                // loop stops there even if its amount fails to parse.
                if (b._balanceType.equals("sportsbook_gaming_balance")) {
                    // Groups thousands and keeps two decimals, so an amount of "1234.5" becomes
                    // "£1,234.50" and "3" becomes "£3.00".
                    DecimalFormat format = new DecimalFormat("##,##0.00");
                    try {
                        double dblBalance = Double.parseDouble(b._balance._amount);
                        strBalance = "\u00a3" + format.format(dblBalance);
                    } catch (NumberFormatException nEx) {
                    }
                    break;
                }
            }
        }
        return strBalance;
    }

    private void updateBalanceOnScreen() {
        String strBalance = "Current Balance: " + getBalance();
        tvCurrentBalance.setText(strBalance);
    }

    private void startResultActivity(OpenBetPlaceBetResponse response) {
        Intent i = new Intent(this, CoralPlaceBetResultActivity.class);
        // Add the extras to the intent
        i.putExtra("OpenBetPlaceBetResponse", response.toString());
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        // Closing this screen leaves the result screen on top, so Back does not return to the
        // deposit form.
        finish();
    }

    private void makePhoneCall(TextView num) {
        try {
            String number = "tel:" + num.getText().toString().trim();
            // ACTION_CALL dials without confirmation and needs the CALL_PHONE permission; a
            // refusal or any other exception is caught and shows "Failed to call.".
            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
            startActivity(callIntent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Failed to call.", Toast.LENGTH_SHORT).show();
        }
    }

}
