/*
 * Shows a bet slip for one runner received as JSON, lets the user choose win or each-way, fixed
 * price or SP, a stake and an optional free-bet token, and sends the bet to a remote betting
 * service through a login task. On resume, if a user is stored, a validation request with a
 * one-unit win slip is sent, and its callback sets the min and max stake limits, the free-bet
 * tokens and the balance. Placing goes through checkStake and then placeBet, and the bet-response
 * callback either opens the result screen or shows a dialog. Error dialogs that close the screen
 * return _tempErrorCode as the activity result. _betSlip is shared state: stake edits and
 * checkStake rebuild it, and a price-change reply changes it again.
 */
package com.garleria.ruk.android.activity.coral;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.adaptor.FreeBetsAdapter;
import com.garleria.ruk.android.object.CoralLoginResponse;
import com.garleria.ruk.android.object.CoralOdds;
import com.garleria.ruk.android.object.PlayTechGetBalanceResponseData;
import com.garleria.ruk.android.object.PlayTechLoginResponse;
import com.garleria.ruk.android.object.RaceEntry;
import com.garleria.ruk.android.object.openbet.BetSlip;
import com.garleria.ruk.android.object.openbet.FreeBetToken;
import com.garleria.ruk.android.object.openbet.OpenBetPlaceBetResponse;
import com.garleria.ruk.android.task.CoralLogOutTask;
import com.garleria.ruk.android.task.CoralLoginTask;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implements the checked-change listener so both toggles recompute the total stake and returns
 * through updateStakeValues.
 */
public class CoralBetSlipActivity extends RukActivity implements CompoundButton.OnCheckedChangeListener {
    public static String TAG = "CoralBetSlipActivity";

    /**
     * Server failure codes are compared as strings with the reply's failure code in the
     * bet-response callback, and each is paired with the text shown for it.
     */
    private static final String PLACE_BET_ERROR_CODE_0 = "508";
    private static final String PLACE_BET_ERROR_TEXT_0 = "There are insufficent funds in your account to place your bet. Choose \"Deposit Now\" to proceed or cancel to update/remove your bet";
    private static final String PLACE_BET_ERROR_CODE_1 = "538";
    private static final String PLACE_BET_ERROR_TEXT_1 = "The max stake is: ";
    private static final String PLACE_BET_ERROR_CODE_2 = "539";
    private static final String PLACE_BET_ERROR_TEXT_2 = "The min stake is: ";
    private static final String PLACE_BET_ERROR_CODE_3 = "540";
    private static final String PLACE_BET_ERROR_TEXT_3 = "The selection ";
    private static final String PLACE_BET_ERROR_TEXT_3_1 = " is currently suspended";
    private static final String PLACE_BET_ERROR_CODE_4 = "537";
    private static final String PLACE_BET_ERROR_TEXT_4 = "The event has now started";
    private static final String PLACE_BET_ERROR_CODE_5 = "535";
    private static final String PLACE_BET_ERROR_TEXT_5_1 = "The price has changed for this selection.";
    private static final String PLACE_BET_ERROR_TEXT_5_2 = "Please confirm you wish to accept the new price of ";

    /**
     * Row that opens the free-bet picker, hidden until validation returns at least one token.
     */
    View LLFreeBets;
    View LLSPorPrice;

    TextView textViewPrice;
    TextView tvFreeBet;
    TextView tvBestOddsGuarantee;
    TextView tvMinMaxStake;
    TextView tvTitleMiddle;
    TextView tvTitleRight;
    TextView tvBetSlipTitle1;
    TextView tvBetSlipTitle2;
    TextView tvTotalStake;
    TextView tvEstimatedReturns;
    TextView tvCurrentBalance;

    EditText etStake;

    Switch switchWinOrEachWay;
    Switch switchOddOrSP;

    Button btnPlaceBet;

    RaceEntry _raceEntry;

    //progress bar
    ProgressBar progressBar;

    InputMethodManager imm;

    CoralLoginTask loginTask;
    CoralLogOutTask logOutTask;

    /**
     * Token picked in the free-bet dialog; null means none was picked, and checkStake copies it
     * onto the slip only when it is non-null.
     */
    FreeBetToken _selectedToken = null;

    /**
     * Stake limits from validation; 0 means no limit is known, and checkStake skips the check for
     * a zero limit.
     */
    float minBet = 0;
    float maxBet = 0;

    /**
     * Result code handed to setResult when an error dialog's positive button closes the screen. It
     * is set just before each error dialog, either to the parsed server code or to a local value
     * such as 500, 501, 600, 601 or 602.
     */
    int _tempErrorCode = 0;
    String activityContent;

