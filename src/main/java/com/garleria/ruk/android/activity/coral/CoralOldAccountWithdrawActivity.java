/*
 * Older withdraw screen with no in-app withdraw. Two buttons dial the UK or the overseas support
 * number, and a third opens the main website in WebViewActivity. The numbers come from string
 * resources and are cleaned before dialling. The screen finishes itself in onPause, so leaving it
 * removes it from the back stack.
 */
package com.garleria.ruk.android.activity.coral;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.flurry.android.FlurryAgent;

/**
 * Older Coral withdraw screen: offers phone numbers to call and a link to the Coral website.
 */
public class CoralOldAccountWithdrawActivity extends RukActivity {
  public static String TAG = "CoralOldAccountWithdrawActivity";

  String activityContent;

  Button btnCallUK;
  Button btnCallOverseas;
  Button btnGoToWebsite;

  Boolean isSaveUsername = false;
  Boolean isSavePassword = false;

  String strLoginIntent = "";

  /**
   * Called when the activity is first created.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coral_account_withdraw_old);

    // Shared
    coralInfoButton = (ImageButton) findViewById(R.id.coral_info_button);
    setCoralInfoButtonListener(coralInfoButton, this);
    mainFrame = (FrameLayout) findViewById(R.id.main_frame);
    contentFrame = (LinearLayout) findViewById(R.id.content_frame);
    loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);

    btnCallUK = (Button) findViewById(R.id.btnCallUK);
    btnCallOverseas = (Button) findViewById(R.id.btnCallOverseas);
    btnGoToWebsite = (Button) findViewById(R.id.btnGoToWebsite);


    Button view = (Button) findViewById(R.id.btnCallUK);
    view.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Spaces and the "(0)" marker are removed before dialling, e.g. "+44 (0)12 3456" becomes
        // "+44123456".
        String tv = getString(R.string.coral_tel_number_uk1).replace(" ","").replace("(0)","");
        if (null != tv) {
          makePhoneCall(tv);
        }
      }
    });


    view = (Button) findViewById(R.id.btnCallOverseas);
    view.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Cleaned the same way as the UK number.
        String tv = getString(R.string.coral_tel_number_overseas1).replace(" ","").replace("(0)","");
        if (null != tv) {
          makePhoneCall(tv);
        }
      }
    });

    // Explicitly handle the button link
    view = findViewById(R.id.btnGoToWebsite);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the title and address as the TITLE and URL extras. REORDER_TO_FRONT reuses an
        // existing WebViewActivity in the task if there is one.
        Intent i = new Intent(CoralOldAccountWithdrawActivity.this, WebViewActivity.class);
        i.putExtra("TITLE",      getString(R.string.coral_website_title));
        i.putExtra("URL",        getString(R.string.coral_website_url));
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
      }
    });
    track("/CoralAccountWithdraw");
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
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Cleaned up and finished whenever it goes to the background, so a return visit creates it
    // anew.
    clearUp();
    finish();
  }

  /**
   * Builds a tel: URI from the cleaned number and dials at once with ACTION_CALL. If starting the
   * call throws, for example when call permission is missing, a short toast is shown.
   */
  private void makePhoneCall(String tv) {
    try {
      String p = "tel:" + tv;
      Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(p));
      startActivity(callIntent);
    } catch (Exception e) {
      Toast.makeText(getApplicationContext(), "Failed to call.", Toast.LENGTH_SHORT).show();
    }
  }
}
