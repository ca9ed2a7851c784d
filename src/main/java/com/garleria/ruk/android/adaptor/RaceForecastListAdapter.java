/*
 * Binds RaceEntry runners to forecast rows showing the cloth number, horse name, a predicted
 * finishing position and an odds button. getView reuses or inflates the row, fills the text
 * fields, draws the podium image and prediction text from the entry's predictor, and only
 * afterwards applies runner status, so a non-runner's prediction is wiped after being drawn. The
 * odds button follows three states: grey "NR" for non-runners, grey latest price when
 * CORAL_BETTING_ENABLED is false, and a green clickable getCoralOdds price otherwise. Failures in
 * the prediction or odds steps are caught, logged and reset that part of the row to blank or
 * "N/A".
 */
package com.garleria.ruk.android.adaptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.garleria.ruk.android.object.RaceEntry;
import com.garleria.ruk.android.util.RukUtils;

import java.util.List;

/**
 * Lint's NewApi check is suppressed because setBackground is only called behind the sdk version
 * test.
 */
@SuppressLint("NewApi") public class RaceForecastListAdapter extends
		BaseAdapter {
	public static String TAG = "RaceForecastListAdapter";
	
	/**
	 * Used for the inflater and drawables, and cast to DisplayRaceForecastActivity when an enabled
	 * odds button is clicked.
	 */
	private Context mContext;
	private int layoutResource;
	/**
	 * May be null; getCount then reports zero rows.
	 */
	private List<RaceEntry> items; 
	
	/**
	 * Chooses setBackgroundDrawable below API 16 and setBackground from API 16 on.
	 */
	int sdk = Build.VERSION.SDK_INT;
	
    public RaceForecastListAdapter(Context mContext, int layoutResource,
            List<RaceEntry> items) {
        this.items = items;
    	this.mContext = mContext;
        this.layoutResource = layoutResource;
       
    }

    public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the RaceEntry.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row keeps its previous podium, colours and button state until each is
		// overwritten below.
		View v = convertView;
		// Final so the bet slip click listener can capture this entry.
		final RaceEntry raceEntry = items.get(position);
		
		if (v == null) {
	        LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(layoutResource, null);
		}
		
        if (raceEntry != null) {

        	// Filled in the prediction block below, where both the drawable and the padding are
        	// reset because a recycled row carries them over.
        	ImageView positionImage = (ImageView) v.findViewById(R.id.position_image_view);
        	
        	TextView orderText = (TextView) v.findViewById(R.id.order_text);
            if (orderText != null) {
            	orderText.setText(raceEntry.getCloth());
            }
            
            // Text and colour are set in the prediction block and cleared again for non-runners.
            TextView predictionText = (TextView) v.findViewById(R.id.prediction_text);
            
            TextView horseNameText = (TextView) v.findViewById(R.id.horse_name_text);
            if (horseNameText != null) {
            	horseNameText.setText(raceEntry.getHorse().getName());
            }
            
            Button horseOddsButton = (Button) v.findViewById(R.id.horse_odds_button);

        	// Podium image and offset for the predicted finishing position
    		try {
    			// A missing expectation or predictor, or a non-numeric position, jumps to the
    			// catch. The image, padding and prediction text are then cleared.
    			int pWin = Integer.parseInt(raceEntry.getExpectation().getPredictor().getPositionWin());
    			
    			// Right padding grows by 7 pixels per place, from 0 for first to 21 for fourth;
    			// pWin 3, for example, shows podium_third with 14 pixels of right padding and
    			// white prediction text.
    			if (pWin == 1) {
    				positionImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.podium_first));
    				positionImage.setPadding(0, 0, 0, 0);
    				predictionText.setTextColor(Color.WHITE);
    			} else if (pWin == 2) {
    				positionImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.podium_second));
    				positionImage.setPadding(0, 0, 7, 0);
    				predictionText.setTextColor(Color.WHITE);
    			} else if (pWin == 3) {
    				positionImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.podium_third));
    				positionImage.setPadding(0, 0, 14, 0);
    				predictionText.setTextColor(Color.WHITE);
    			} else if (pWin == 4) {
    				positionImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.podium_fourth));
    				positionImage.setPadding(0, 0, 21, 0);
    				predictionText.setTextColor(Color.WHITE);
    			} else {
    				// Any other number, including 0 or negatives, shows no podium and black text,
    				// with padding reset for a recycled row.
    				positionImage.setImageDrawable(null);
    				positionImage.setPadding(0, 0, 0, 0);
    				predictionText.setTextColor(Color.BLACK);
    			} 
	            
	            if (predictionText != null) {
	            	// The label comes from RukUtils.getPlaceString applied to the raw position
	            	// string rather than to pWin.
	            	predictionText.setText(RukUtils.getPlaceString(raceEntry.getExpectation().getPredictor().getPositionWin()));
	            }
    		} catch (Exception e) {
    			// The catch can be reached because one of these views was null, so each is checked
    			// before being reset.
    			if (positionImage != null) {
    				positionImage.setImageDrawable(null);
    				positionImage.setPadding(0, 0, 0, 0);
    			}
    			if (predictionText != null) {
    				predictionText.setText("");
    				predictionText.setTextColor(Color.BLACK);
    			}
    			Log.e(TAG, "Cannot set prediction, probably no expectation set");
    		}
    		

            // Must run after the prediction block, otherwise the podium and place text drawn above
            // would stay on a non-runner.
            if (raceEntry.getRunnerStatus().equals("NonRunner")) {
            	if (predictionText != null) {
            		predictionText.setText("");
            	}
            	
            	if (positionImage != null) {
            		positionImage.setImageDrawable(null);
            	}
            	
            	if (horseNameText != null) {
                	horseNameText.setTextColor(Constants.COLOR_NON_RUNNER);
                }
            	
            	if (horseOddsButton != null) {
	            	horseOddsButton.setText("NR");
	            	horseOddsButton.setEnabled(false);
	            	horseOddsButton.setClickable(false);
	            	
	            	if(sdk < 16) {
		            	horseOddsButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button));
	            	} else {
	            		horseOddsButton.setBackground(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button));
	            	}
            	}
            	
            } else {
        		// The button is greyed and disabled before any price is read, so it stays grey
        		// whichever path below runs.
        		if(!Constants.CORAL_BETTING_ENABLED) {
    				try {
    					
    					horseOddsButton.setEnabled(false);
    	            	horseOddsButton.setClickable(false);
    	            	
    	            	if(sdk < 16) {
    		            	horseOddsButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button));
    	            	} else {
    	            		horseOddsButton.setBackground(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button));
    	            	}
    					
    		            //RACING UK ODDS
    	            	if (raceEntry.expectation != null && raceEntry.expectation.getLatestPriceNumerator() != null 
    	            			&& !raceEntry.expectation.getLatestPriceNumerator().toString().trim().equals("")
    	            			&& raceEntry.expectation.getLatestPriceDenominator() != null
    	            			&& !raceEntry.expectation.getLatestPriceDenominator().toString().trim().equals("")) {
    	                    // Numerator 9 and denominator 4 read "9/4"; a null expectation or a
    	                    // null or blank part goes to "N/A".
    	                    horseOddsButton.setText(raceEntry.expectation.getLatestPriceNumerator() + "/" + raceEntry.expectation.getLatestPriceDenominator());
    	            	} else {
    	            		horseOddsButton.setText("N/A");
        					horseOddsButton.setEnabled(false);
        	            	horseOddsButton.setClickable(false);
        	            	
        	            	if(sdk < 16) {
        		            	horseOddsButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button));
        	            	} else {
        	            		horseOddsButton.setBackground(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button));
        	            	}
    	            	}
    				} catch (Exception e) {
    					// Reached when a price getter throws; the button ends in the same grey
    					// "N/A" state as a missing price.
    					horseOddsButton.setText("N/A");
    					horseOddsButton.setEnabled(false);
    	            	horseOddsButton.setClickable(false);
    	            	
    	            	if(sdk < 16) {
    		            	horseOddsButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button));
    	            	} else {
    	            		horseOddsButton.setBackground(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button));
    	            	}
    					
    					Log.e(TAG, "Error setting RacingUK horse odds text: " + e.toString());
    				}
                } else {
                	try {
    	            	// Enabled and green before the price lookup, so the catch must reverse
    	            	// enabled state, clickability and background.
    	            	horseOddsButton.setEnabled(true);
    	        		horseOddsButton.setClickable(true);
    	        		if(sdk < 16) {
    	        			horseOddsButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_selector_green_button));
    	        		} else {
    	        			horseOddsButton.setBackground(mContext.getResources().getDrawable(R.drawable.btn_selector_green_button));
    	        		}
    					
    	                // A null getCoralOdds or getCoralPrice throws here and is handled by the
    	                // catch below.
    	                String betButtonText = raceEntry.getCoralOdds().getCoralPrice().toString();
    	                horseOddsButton.setText(betButtonText);
    	                // The click hands this entry to openBetSlipActivity on the host cast to
    	                // DisplayRaceForecastActivity, which fails with ClassCastException for any
    	                // other context.
    	                horseOddsButton.setOnClickListener(new View.OnClickListener() {
    						public void onClick(View v) {
    					    	((DisplayRaceForecastActivity)mContext).openBetSlipActivity(raceEntry);
    						}
    					});
    				} catch (Exception e) {
    	            	horseOddsButton.setText("N/A");
    	            	horseOddsButton.setEnabled(false);
    	            	horseOddsButton.setClickable(false);
    	            	if(sdk < 16) {
    		            	horseOddsButton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button));
    	            	} else {
    	            		horseOddsButton.setBackground(mContext.getResources().getDrawable(R.drawable.btn_selector_grey_button));
    	            	}
    	                Log.e(TAG, "Error setting Coral horse odds text: " + e.toString());
    				}
                }
            }
  
        }
    
        // Returned even for a null entry, leaving the row as the layout already shows it.
        return v;
	}
	
}
