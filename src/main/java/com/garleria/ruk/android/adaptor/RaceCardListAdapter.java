/*
 * Binds a list of RaceEntry runners to race card rows in a list view. getView reuses the recycled
 * row or inflates layoutResource, then fills the cloth, draw, silk image, horse name, odds button,
 * form figures, trainer and jockey from the entry at that position. The odds button has three
 * states: a grey disabled "NR" for non-runners, a grey disabled latest price when
 * CORAL_BETTING_ENABLED is false, and a green clickable getCoralOdds price that opens the bet slip
 * on the host activity. Lookups that can throw are wrapped, so a failing field is logged and the
 * rest of the row still renders.
 */
package com.garleria.ruk.android.adaptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.DisplayRaceForecastActivity;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.imagecache.ImageLoader;
import com.garleria.ruk.android.object.RaceEntry;

import java.util.List;

/**
 * Lint's NewApi check is suppressed because setBackground, an API 16 call, is only reached behind
 * the sdk version test in getView.
 */
@SuppressLint("NewApi") public class RaceCardListAdapter extends
		BaseAdapter {
	public static String TAG = "RaceCardListAdapter";
	
	/**
	 * Used for the inflater and drawable resources, and cast to DisplayRaceForecastActivity on an
	 * odds click, so the adapter must be built with that activity when betting is enabled.
	 */
	private Context mContext;
	private int layoutResource;
	/**
	 * May be null; getCount then reports zero rows, so getView is never asked for a position.
	 */
	private List<RaceEntry> items; 
	
	/**
	 * One loader per adapter, created from the context in the constructor and shared by every
	 * row's silk image.
	 */
	public ImageLoader imageLoader;
	/**
	 * Read once per adapter to choose setBackgroundDrawable below API 16 and setBackground from
	 * API 16 on.
	 */
	int sdk = Build.VERSION.SDK_INT;
	
    public RaceCardListAdapter(Context mContext, int layoutResource,
            List<RaceEntry> items) {
        this.items = items;
    	this.mContext = mContext;
        this.layoutResource = layoutResource;
    	imageLoader=new ImageLoader(mContext);
    }

    public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		// Returns the position itself as a boxed Integer, not the RaceEntry; callers that need the
		// entry must index items.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row still holds the text, colours and button state of the entry it last
		// showed until they are overwritten below.
		View v = convertView;
		// Declared final so the click listener created further down can capture this row's entry.
		final RaceEntry raceEntry = items.get(position);
		
		if (v == null) {
	        LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(layoutResource, null);
		}
		
        if (raceEntry != null) {

        	TextView orderText = (TextView) v.findViewById(R.id.order_text);
            if (orderText != null) {
            	orderText.setText(raceEntry.getCloth());
            }
            
            TextView drawText = (TextView) v.findViewById(R.id.sub_order_text);
            
            // A draw number of "0" counts as no draw, and the draw text is cleared.
            if (raceEntry.getDrawNumber() != null &&
            		!raceEntry.getDrawNumber().equals("0")) {
	            if (drawText != null) {
	            	drawText.setText(raceEntry.getDrawNumber());
	            }
            } else if (drawText != null) {
            	// Clearing matters because a recycled row would otherwise keep the previous
            	// runner's draw number.
            	drawText.setText("");
            }
            
            ImageView silkImage = (ImageView) v.findViewById(R.id.silk_image);
            try {
            // Any exception from the loader is only logged, so the remaining fields of the row are
            // still filled.
            imageLoader.DisplayImage(raceEntry.getSilkImage(), silkImage);
			}	 catch (Exception e) { Log.e(TAG, "Error setting silk image: " + e.toString()); }
             
            
            TextView horseNameText = (TextView) v.findViewById(R.id.horse_name_text);
            if (horseNameText != null) {
            	horseNameText.setText(raceEntry.getHorse().getName());
            }
            
            Button horseOddsButton = (Button) v.findViewById(R.id.horse_odds_button);

            // Non-runners get the non-runner name colour and a grey, disabled "NR" button, and
            // skip all price handling.
            if (raceEntry.getRunnerStatus().equals("NonRunner")) 
            { 
            	horseNameText.setTextColor(Constants.COLOR_NON_RUNNER); 
            	horseOddsButton.setText("NR"); 
            	horseOddsButton.setEnabled(false); 
            	horseOddsButton.setClickable(false); 
            	if(sdk < 16)  {
            		horseOddsButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button)); 
            	} else {
            		horseOddsButton.setBackground(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button)); 
            	}
            } 
            else 
            { 
            	horseNameText.setTextColor(Constants.COLOR_RUNNER); 
            	 
        		// With betting switched off the button is always grey and disabled and shows the
        		// expectation's latest price as plain text.
        		if(!Constants.CORAL_BETTING_ENABLED) 
        		{ 
        			horseOddsButton.setEnabled(false); 
        			horseOddsButton.setClickable(false); 
        			if(sdk < 16)  { 
        				horseOddsButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button)); 
        			} else { 
        				horseOddsButton.setBackground(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button)); 
        			} 
		            try { 
		            	// Both price parts must be non-null and non-blank after toString().trim();
		            	// numerator 5 and denominator 2 read "5/2", anything else reads "N/A".
		            	if (raceEntry.expectation != null && raceEntry.expectation.getLatestPriceNumerator() != null && !raceEntry.expectation.getLatestPriceNumerator().toString().trim().equals("") && raceEntry.expectation.getLatestPriceDenominator() != null && !raceEntry.expectation.getLatestPriceDenominator().toString().trim().equals("")) {
		                    horseOddsButton.setText(raceEntry.expectation.getLatestPriceNumerator() + "/" + raceEntry.expectation.getLatestPriceDenominator());
		            	} else {
		            		horseOddsButton.setText("N/A");
		            	}
					} catch (Exception e) {
						horseOddsButton.setText("N/A");
						Log.e(TAG, "Error setting RacingUK horse odds text: " + e.toString());
					} 
        		} else { 
	            	// The button is enabled and turned green before the price is read, so the
	            	// catch below has to reverse enabled state, clickability and background.
	            	horseOddsButton.setEnabled(true); 
	        		horseOddsButton.setClickable(true); 
	        		if(sdk < 16)  { 
	        			horseOddsButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_selector_green_button)); 
	        		} else { 
	        			horseOddsButton.setBackground(mContext.getResources().getDrawable(R.drawable.btn_selector_green_button)); 
	        		} 
				
        			try { 
		                // A null getCoralOdds or getCoralPrice throws a NullPointerException here
		                // and ends in the catch with a grey "N/A" button.
		                String betButtonText = raceEntry.getCoralOdds().getCoralPrice().toString(); 
		                horseOddsButton.setText(betButtonText); 
		                // The click passes this row's entry to openBetSlipActivity on the context
		                // cast to DisplayRaceForecastActivity; any other host context throws
		                // ClassCastException on click.
		                horseOddsButton.setOnClickListener(new View.OnClickListener() { 
							public void onClick(View v) { 
						    	((DisplayRaceForecastActivity)mContext).openBetSlipActivity(raceEntry); 
							} 
						}); 
					} catch (Exception e) { 
		            	horseOddsButton.setEnabled(false); 
		            	horseOddsButton.setClickable(false); 
		            	if(sdk < 16)  { 
		            		horseOddsButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button)); 
		            	} else { 
		            		horseOddsButton.setBackground(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button)); 
		            	} 
		                horseOddsButton.setText("N/A"); 
		                Log.e(TAG, "Error setting Coral horse odds text: " + e.toString()); 
        			} 
        		} 
            } 

            // Short form, official rating and iScore come from the horse details; the first getter
            // that throws ends the block and later form fields keep their previous text.
            try {
	            TextView horseForm1Text = (TextView) v.findViewById(R.id.horse_form1_text);
	            if (horseForm1Text != null) {
	            	horseForm1Text.setText(raceEntry.getHorse().getHorseDetails().getShortForm());
	            }
	            TextView horseForm2Text = (TextView) v.findViewById(R.id.horse_form2_text);
	            if(horseForm2Text != null) {
	            	horseForm2Text.setText(raceEntry.getHorse().getHorseDetails().getOfficialRating());
	            }
	            TextView horseForm3Text = (TextView) v.findViewById(R.id.horse_form3_text);
	            if(horseForm3Text != null) {
	            	horseForm3Text.setText(raceEntry.getHorse().getHorseDetails().getiScore());
	            }
            }	 catch (Exception e) { Log.e(TAG, "Error setting horse form text: " + e.toString()); }  
            
            // Trainer and jockey share one try, so a failure on the trainer also skips the jockey
            // line.
            try {
	            TextView trainerJockey1Text = (TextView) v.findViewById(R.id.trainer_jockey1_text);
	            if (trainerJockey1Text != null) {
	            	trainerJockey1Text.setText(raceEntry.getTrainer().getName());
	            }
	            TextView trainerJockey2Text = (TextView) v.findViewById(R.id.trainer_jockey2_text);
	            if (trainerJockey2Text != null) {
	            	trainerJockey2Text.setText(raceEntry.getJockey().getName());
	            }
            } 	 catch (Exception e) { Log.e(TAG, "Error setting horse trainer,jockey text: " + e.toString()); }
            
        }
    
        // Returned even for a null entry, in which case the row keeps whatever the fresh or
        // recycled layout already shows.
        return v;
	}
	
	
	


}
