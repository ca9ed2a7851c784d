/*
 * Shows the account menu screen, a column of two-line buttons that open the login or register, bet
 * history, top-up, withdraw and payment-method screens, or a web view for the terms, privacy and
 * responsible-gambling pages. onCreate binds the views, styles the button labels and attaches one
 * click listener per button. onResume styles the labels again and shows or hides the money-related
 * rows and the balance line, depending on whether isCoralLoggedIn() returns null. When logged in,
 * the balance is read from the stored login response and shown in pounds. Flurry sessions open in
 * onStart and close in onStop, and onPause hands over to the base class's clearUp.
 */
package com.garleria.ruk.android.activity.coral;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.PlayTechGetBalanceResponseData;
import com.flurry.android.FlurryAgent;

import java.text.DecimalFormat;

/**
 * This class contains coral account menu items.
 * 
 */
public class CoralAccountMenuActivity extends RukActivity {
	public static String TAG = "CoralAccountMenuActivity";

	String activityContent;

	/**
	 * Header text on the right. onResume sets it to a logged-out label, or to the login status
	 * string followed by the user name.
	 */
	TextView tvTitleRight;
	/**
	 * Balance line. It is hidden when logged out, and also when updateBalanceOnScreen cannot parse
	 * the stored amount.
	 */
	TextView tvCurrentBalance;

	/**
	 * Menu rows. Each is bound to a layout id in onCreate and given a two-part label, an orange
	 * 16dp title over a grey 12dp subtitle, by setTextOnButtons.
	 */
	Button btn_account;
	Button btn_register;
	Button btn_bet_history;
	Button btn_topup;
	Button btn_withdraw;
	Button btn_payment_methods;
	Button btn_terms;
	Button btn_privacy;
	Button btn_resp_gambling;
	Button btn_resp_gaming;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before any findViewById call below, otherwise every lookup
		// returns null and the later casts and listener calls fail.
		setContentView(R.layout.activity_coral_account_menu);
		setSwipeRefreshLayout();
		
		// coralInfoButton and the frame fields below are not declared in this class, so they are
		// inherited from RukActivity; this method only assigns them.
		coralInfoButton = (ImageButton) findViewById(R.id.coral_info_button);
		setCoralInfoButtonListener(coralInfoButton, CoralAccountMenuActivity.this);

		mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);
		
		tvTitleRight = (TextView) findViewById(R.id.tvTitleRight);

		// The layout ids do not match the field names. llButton0 is account, 0a register, 1 bet
		// history, 2 top-up, 3 withdraw, 3a payment methods, 4 terms, 5 privacy, 6 responsible
		// gambling and 7 responsible gaming.
		btn_account = (Button) findViewById(R.id.llButton0);
		btn_register = (Button) findViewById(R.id.llButton0a);
		btn_bet_history = (Button) findViewById(R.id.llButton1);
		btn_topup = (Button) findViewById(R.id.llButton2);
		btn_withdraw = (Button) findViewById(R.id.llButton3);
		btn_payment_methods = (Button) findViewById(R.id.llButton3a);
		btn_terms = (Button) findViewById(R.id.llButton4);
		btn_privacy = (Button) findViewById(R.id.llButton5);
		btn_resp_gambling = (Button) findViewById(R.id.llButton6);
		btn_resp_gaming = (Button) findViewById(R.id.llButton7);
		
		// This row is hidden here and nothing in this class makes it visible again. Its label and
		// listener are still set below.
		btn_resp_gaming.setVisibility(View.GONE);
		
		tvCurrentBalance = (TextView) findViewById(R.id.tvCurrentBalance);
		
		// Labels are built here and again in every onResume, because the account row's text and
		// the register row's visibility depend on login state, which can change while another
		// screen is in front.
		setTextOnButtons();

		btn_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With FLAG_ACTIVITY_REORDER_TO_FRONT, an existing instance of the target activity
				// in this task is brought forward instead of a new one being stacked. Every
				// listener below uses the same flag.
				Intent i = new Intent(CoralAccountMenuActivity.this, CoralAccountLogInOutActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});
		
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CoralAccountMenuActivity.this, CoralAccountLogInOutActivity.class);
				// Opens the same screen as the account row. The extra DO_REGISTER=true is the only
				// difference, and the target reads it to tell the two apart.
				i.putExtra("DO_REGISTER", true);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});

		btn_bet_history.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CoralAccountMenuActivity.this, CoralAccountBetHistoryActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});

		btn_topup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CoralAccountMenuActivity.this, CoralAccountTopupActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});

		btn_withdraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CoralAccountMenuActivity.this, CoralAccountWithdrawActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});
		
		// The row is forced visible here, but onResume always follows onCreate and sets its
		// visibility again from login state, so it ends up hidden when logged out.
		btn_payment_methods.setVisibility(View.VISIBLE);
		btn_payment_methods.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CoralAccountMenuActivity.this, CoralAccountPaymentMethodsActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});

		btn_terms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// WebViewActivity is given its heading and page address through the TITLE and URL
				// extras, both read from string resources. The privacy and responsible-gambling
				// rows below follow the same pattern.
				Intent i = new Intent(CoralAccountMenuActivity.this, WebViewActivity.class);
				i.putExtra("TITLE", getString(R.string.coral_terms_title));
				i.putExtra("URL", getString(R.string.coral_terms_url));
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});  

		btn_privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CoralAccountMenuActivity.this, WebViewActivity.class);
				i.putExtra("TITLE", getString(R.string.coral_privacy_title));
				i.putExtra("URL", getString(R.string.coral_privacy_url));
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});

		btn_resp_gambling.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CoralAccountMenuActivity.this, WebViewActivity.class);
				i.putExtra("TITLE", getString(R.string.coral_resp_gambling_title));
				i.putExtra("URL", getString(R.string.coral_resp_gambling_url));
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});
		
		btn_resp_gaming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(CoralAccountMenuActivity.this, WebViewActivity.class);
				i.putExtra("TITLE", getString(R.string.coral_resp_gaming_title));
				i.putExtra("URL", getString(R.string.coral_resp_gambling_url));
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(i);
			}
		});
		
		// Records a visit to this screen under the given path through the inherited track method,
		// once per creation rather than on every resume.
		track("/CoralAccountMenu");
	}

	@Override
	public void onStart() {
		super.onStart();
		// The session opened here is paired with onEndSession in onStop, so each visible period of
		// this screen counts as one Flurry session.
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
		
		// Runs before the visibility changes below. setTextOnButtons itself shows or hides the
		// register row, so both steps together bring the whole menu in line with the current login
		// state.
		setTextOnButtons();

		// A null result is treated as logged out. Any non-null value counts as logged in, and then
		// _coralUser is read below.
		if( isCoralLoggedIn() == null ) {
			tvTitleRight.setText("Logged out");
			
			btn_bet_history.setVisibility(View.GONE);
			btn_topup.setVisibility(View.GONE);
			btn_withdraw.setVisibility(View.GONE);
			btn_payment_methods.setVisibility(View.GONE);
			tvCurrentBalance.setVisibility(View.GONE);
		} else {
			// The user name comes from the inherited _coralUser field, so this branch relies on it
			// being set whenever isCoralLoggedIn() is non-null.
			tvTitleRight.setText(getString(R.string.coral_login_status) + " " + _coralUser._username);
			
			btn_bet_history.setVisibility(View.GONE);
			btn_bet_history.setVisibility(View.VISIBLE);
			btn_topup.setVisibility(View.VISIBLE);
			btn_withdraw.setVisibility(View.VISIBLE);
			btn_payment_methods.setVisibility(View.VISIBLE);
			tvCurrentBalance.setVisibility(View.VISIBLE);

			// The balance is refreshed only when logged in. In the logged-out branch the balance
			// line is simply hidden and its old text is left unchanged.
			updateBalanceOnScreen();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		clearUp();
	}
	
	/**
	 * Finds the sportsbook gaming balance in the stored login response and writes it to
	 * tvCurrentBalance, formatted with two decimals after a pound sign. If the response, its
	 * balance data or the list is missing, or no matching entry has an amount, the value defaults
	 * to "0" and shows as "£0.00".
	 */
	private void updateBalanceOnScreen() {
		// Kept as a string so it can go straight to Double.parseDouble below; "0" is the fallback
		// when nothing usable is found.
		String balance = "0";
		if( _coralLoginResponse != null ) {
			// Each level of the response is checked before the next is read, so a partial response
			// falls through to the default instead of throwing.
			if( _coralLoginResponse._playTechGetBalance != null && _coralLoginResponse._playTechGetBalance._data != null && _coralLoginResponse._playTechGetBalance._data.balances != null ) {
				for(PlayTechGetBalanceResponseData.BalanceData b : _coralLoginResponse._playTechGetBalance._data.balances) {
					// Only the first entry of this type with a non-empty amount is used; the break
					// stops the search there. A matching entry with an empty amount is skipped and
					// the search goes on.
					if( b._balanceType.equals("sportsbook_gaming_balance") ) {
						if( b._balance._amount != null && !b._balance._amount.equals("") ) {
							balance = b._balance._amount;
							break;
						}
					}
				}
			}
		}
		
		try {
			// The pattern groups the integer part in threes and always shows two decimals. For
			// example, "1234.5" parses to 1234.5 and prints as "1,234.50", and "0" prints as
			// "0.00". Separators follow the default locale.
			DecimalFormat df = new DecimalFormat("##,##0.00");
			tvCurrentBalance.setText("Current Balance: \u00a3" + df.format(Double.parseDouble(balance)));
		} catch (NumberFormatException e) {
			tvCurrentBalance.setVisibility(View.GONE);
		}
	}

	/**
	 * Gives every menu row a two-part label, title + "\n" + subtitle, stored as a Spannable. The
	 * title part gets orange 16dp spans, and the part from the newline to the end gets grey 12dp
	 * spans. For example, a 7-character title and a 6-character subtitle give 14 characters; the
	 * title spans cover 0 to 7 and the subtitle spans cover 7 to 14, where 14 is T+S+1, the full
	 * length.
	 */
	private void setTextOnButtons() {
		// When logged in, the register row is hidden and the account row uses the logged-in title
		// and subtitle strings.
		if( isCoralLoggedIn() != null ) {
			btn_register.setVisibility(View.GONE);
			
			btn_account.setText(getString(R.string.coral_setting_menu_0_title) + "\n" + getString(R.string.coral_setting_menu_0_subtitle), TextView.BufferType.SPANNABLE);
			// The cast only works because setText was called with BufferType.SPANNABLE. With the
			// default buffer type, getText may return a type that is not Spannable and the cast
			// would throw.
			Spannable s = (Spannable)btn_account.getText();
			s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange)), 0, getString(R.string.coral_setting_menu_0_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The +1 counts the newline, so this span ends exactly at the end of the text. Any
			// change to the separator between title and subtitle must keep these offsets in step,
			// or setSpan will throw on an out-of-range end.
			s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), getString(R.string.coral_setting_menu_0_title).length(), getString(R.string.coral_setting_menu_0_title).length() + getString(R.string.coral_setting_menu_0_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The true argument makes the size density-independent (dp) rather than raw pixels.
			// Titles use 16dp and subtitles use 12dp.
			s.setSpan(new AbsoluteSizeSpan(16, true), 0, getString(R.string.coral_setting_menu_0_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			s.setSpan(new AbsoluteSizeSpan(12, true), getString(R.string.coral_setting_menu_0_title).length(), getString(R.string.coral_setting_menu_0_title).length() + getString(R.string.coral_setting_menu_0_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			// When logged out, the account row uses the "_1" title and subtitle strings, and the
			// spans are measured against those lengths, not the logged-in ones.
			btn_account.setText(getString(R.string.coral_setting_menu_0_title_1) + "\n" + getString(R.string.coral_setting_menu_0_subtitle_1), TextView.BufferType.SPANNABLE);
			Spannable s = (Spannable)btn_account.getText();
			s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange)), 0, getString(R.string.coral_setting_menu_0_title_1).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), getString(R.string.coral_setting_menu_0_title_1).length(), getString(R.string.coral_setting_menu_0_title_1).length() + getString(R.string.coral_setting_menu_0_subtitle_1).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			s.setSpan(new AbsoluteSizeSpan(16, true), 0, getString(R.string.coral_setting_menu_0_title_1).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			s.setSpan(new AbsoluteSizeSpan(12, true), getString(R.string.coral_setting_menu_0_title_1).length(), getString(R.string.coral_setting_menu_0_title_1).length() + getString(R.string.coral_setting_menu_0_subtitle_1).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
			// The register row is shown only in the logged-out branch, with a label built the same
			// way as the account row.
			btn_register.setVisibility(View.VISIBLE);
			btn_register.setText(getString(R.string.coral_setting_menu_0a_title) + "\n" + getString(R.string.coral_setting_menu_0a_subtitle), TextView.BufferType.SPANNABLE);
			Spannable sReg = (Spannable)btn_register.getText();
			sReg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange)), 0, getString(R.string.coral_setting_menu_0a_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			sReg.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), getString(R.string.coral_setting_menu_0a_title).length(), getString(R.string.coral_setting_menu_0a_title).length() + getString(R.string.coral_setting_menu_0a_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			sReg.setSpan(new AbsoluteSizeSpan(16, true), 0, getString(R.string.coral_setting_menu_0a_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			sReg.setSpan(new AbsoluteSizeSpan(12, true), getString(R.string.coral_setting_menu_0a_title).length(), getString(R.string.coral_setting_menu_0a_title).length() + getString(R.string.coral_setting_menu_0a_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			
		}
		
		// The remaining rows get the same label whatever the login state. Which of them are
		// visible is decided in onResume, not here.
		btn_bet_history.setText(getString(R.string.coral_setting_menu_1_title) + "\n" + getString(R.string.coral_setting_menu_1_subtitle), TextView.BufferType.SPANNABLE);
		Spannable s1 = (Spannable)btn_bet_history.getText();
		s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange)), 0, getString(R.string.coral_setting_menu_1_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), getString(R.string.coral_setting_menu_1_title).length(), getString(R.string.coral_setting_menu_1_title).length() + getString(R.string.coral_setting_menu_1_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s1.setSpan(new AbsoluteSizeSpan(16, true), 0, getString(R.string.coral_setting_menu_1_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s1.setSpan(new AbsoluteSizeSpan(12, true), getString(R.string.coral_setting_menu_1_title).length(), getString(R.string.coral_setting_menu_1_title).length() + getString(R.string.coral_setting_menu_1_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		btn_topup.setText(getString(R.string.coral_setting_menu_2_title) + "\n" + getString(R.string.coral_setting_menu_2_subtitle), TextView.BufferType.SPANNABLE);
		Spannable s2 = (Spannable)btn_topup.getText();
		s2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange)), 0, getString(R.string.coral_setting_menu_2_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), getString(R.string.coral_setting_menu_2_title).length(), getString(R.string.coral_setting_menu_2_title).length() + getString(R.string.coral_setting_menu_2_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s2.setSpan(new AbsoluteSizeSpan(16, true), 0, getString(R.string.coral_setting_menu_2_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s2.setSpan(new AbsoluteSizeSpan(12, true), getString(R.string.coral_setting_menu_2_title).length(), getString(R.string.coral_setting_menu_2_title).length() + getString(R.string.coral_setting_menu_2_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		btn_withdraw.setText(getString(R.string.coral_setting_menu_3_title) + "\n" + getString(R.string.coral_setting_menu_3_subtitle), TextView.BufferType.SPANNABLE);
		Spannable s3 = (Spannable)btn_withdraw.getText();
		s3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange)), 0, getString(R.string.coral_setting_menu_3_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), getString(R.string.coral_setting_menu_3_title).length(), getString(R.string.coral_setting_menu_3_title).length() + getString(R.string.coral_setting_menu_3_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s3.setSpan(new AbsoluteSizeSpan(16, true), 0, getString(R.string.coral_setting_menu_3_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s3.setSpan(new AbsoluteSizeSpan(12, true), getString(R.string.coral_setting_menu_3_title).length(), getString(R.string.coral_setting_menu_3_title).length() + getString(R.string.coral_setting_menu_3_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		btn_payment_methods.setText(getString(R.string.coral_setting_menu_3a_title) + "\n" + getString(R.string.coral_setting_menu_3a_subtitle), TextView.BufferType.SPANNABLE);
		Spannable s3a = (Spannable)btn_payment_methods.getText();
		s3a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange)), 0, getString(R.string.coral_setting_menu_3a_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s3a.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), getString(R.string.coral_setting_menu_3a_title).length(), getString(R.string.coral_setting_menu_3a_title).length() + getString(R.string.coral_setting_menu_3a_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s3a.setSpan(new AbsoluteSizeSpan(16, true), 0, getString(R.string.coral_setting_menu_3a_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s3a.setSpan(new AbsoluteSizeSpan(12, true), getString(R.string.coral_setting_menu_3a_title).length(), getString(R.string.coral_setting_menu_3a_title).length() + getString(R.string.coral_setting_menu_3a_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		btn_terms.setText(getString(R.string.coral_setting_menu_4_title) + "\n" + getString(R.string.coral_setting_menu_4_subtitle), TextView.BufferType.SPANNABLE);
		Spannable s4 = (Spannable)btn_terms.getText();
		s4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange)), 0, getString(R.string.coral_setting_menu_4_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s4.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), getString(R.string.coral_setting_menu_4_title).length(), getString(R.string.coral_setting_menu_4_title).length() + getString(R.string.coral_setting_menu_4_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s4.setSpan(new AbsoluteSizeSpan(16, true), 0, getString(R.string.coral_setting_menu_4_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s4.setSpan(new AbsoluteSizeSpan(12, true), getString(R.string.coral_setting_menu_4_title).length(), getString(R.string.coral_setting_menu_4_title).length() + getString(R.string.coral_setting_menu_4_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		btn_privacy.setText(getString(R.string.coral_setting_menu_5_title) + "\n" + getString(R.string.coral_setting_menu_5_subtitle), TextView.BufferType.SPANNABLE);
		Spannable s5 = (Spannable)btn_privacy.getText();
		s5.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange)), 0, getString(R.string.coral_setting_menu_5_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s5.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), getString(R.string.coral_setting_menu_5_title).length(), getString(R.string.coral_setting_menu_5_title).length() + getString(R.string.coral_setting_menu_5_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s5.setSpan(new AbsoluteSizeSpan(16, true), 0, getString(R.string.coral_setting_menu_5_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s5.setSpan(new AbsoluteSizeSpan(12, true), getString(R.string.coral_setting_menu_5_title).length(), getString(R.string.coral_setting_menu_5_title).length() + getString(R.string.coral_setting_menu_5_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		btn_resp_gambling.setText(getString(R.string.coral_setting_menu_6_title) + "\n" + getString(R.string.coral_setting_menu_6_subtitle), TextView.BufferType.SPANNABLE);
		Spannable s6 = (Spannable)btn_resp_gambling.getText();
		s6.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange)), 0, getString(R.string.coral_setting_menu_6_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s6.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), getString(R.string.coral_setting_menu_6_title).length(), getString(R.string.coral_setting_menu_6_title).length() + getString(R.string.coral_setting_menu_6_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s6.setSpan(new AbsoluteSizeSpan(16, true), 0, getString(R.string.coral_setting_menu_6_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s6.setSpan(new AbsoluteSizeSpan(12, true), getString(R.string.coral_setting_menu_6_title).length(), getString(R.string.coral_setting_menu_6_title).length() + getString(R.string.coral_setting_menu_6_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		// This row is hidden in onCreate but is still styled on each call, so showing it later
		// would only need a visibility change.
		btn_resp_gaming.setText(getString(R.string.coral_setting_menu_7_title) + "\n" + getString(R.string.coral_setting_menu_7_subtitle), TextView.BufferType.SPANNABLE);
		Spannable s7 = (Spannable)btn_resp_gaming.getText();
		s7.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_orange)), 0, getString(R.string.coral_setting_menu_7_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s7.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_grey)), getString(R.string.coral_setting_menu_7_title).length(), getString(R.string.coral_setting_menu_7_title).length() + getString(R.string.coral_setting_menu_7_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s7.setSpan(new AbsoluteSizeSpan(16, true), 0, getString(R.string.coral_setting_menu_7_title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		s7.setSpan(new AbsoluteSizeSpan(12, true), getString(R.string.coral_setting_menu_7_title).length(), getString(R.string.coral_setting_menu_7_title).length() + getString(R.string.coral_setting_menu_7_subtitle).length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}
}
