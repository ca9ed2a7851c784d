/*
 * Shows the details of one bet: receipt, date placed, stakes, settled state, returns, event,
 * selection, odds and refund. onCreate only binds the views. onResume fills them each time from
 * the bet summary held in the inherited _displayBetDetailsSummary field, and closes the screen
 * when that field is null. Money values appear in pounds with two decimals and thousands commas.
 * An exception outside the separate stake guards shows an error dialog and closes the screen.
 */
package com.garleria.ruk.android.activity.coral;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.flurry.android.FlurryAgent;

import java.text.DecimalFormat;

public class CoralDisplayBetItemActivity extends RukActivity {
  public static String TAG = "CoralDisplayBetItemActivity";

  TextView tvTitleRight;

  TextView tvReceiptDetails;
  TextView tvRBetPlaced;
  TextView tvStake;
  TextView tvTotalStake;
  TextView tvSettled;
  TextView tvTotalReturns;

  TextView tvHorse;
  TextView tvRace;
  TextView tvWinEW;
  TextView tvOdds;
  TextView tvWinnings;
  TextView tvRefund;


  /**
   * Called when the activity is first created.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coral_bet_item_details);
    setSwipeRefreshLayout();

    // Shared
    coralInfoButton = (ImageButton) findViewById(R.id.coral_info_button);
    setCoralInfoButtonListener(coralInfoButton, this);
    mainFrame = (FrameLayout) findViewById(R.id.main_frame);
    contentFrame = (LinearLayout) findViewById(R.id.content_frame);
    loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);

    tvTitleRight = (TextView) findViewById(R.id.tvTitleRight);

    tvReceiptDetails = (TextView) findViewById(R.id.tvReceiptDetails);
    tvRBetPlaced = (TextView) findViewById(R.id.tvRBetPlaced);
    tvStake = (TextView) findViewById(R.id.tvStake);
    tvTotalStake = (TextView) findViewById(R.id.tvTotalStake);
    tvSettled = (TextView) findViewById(R.id.tvSettled);
    tvTotalReturns = (TextView) findViewById(R.id.tvTotalReturns);

    tvHorse = (TextView) findViewById(R.id.tvHorse);
    tvRace = (TextView) findViewById(R.id.tvRace);
    tvWinEW = (TextView) findViewById(R.id.tvWinEW);
    tvOdds = (TextView) findViewById(R.id.tvOdds);
    tvWinnings = (TextView) findViewById(R.id.tvWinnings);
    tvRefund = (TextView) findViewById(R.id.tvRefund);

    track("/CoralBetDetails");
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

  @Override
  protected void onResume() {
    super.onResume();
    try {
      if (_displayBetDetailsSummary != null) {
        tvTitleRight.setText("Bet Details");


        // Shared money pattern: e.g. 1234.5 becomes "1,234.50", and "£" is put in front.
        DecimalFormat df = new DecimalFormat("##,##0.00");
        if (_displayBetDetailsSummary._receipt != null) {
          tvReceiptDetails.setText(_displayBetDetailsSummary._receipt);
        }
        if (_displayBetDetailsSummary._date != null) {
          tvRBetPlaced.setText(_displayBetDetailsSummary._date);
        }
        // Each stake value is parsed in its own try, so a non-numeric string leaves only that
        // field unchanged while the rest still fill in.
        try {
          if (_displayBetDetailsSummary._stake != null) {
            if (_displayBetDetailsSummary._stake._stakePerLine != null) {
              String s = df.format(Float.parseFloat(_displayBetDetailsSummary._stake._stakePerLine));
              tvStake.setText("\u00a3" + s);
            }
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        try {
          if (_displayBetDetailsSummary._stake != null) {

            if (_displayBetDetailsSummary._stake._totalValue != null) {
              String s = df.format        (Float.parseFloat(
                  _displayBetDetailsSummary._stake._totalValue));
              tvTotalStake.setText("\u00a3" + s);
            }
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
        // "Y" shows Settled and "N" shows Open; null or any other value clears the field.
        if (_displayBetDetailsSummary._settled   != null &&
                _displayBetDetailsSummary._settled.equals("Y")) {
          tvSettled    .setText("Settled"            );
        } else if (_displayBetDetailsSummary._settled   != null &&
                _displayBetDetailsSummary._settled.equals("N")) {
          tvSettled    .setText("Open"            );
        } else {
          tvSettled    .setText(""         );
        }
        // Total returns uses the same winnings value as the Winnings row below; a negative value
        // leaves this field unchanged.
        if (_displayBetDetailsSummary._winnings  >= 0) {
          tvTotalReturns    .setText("\u00a3" + df.format(_displayBetDetailsSummary._winnings   ));
        }
        if (_displayBetDetailsSummary.event_name != null) {
          tvRace         .setText(_displayBetDetailsSummary.event_name);
        }
        if (_displayBetDetailsSummary.outcome_name != null) {
          tvHorse         .setText(_displayBetDetailsSummary.outcome_name);
        }
        if (_displayBetDetailsSummary.price_priceNum != null && _displayBetDetailsSummary.price_priceDen  != null) {
          // Odds appear as a fraction built from the two parts, e.g. 5 and 2 give "5/2", and only
          // when both parts are present.
          tvOdds        .setText(       _displayBetDetailsSummary.price_priceNum + "/" + _displayBetDetailsSummary.price_priceDen);
        }
        // The win/each-way field is cleared every time.
        tvWinEW         .setText("");

        // Unlike total returns, a negative amount here is shown as £0.00; the refund below follows
        // the same rule.
        if (_displayBetDetailsSummary._winnings  >= 0 ) {
          tvWinnings.setText("\u00a3" + df.format(_displayBetDetailsSummary._winnings ));
        } else { tvWinnings.setText("\u00a3" + "0.00");}

        if (_displayBetDetailsSummary._refund  >= 0 ) {
          tvRefund.setText("\u00a3" + df.format(_displayBetDetailsSummary._refund));
        } else { tvRefund.setText("\u00a3" + "0.00");}



      } else {
        // With no bet summary there is nothing to show, so the screen closes.
        finish();
      }
    }catch(Exception ex){
      // Any other exception while filling the fields shows the error dialog, then closes the
      // screen.
      displayCoralDialog(CoralDisplayBetItemActivity.this, "Bet item", "Error in Bet Details data");
      ex.printStackTrace();
      finish();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    clearUp();
  }
}