    /**
     * Slip under construction, created lazily by updateStakeValues or checkStake and kept across
     * edits, so later steps see the last stake, leg, price and totals.
     */
    BetSlip _betSlip = null;

    Boolean alreadyLoggedIn = false;

    String raceDetails = "";

    /**
     * Two-decimal money format with grouping, e.g. 1234.5 is shown as "1,234.50".
     */
    DecimalFormat format = new DecimalFormat("##,##0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_coral_betslip);
        setSwipeRefreshLayout();

        Bundle extras = getIntent().getExtras();

        // The race entry arrives as JSON under "RaceEntry" and is rebuilt with Gson. If either the
        // entry or the race details are missing, the screen closes before any view is filled.
        if (extras != null) {
            // get data via the key
            raceDetails = extras.getString("RaceDetails");

            Gson gson = new Gson();
            _raceEntry = gson.fromJson(extras.getString("RaceEntry"), RaceEntry.class);

            if ((_raceEntry == null) || (raceDetails == null)) {
                finish();
                return;
            }
        }

        //Get reference to the info button
        coralInfoButton = (ImageButton) findViewById(R.id.coral_info_button);
        setCoralInfoButtonListener(coralInfoButton, this);

        //Get reference to the frames
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        contentFrame = (LinearLayout) findViewById(R.id.content_frame);
        loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);

        //Get reference to views
        LLSPorPrice = findViewById(R.id.LLSPorPrice);
        LLFreeBets = findViewById(R.id.LLFreeBets);
        // Hidden until the validation reply carries free-bet tokens.
        LLFreeBets.setVisibility(View.GONE);
        tvFreeBet = (TextView) findViewById(R.id.tvFreeBet);


        tvTitleMiddle = (TextView) findViewById(R.id.tvTitleMiddle);
        tvTitleRight = (TextView) findViewById(R.id.tvTitleRight);
        tvBetSlipTitle1 = (TextView) findViewById(R.id.tvBetSlipTitle1);
        tvBetSlipTitle2 = (TextView) findViewById(R.id.tvBetSlipTitle2);

        textViewPrice = (TextView) findViewById(R.id.textViewPrice);
        tvBestOddsGuarantee = (TextView) findViewById(R.id.tvBestOddsGuarantee);

        etStake = (EditText) findViewById(R.id.etStake);

        tvMinMaxStake = (TextView) findViewById(R.id.tvMinMaxStake);
        // Shown only once validation yields usable min and max limits.
        tvMinMaxStake.setVisibility(View.GONE);

        tvTotalStake = (TextView) findViewById(R.id.tvTotalStake);
        tvEstimatedReturns = (TextView) findViewById(R.id.tvEstimatedReturns);
        tvCurrentBalance = (TextView) findViewById(R.id.tvCurrentBalance);

        switchWinOrEachWay = (Switch) findViewById(R.id.switchWinOrEachWay);
        switchWinOrEachWay.setTextOn("E/W");
        switchWinOrEachWay.setTextOff("WIN");

        switchOddOrSP = (Switch) findViewById(R.id.switchOddOrSP);
        switchOddOrSP.setTextOn("SP");
        switchOddOrSP.setTextOff("Odds");

        switchWinOrEachWay.setOnCheckedChangeListener(this);
        switchOddOrSP.setOnCheckedChangeListener(this);

        btnPlaceBet = (Button) findViewById(R.id.btnPlaceBet);

        // progress bar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        //Set content for those views
        tvTitleRight.setText("Bet Slip");
        tvTitleMiddle.setVisibility(View.VISIBLE);

        tvBetSlipTitle2.setText(raceDetails);

        String name = _raceEntry.horse.name;
        String strPrice = "SP";
        String strHorseTitle = _raceEntry.horse.name + " @ " + _raceEntry.coralOdds.CoralPrice;

        // Entries with price type "L" offer no SP choice, so the toggle is disabled and its row is
        // hidden.
        if ((_raceEntry.priceType != null) && (_raceEntry.priceType.equals("L")))
        {
            switchOddOrSP.setEnabled(false);
            LLSPorPrice.setVisibility(View.GONE);
        }
        else
        {
            // A priced runner gets a combined label and a toggle whose off side shows the price,
            // e.g. "5/1" gives "5/1 or SP". A runner priced "SP" has nothing to toggle.
            if (!_raceEntry.coralOdds.CoralPrice.equals(strPrice)) {
                strPrice = _raceEntry.coralOdds.CoralPrice + " or " + strPrice;
                switchOddOrSP.setTextOff(_raceEntry.coralOdds.CoralPrice);
                switchOddOrSP.setEnabled(true);
                LLSPorPrice.setVisibility(View.VISIBLE);
            }
            else{
                switchOddOrSP.setEnabled(false);
                LLSPorPrice.setVisibility(View.GONE);
            }
        }

