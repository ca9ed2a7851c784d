/*
 * Shows a fixed information page about the betting service in a WebView. A button opens the main
 * website inside the app's WebViewActivity. The page is built as an HTML string in onResume, with
 * its links taken from string resources, and is loaded again each time the screen comes forward.
 * Because onPause finishes the activity, leaving the screen closes it, and coming back starts a
 * new instance.
 */
package com.garleria.ruk.android.activity.coral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.flurry.android.FlurryAgent;

public class CoralInformationMainActivity extends RukActivity {
  public static String TAG = "CoralInformationMainActivity";

  WebView webViewInfo1;
  Button btnGoToWebsite;

  /**
   * Called when the activity is first created.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coral_i_window_main);
    setSwipeRefreshLayout();


    // Shared
    mainFrame = (FrameLayout) findViewById(R.id.main_frame);
    contentFrame = (LinearLayout) findViewById(R.id.content_frame);
    loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);

    // Bound here and filled in onResume, so the view exists before any HTML is loaded into it.
    webViewInfo1 = (WebView) findViewById(R.id.webViewInfo1);

    // Explicitly handle the button link
    findViewById(R.id.btnGoToWebsite).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The page title and address go to WebViewActivity as the TITLE and URL extras.
        // REORDER_TO_FRONT brings an existing instance forward instead of creating another.
        Intent i = new Intent(CoralInformationMainActivity.this, WebViewActivity.class);
        i.putExtra("TITLE",      getString(R.string.coral_website_title));
        i.putExtra("URL",        getString(R.string.coral_website_url));
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
      }
    });

    track("/CoralInformationMain");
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

    // Links to the main site, terms, privacy and responsible gambling pages come from string
    // resources, so they can change without editing this markup.
    String htmlBody =
        "<html>" +
        "<body>" +
        "The RUK Android app allows customers to check all the latest race cards, results, news and to bet with their Coral account to ensure you have the most comprehensive racing app available.</br></br>" +
        "Go to the Coral mobile site to:</br>" +
        "<ul>" +
        "<li>Register a new account</li>" +
        "<li>Add/update payment details</li>" +
        "<li>Deposit and Withdraw</li>" +
        "<li>Place multiple selection bets (multiples or forecast/tricasts)</li>" +
        "<li>Place bets on thousands of events across over 25 sports</li>" +
        "</ul>" +
        "Coral run over 1,700 betting shops in the UK so you can rest assured that you are playing with a trusted High Street brand who value customer service above everything else.</br></br>" +
        "The app requires you to be over 18 and to be registered with Coral Interactive before participating in any betting activity. Full details may be found on <a href=" + getString(R.string.coral_website_url) + ">www.coral.co.uk</a></br></br>" +
        "Bet Responsibly <a href=\"http://www.gambleaware.co.uk\">www.gambleaware.co.uk</a></br></br>" +
        "Coral Interactive (Gibraltar) Limited is licensed by the Government of Gibraltar and regulated by the Gibraltar Gambling Commissioner.</br></br>" +
        "Coral is the registered trademark of Gala Coral Investments Limited.</br></br>" +
        "For more further information please visit one of the links below" +
        "<ul>" +
        "<li><a href=" + getString(R.string.coral_terms_url)        + ">Terms & Conditions</a></li>" +
        "<li><a href=" + getString(R.string.coral_privacy_url)      + ">Privacy Policy</a></li>"     +
        "<li><a href=" + getString(R.string.coral_resp_gambling_url)+ ">Responsible Gambling</a></li>"+
        "</ul>" +
        "</body>" +
        "</html>";

    String infoText1 = htmlBody;

    // Loads the markup as text/html with no encoding argument; it is rebuilt and reloaded on every
    // resume.
    webViewInfo1.loadData(infoText1, "text/html", null);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // clearUp runs before finish(), so this screen never stays in the back stack once the user
    // leaves it.
    clearUp();
    finish();
  }
}