        // Each-way is blocked only when the flag is exactly "N"; a null flag leaves it enabled.
        if ((_raceEntry.eachwayAvailable != null) && (_raceEntry.eachwayAvailable.equals("N"))) {
            switchWinOrEachWay.setEnabled(false);
        }
        else{
            switchWinOrEachWay.setEnabled(true);
        }

        tvBetSlipTitle1.setText(strHorseTitle);
        textViewPrice.setText(strPrice);

        // Hide keyboard unless intended
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard closed when the screen opens.
        imm.hideSoftInputFromWindow(etStake.getWindowToken(), 0);
        etStake.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The Go key recalculates the totals. Returning false leaves the event unconsumed,
                // so the default editor action still runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    updateStakeValues();
                }
                return false;
            }
        });

        //Set listener on the title textview
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CoralBetSlipActivity.this, CoralAccountMenuActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                finish();
            }
        });

        tvBestOddsGuarantee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A blank or non-numeric stake throws in parseFloat and shows "Check your stake". Zero or
        // a negative value shows "Enter your stake", and only a positive stake reaches checkStake.
        btnPlaceBet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    float stake = Float.parseFloat(etStake.getText().toString());
                    if (stake > 0) {
                        checkStake(stake);
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Enter your stake", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){
                    Toast.makeText(getApplicationContext(), "Check your stake", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Records a page view for this screen.
        track("/CoralBetSlipbetSlipID");
    }

    @Override
    public void onStart() {
        super.onStart();

        // The analytics session opened here is paired with the one ended in onStop.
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

        // Login state is read on every resume, so returning from the login screen updates the
        // title and starts validation.
        _coralUser = isCoralLoggedIn();

        if (_coralUser == null) {
            tvTitleMiddle.setText("Logged out");
            alreadyLoggedIn = false;
        } else {
            tvTitleMiddle.setText(_coralUser._username);
            alreadyLoggedIn = true;
        }

        // Does nothing unless full credentials are stored.
        reqBetValidate();
    }

    @Override
    protected void onPause() {
        super.onPause();

        clearUp();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        updateStakeValues();

    }

    /**
     * Asks the server to validate a one-unit win slip for this runner. The reply is used for
     * limits, tokens and balance, not for the user's own stake.
     */
    private void reqBetValidate() {
        if ((_coralUser == null) || (_coralUser._username == null) || (_coralUser._password == null)) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);

        BetSlip betSlip = new BetSlip();
        betSlip._stake = 1;
        betSlip._legType = "W";

        // Uses the entry's price type when present and non-empty, and otherwise falls back to "S".
        if ((_raceEntry.priceType != null) && (!_raceEntry.priceType.equals(""))){
            betSlip._priceType = _raceEntry.priceType;
        }
        else {
            betSlip._priceType = "S";
        }

        betSlip._outcome = _raceEntry.coralOdds.CoralSelID;

        // A new task is made for each request. Its reply comes back through the validate-response
        // callback below, which hides the progress bar.
        loginTask = new CoralLoginTask(this, _coralUser._username, _coralUser._password);
        loginTask.doValidate(betSlip);
    }

    @Override
    public void setOnCoralValidateBetResponse(CoralLoginResponse response) {
        progressBar.setVisibility(View.GONE);

        String strError = "Betslip error";

        // A missing reply or a missing validate section counts as a server error with local code
        // 500.
        if ((response == null) || (response._openBetBetValidateResponse == null)) {
            strError = "Server error";
            _tempErrorCode = 500;
            displayCoralDialog(this, "Betslip error", strError);
        } else {
            // Stored so that updateBalanceOnScreen can read the balance from this reply.
            _coralLoginResponse = response;

            if (response._openBetBetValidateResponse._failure != null) {
                //Handle the failures
                Log.d(TAG, "setOnCoralValidateBetResponse Handle failure codes: " + response.toString());

                if (response._openBetBetValidateResponse._failure._betFailureReason != null) {
                    strError = response._openBetBetValidateResponse._failure._betFailureReason;
                }

                int intCode = 0;

                // A non-numeric failure code leaves intCode at 0, which becomes the result code.
                if (response._openBetBetValidateResponse._failure._betFailureCode != null) {
                    try {
                        intCode = Integer.parseInt(response._openBetBetValidateResponse._failure._betFailureCode);
                    } catch (NumberFormatException e) {
                    }

                }

                _tempErrorCode = intCode;
                displayCoralDialog(this, "Betslip error", strError);
            } else if (response._openBetBetValidateResponse._betValidation != null) {
                //Handle the success
                Log.d(TAG, "setOnCoralValidateBetResponse Handle Bet Validation: " + response.toString());

                // The click listener keeps this reply's token list, so the picker shows the tokens
                // from the latest validation.
                if ((response._openBetBetValidateResponse._betValidation._freebetTokens != null) && (response._openBetBetValidateResponse._betValidation._freebetTokens.size() > 0)) {
                    LLFreeBets.setVisibility(View.VISIBLE);
                    LLFreeBets.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFreeBetsDialog(response._openBetBetValidateResponse._betValidation._freebetTokens);
                        }
                    });
                }

                // Only positive values replace the stored limits, so a reply without limits keeps
                // the earlier ones.
                if (response._openBetBetValidateResponse._betValidation._betMaxStake > 0) {
                    maxBet = response._openBetBetValidateResponse._betValidation._betMaxStake;
                }
                if (response._openBetBetValidateResponse._betValidation._betMinStake > 0) {
                    minBet = response._openBetBetValidateResponse._betValidation._betMinStake;
                }

                // The label shows only the minimum, and only when both limits are known and max
                // exceeds min, e.g. min 0.1 and max 500 show "Min £0.1".
                if ((minBet > 0) && (maxBet > 0) && (maxBet > minBet)) {
                    tvMinMaxStake.setVisibility(View.VISIBLE);
                    tvMinMaxStake.setText("Min £" + Float.toString(minBet));
                }


            } else {
                strError = "General error";
                _tempErrorCode = 501;
                displayCoralDialog(this, "Betslip error", strError);
            }
        }

        // Runs on every branch, errors included, using the last stored reply.
        updateBalanceOnScreen();
    }

    /**
     * Order matters. Without stored credentials the user is sent to log in and this screen closes.
     * Otherwise the slip is filled, then the min limit, the max limit and the free-token value are
     * checked in turn. A stake passing all three is placed; one below the free-token value is
     * placed once confirmed.
     */
    private void checkStake(float stake) {
        // Without stored credentials nothing is validated or placed. The login screen is brought
        // forward and this screen closes.
        if ((_coralUser == null) || (_coralUser._username == null) || (_coralUser._password == null)) {
            // Start CoralAccountLogInOutActivity
            Intent i = new Intent(this, CoralAccountLogInOutActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();

            return;
        }

        if (_betSlip == null) {
            _betSlip = new BetSlip();
        }

        // Each call refills the shared slip from the current toggles and stake.
        _betSlip._stake = stake;

        if (switchWinOrEachWay.isChecked()) {
            _betSlip._legType = "E";
        } else {
            _betSlip._legType = "W";
        }

        // With the SP toggle on, the price type is "S"; with it off, the fixed price "L" is used.
        if (switchOddOrSP.isChecked()) {
            _betSlip._priceType = "S";
        } else {
            _betSlip._priceType = "L";
        }

        _betSlip._outcome = _raceEntry.coralOdds.CoralSelID;

        // An SP runner always goes as "S" with a 1/1 placeholder, whatever the toggle says.
        // Otherwise the fractional price is split on "/", e.g. "5/2" gives num "5" and den "2".
        if (_raceEntry.coralOdds.CoralPrice.equals("SP")) {
            _betSlip._priceType = "S";
            _betSlip._priceNum = "1";
            _betSlip._priceDen = "1";
        } else {
            String[] splits = _raceEntry.coralOdds.CoralPrice.split("/");
            _betSlip._priceNum = splits[0];
            _betSlip._priceDen = splits[1];
        }

        // Each-way doubles the total stake, e.g. 10 becomes 20.
        _betSlip._totalStake = calculateTotalStake(switchWinOrEachWay.isChecked(), stake);
        _betSlip._estimatedReturns = calculateEstimatedReturn(switchWinOrEachWay.isChecked(), _raceEntry.coralOdds, stake, _betSlip._totalStake);

        if (_selectedToken != null) {
            _betSlip._freeBetToken = _selectedToken;
        }

        // The checks run in this order: minimum, then maximum, then free-token value. Only the
        // first one that fails applies.
        if ((minBet > 0) && (stake < minBet)) {
            Toast.makeText(getApplicationContext(), "The minimum stake is £" + Float.toString(minBet), Toast.LENGTH_SHORT).show();
        } else if ((maxBet > 0) && (stake > maxBet)) {
            Toast.makeText(getApplicationContext(), "The maximum stake is £" + Float.toString(maxBet), Toast.LENGTH_SHORT).show();
        } else if ((_betSlip._freeBetToken != null) && (stake < _betSlip._freeBetToken._freebetTokenValue)) {
            showLowStakeFotFreeTokenConfirmation(_betSlip);
        } else {
            placeBet(_betSlip);
        }
    }

    private void showLowStakeFotFreeTokenConfirmation(final BetSlip betSlip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CoralBetSlipActivity.this);
        builder.setTitle("Freebet token");
        builder.setMessage(getString(R.string.freebet_low_text));
        // Not cancelable, so the user must press Confirm, which places the bet, or Cancel, which
        // only closes the dialog.
        builder.setCancelable(false);

        builder.setNeutralButton(getString(R.string.CONFIRM_BUTTON), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                placeBet(betSlip);
            }
        });

        builder.setNegativeButton(getString(R.string.CANCEL_BUTTON), null);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Uses the stored credentials, which checkStake checks before the first placement. The reply
     * arrives in the bet-response callback.
     */
    private void placeBet(BetSlip betSlip) {
        progressBar.setVisibility(View.VISIBLE);

        //Call Coral bet place
        loginTask = new CoralLoginTask(this, _coralUser._username, _coralUser._password);
        loginTask.doBet(betSlip);
    }

    @Override
    public void setOnCoralBetResponse(CoralLoginResponse response) {
        progressBar.setVisibility(View.GONE);

        // Default text, replaced by the server's failure reason when one is given.
        String strError = "There was an error processing your bet. Please review your betslip and try again.";

        if ((response == null) || (response._openBetPlaceBetResponse == null)) {
            strError = "Server error";
            _tempErrorCode = 600;
            displayCoralDialog(this, "BetSlip", strError);
        } else {
            if (response._openBetPlaceBetResponse._failure != null) {
                //Handle the failures
                if ((response._openBetPlaceBetResponse._failure._betFailureReason != null) && (!response._openBetPlaceBetResponse._failure._betFailureReason.equals(""))) {
                    strError = response._openBetPlaceBetResponse._failure._betFailureReason;
                }

                if (response._openBetPlaceBetResponse._failure._betFailureCode != null) {
                    // Stays 0 for a non-numeric code. The branch below is chosen by the code
                    // string, not by this number.
                    int failureCode = 0;
                    try {
                        failureCode = Integer.parseInt(response._openBetPlaceBetResponse._failure._betFailureCode);
                    } catch (NumberFormatException e) {
                    }

                    // With a slip present, a lack of funds offers a deposit dialog instead of the
                    // closing error dialog.
                    if (response._openBetPlaceBetResponse._failure._betFailureCode.equals(PLACE_BET_ERROR_CODE_0)) {
                        if (_betSlip != null) {
                            showPlaceBetNoFundsErrorMessageMessage("Place Bet error", PLACE_BET_ERROR_TEXT_0);
                        } else {
                            _tempErrorCode = failureCode;
                            displayCoralDialog(this, "BetSlip", PLACE_BET_ERROR_TEXT_0);
                        }
                    } else if (response._openBetPlaceBetResponse._failure._betFailureCode.equals(PLACE_BET_ERROR_CODE_1)) {
                        _tempErrorCode = failureCode;
                        // Shows the locally known limit, which is 0 if validation never supplied
                        // one.
                        displayCoralDialog(this, "BetSlip", PLACE_BET_ERROR_TEXT_1 + Float.toString(maxBet));
                    } else if (response._openBetPlaceBetResponse._failure._betFailureCode.equals(PLACE_BET_ERROR_CODE_2)) {
                        _tempErrorCode = failureCode;
                        displayCoralDialog(this, "BetSlip", PLACE_BET_ERROR_TEXT_2 + Float.toString(minBet));
                    } else if (response._openBetPlaceBetResponse._failure._betFailureCode.equals(PLACE_BET_ERROR_CODE_3)) {
                        _tempErrorCode = failureCode;
                        displayCoralDialog(this, "BetSlip", PLACE_BET_ERROR_TEXT_3 + _raceEntry.horse.name + PLACE_BET_ERROR_TEXT_3_1);
                    } else if (response._openBetPlaceBetResponse._failure._betFailureCode.equals(PLACE_BET_ERROR_CODE_4)) {
                        _tempErrorCode = failureCode;
                        displayCoralDialog(this, "BetSlip", PLACE_BET_ERROR_TEXT_4);
                    } else if (response._openBetPlaceBetResponse._failure._betFailureCode.equals(PLACE_BET_ERROR_CODE_5)) {
                        // A price change needs both new price parts. The slip takes them so that a
                        // confirmed retry sends the new price.
                        if ((response._openBetPlaceBetResponse._failure._priceNum != null) && ((response._openBetPlaceBetResponse._failure._priceDen != null))) {
                            _betSlip._priceNum = response._openBetPlaceBetResponse._failure._priceNum;
                            _betSlip._priceDen = response._openBetPlaceBetResponse._failure._priceDen;

                            try {
                                // Make sure the new price is numeric
                                int num = Integer.parseInt(_betSlip._priceNum);
                                int den = Integer.parseInt(_betSlip._priceDen);

                                String strMessage = PLACE_BET_ERROR_TEXT_5_1 + "\n\n"
                                        + PLACE_BET_ERROR_TEXT_5_2
                                        + _betSlip._priceNum
                                        + "/"
                                        + _betSlip._priceDen;

                                // The entry's price becomes the new fraction, e.g. num "7" and den
                                // "2" give "7/2", and the estimated return is recomputed with the
                                // stored stake and total.
                                _raceEntry.coralOdds.setCoralPrice(_betSlip._priceNum + "/" + _betSlip._priceDen);
                                _betSlip._estimatedReturns = calculateEstimatedReturn(switchWinOrEachWay.isChecked(), _raceEntry.coralOdds, _betSlip._stake, _betSlip._totalStake);
                                if (_betSlip._estimatedReturns > 0) {
                                    tvEstimatedReturns.setText("£" + format.format(_betSlip._estimatedReturns));
                                }

                                // Labels are rebuilt in the same forms onCreate uses for a priced
                                // runner.
                                textViewPrice.setText(_raceEntry.coralOdds.CoralPrice + " or " + "SP");
                                tvBetSlipTitle1.setText(_raceEntry.horse.name + " @ " + _raceEntry.coralOdds.CoralPrice);

                                // Confirming resends _betSlip with the new price, and cancelling
                                // leaves the updated slip on screen.
                                showPriceChangedErrorMessage(strMessage, failureCode);

                            } catch (NumberFormatException e) {
                                _tempErrorCode = failureCode;
                                displayCoralDialog(this, "BetSlip", PLACE_BET_ERROR_TEXT_5_1);
                            }
                        } else {
                            _tempErrorCode = failureCode;
                            displayCoralDialog(this, "BetSlip", PLACE_BET_ERROR_TEXT_5_1);
                        }
                    } else {
                        _tempErrorCode = failureCode;
                        displayCoralDialog(this, "BetSlip", strError);
                    }
                } else {
                    // A failure with no code at all uses local code 602.
                    _tempErrorCode = 602;
                    displayCoralDialog(this, "BetSlip", strError);
                }
            } else if (response._openBetPlaceBetResponse._placement != null) {
                //Handle the success
                Log.d(TAG, "setOnCoralBetResponse Handle Bet Placement: " + response.toString());

                // A placed bet is tracked, its reply is stored so the balance reflects the bet,
                // and the result screen replaces this one.
                track("/EVENT_CORAL_BET_PLACED");

                _coralLoginResponse = response;

                updateBalanceOnScreen();

                startResultActivity(response._openBetPlaceBetResponse);
            } else {
                // A reply with neither a failure nor a placement uses local code 601.
                Log.d(TAG, "setOnCoralBetResponse General error: " + response.toString());
                _tempErrorCode = 601;
                displayCoralDialog(this, "BetSlip", "An error has occored, please try again.");
            }
        }
    }

    @Override
    protected void onCoralDialogPositiveResponseButtonSelected() {
        // Closes the screen and passes the last error code to the caller as the result code.
        Intent resultIntent = new Intent();
        setResult(_tempErrorCode, resultIntent);
        finish();
    }

    private void showPriceChangedErrorMessage(String strError, int failureCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Betslip");
        builder.setMessage(strError);
        builder.setCancelable(false);

        // Unlike the error dialog, confirming keeps this screen open and places the bet again.
        builder.setPositiveButton(getString(R.string.CONFIRM_BUTTON), getPriceChangedPositiveButtonListener());

        builder.setNegativeButton(getString(R.string.CANCEL_BUTTON), null);

        AlertDialog alert = builder.create();
        alert.show();
    }

    private DialogInterface.OnClickListener getPriceChangedPositiveButtonListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Reads _betSlip at click time, so the retry carries the price set by the
                // price-change branch.
                placeBet(_betSlip);
            }
        };
    }

    private void updateBalanceOnScreen() {
        // Stays "0", shown as £0.00, when the reply has no usable balance.
        String balanceAmount = "0";

        if ((_coralLoginResponse != null)
                && (_coralLoginResponse._playTechGetBalance != null)
                && (_coralLoginResponse._playTechGetBalance._data != null)
                && (_coralLoginResponse._playTechGetBalance._data.balances != null)) {
            for (PlayTechGetBalanceResponseData.BalanceData b : _coralLoginResponse._playTechGetBalance._data.balances) {
                // Only the entry typed "sportsbook_gaming_balance" is used. The loop stops at the
                // first such entry with a non-empty currency code; otherwise it continues, and a
                // later matching entry can replace the amount.
                if (b._balanceType.equals("sportsbook_gaming_balance")) {
                    if ((b._balance._amount != null) && (!b._balance._amount.equals(""))) {
                        balanceAmount = b._balance._amount;
                    }

                    if ((b._balance._currencyCode != null) && (!b._balance._currencyCode.equals(""))) {
                        break;
                    }
                }
            }
        }

        try {
            DecimalFormat format = new DecimalFormat("##,##0.00");
            // A non-numeric amount is ignored, and the label keeps its previous text.
            tvCurrentBalance.setText("Current Balance: £" + format.format(Double.parseDouble(balanceAmount)));
        } catch (NumberFormatException e) {
        }
    }

    private void startResultActivity(OpenBetPlaceBetResponse response) {
        Intent i = new Intent(this, CoralPlaceBetResultActivity.class);
        // Objects are passed in their string forms, and race details and race entry use the same
        // keys this screen reads in onCreate.
        i.putExtra("OpenBetPlaceBetResponse", response.toString());
        i.putExtra("RaceDetails", raceDetails);
        i.putExtra("RaceEntry", _raceEntry.toString());
        i.putExtra("BetSlip", _betSlip.toString());

        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    private void startAccountTopUpActivity() {
        Intent i = new Intent(this, CoralAccountTopupActivity.class);

        // The slip is sent only when one exists, so the top-up screen can work without it.
        if (_betSlip != null) {
            i.putExtra("BetSlip", _betSlip.toString());
        }

        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    private void showFreeBetsDialog(ArrayList<FreeBetToken> freebetTokens) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.freebets_dialog);
        dialog.setTitle("Free bets");

        ListView listViewFreeBets = (ListView) dialog.findViewById(R.id.listViewFreeBets);

        // The adapter gets the same list the click handler indexes into.
        FreeBetsAdapter freeBetsAadapter = new FreeBetsAdapter(this, R.layout.list_row_freebet, freebetTokens);
        listViewFreeBets.setAdapter(freeBetsAadapter);

        AdapterView.OnItemClickListener listListener = new ListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3)
            {
                // Row 0 clears the selection. Any other row stores the token at that index and
                // shows its value, e.g. "£5.0".
                if (index == 0) {
                    _selectedToken = null;
                    tvFreeBet.setText("None selected");
                } else {
                    _selectedToken = freebetTokens.get(index);
                    tvFreeBet.setText("£" + Float.toString(_selectedToken._freebetTokenValue));
                }

                dialog.dismiss();
            }
        };
        listViewFreeBets.setOnItemClickListener(listListener);
        dialog.show();
    }

    @Override
    public void setOnCoralLogOutResponse(PlayTechLoginResponse response) {

        // The logout counts as successful only when the reply ID is one of the two listed values.
        // Either way, the local session is cleared afterwards.
        if ((response._ID != null) && response._ID.matches("31014|31015")) {
            Toast.makeText(getApplicationContext(), "Logged out", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Error Logging out", Toast.LENGTH_SHORT).show();
        }

        // Clears the user, the stored session token and the logged-in flag whatever the outcome,
        // then closes the screen.
        _coralUser = null;

        SaveStringPreferences(sharedPreferences, "PLAY_TECH_SESSION_TOKEN", "");
        SaveBooleanPreferences(sharedPreferences, "CORAL_ALREADY_LOGGED_IN", false);
        finish();
    }

    private void updateStakeValues()
    {
        Boolean winState = switchWinOrEachWay.isChecked();

        // An empty stake leaves the total and return labels as they were.
        if ((etStake.getText() == null) || (etStake.getText().toString().trim().equals(""))) {
            return;
        }

        try {
            float stake = Float.parseFloat(etStake.getText().toString().trim());

            // Creates the slip here when the stake is edited before any placement attempt, so
            // checkStake later reuses it.
            if (_betSlip == null) {
                _betSlip = new BetSlip();
            }

            _betSlip._stake = stake;
            _betSlip._totalStake = calculateTotalStake(winState, stake);
            _betSlip._estimatedReturns = calculateEstimatedReturn(winState, _raceEntry.coralOdds, stake, _betSlip._totalStake);

            // A zero return, as with SP pricing, is shown as "N/A".
            if (_betSlip._estimatedReturns > 0) {
                tvEstimatedReturns.setText("£" + format.format(_betSlip._estimatedReturns));
            } else {
                tvEstimatedReturns.setText("N/A");
            }

            tvTotalStake.setText("£" + format.format(_betSlip._totalStake));

        } catch (Exception e) {
        }
    }

    /**
     * Computes the fixed-price return for the given stake and rounds it to pence. It returns 0 for
     * SP pricing or when the price cannot be parsed, and totalStake is not used in the sum.
     */
    private float calculateEstimatedReturn(Boolean winState, CoralOdds odds, float stake, float totalStake) {
        float estimatedValue = 0;

        try {
            // No return can be estimated when the runner is priced SP or the user picked SP.
            if (odds.CoralPrice.toString().trim().equals("SP") || switchOddOrSP.isChecked()) {
                return 0;
            }

            float dc = 0;
            float pf = 0;
            float estimatedTempValue = 0;

            String[] splits = odds.CoralPrice.split("/");
            int LatestPriceNumerator = Integer.parseInt(splits[0]);
            int LatestPriceDenominator = Integer.parseInt(splits[1]);

            // Float division gives the decimal odds, e.g. "5/1" gives 5.0, so the win part for
            // stake 10 is 10*5+10 = 60.
            dc = (float) LatestPriceNumerator / LatestPriceDenominator;
            estimatedTempValue = (stake * dc) + stake;
            estimatedValue = estimatedTempValue;
            Log.i(TAG, "estimatedValue for non winner: " + Float.toString(estimatedValue));

            if (winState)
            {
                try {
                    // The place fraction comes from the each-way terms. Missing or non-numeric
                    // terms fall back to 1, i.e. the full odds.
                    int den = Integer.parseInt(odds.CoralEWDen);
                    int num = Integer.parseInt(odds.CoralEWNum);
                    pf = (float) num / den;
                }
                catch (Exception e){
                    pf = 1;
                }

                // The place part is added to the win part. E.g. stake 10 at 5/1 with terms 1/4:
                // 10*0.25*5+10 = 22.5, and 60+22.5 gives 82.5.
                estimatedTempValue = ((stake * pf) * dc) + stake;
                estimatedValue = estimatedTempValue + estimatedValue;
                Log.i(TAG, "dc: " + Float.toString(dc));
                Log.i(TAG, "pf: " + Float.toString(pf));
                Log.i(TAG, "totalStake: " + Float.toString(stake));
                Log.i(TAG, "estimatedValue for winner: " + Float.toString(estimatedValue));
            }
        } catch (Exception e) {
            // On a parse failure, the value computed so far is kept: 0 if the price was
            // unreadable.
            Log.e(TAG, e.getMessage());
        }

        // Rounds to two decimals, e.g. 33.3333 becomes 3333 and then 33.33.
        return Math.round(estimatedValue * 100)/100f;
    }

    private float calculateTotalStake(Boolean winState, float betStake)
    {
        float totalStake = betStake;

        // An each-way bet is two equal bets, so the total is twice the stake.
        if (winState) {
            totalStake *= 2;
        }
        return totalStake;
    }

    private void showPlaceBetNoFundsErrorMessageMessage(String strTitle, String strMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(strTitle);
        builder.setMessage(strMessage);
        builder.setCancelable(false);

        // Deposit opens the top-up screen and closes this one; Cancel keeps the slip open for
        // editing.
        builder.setPositiveButton(getString(R.string.DEPOSIT_NOW), getTPlaceBetNoFundsErrorMessagePositiveButtonListener());

        builder.setNegativeButton(getString(R.string.CANCEL_BUTTON), getTPlaceBetNoFundsErrorMessageNegativeButtonListener());

        AlertDialog alert = builder.create();
        alert.show();
    }

    private DialogInterface.OnClickListener getTPlaceBetNoFundsErrorMessagePositiveButtonListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                startAccountTopUpActivity();
            }
        };
    }

    /**
     * A no-op listener, so Cancel only closes the dialog.
     */
    private DialogInterface.OnClickListener getTPlaceBetNoFundsErrorMessageNegativeButtonListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        };
    }
}
