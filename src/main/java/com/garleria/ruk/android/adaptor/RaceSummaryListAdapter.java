/*
 * Binds RaceEntry runners to result rows after a race, showing finishing position or casualty
 * reason, cloth number, silk image, horse name and starting price. getView reuses the recycled row
 * or inflates layoutResource, then fills each field from the entry at that position. The silk
 * image goes through one ImageLoader owned by the adapter, and failures to parse the position or
 * load the silk are logged rather than thrown.
 */
package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.imagecache.ImageLoader;
import com.garleria.ruk.android.object.RaceEntry;

import java.util.List;

public class RaceSummaryListAdapter extends
		BaseAdapter {
	public static String TAG = "RaceSummaryListAdapter";
	
	private Context mContext;
	private int layoutResource;
	private List<RaceEntry> items; 
	
	/**
	 * Created from the context in the constructor and shared by every row's silk image.
	 */
	public ImageLoader imageLoader;

    public RaceSummaryListAdapter(Context mContext, int layoutResource,
            List<RaceEntry> items) {
        this.items = items;
    	this.mContext = mContext;
        this.layoutResource = layoutResource;
    	imageLoader=new ImageLoader(mContext);
    }

    public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position.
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
		
		View v = convertView;
		RaceEntry raceEntry = items.get(position);
		
		if (v == null) {
	        LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(layoutResource, null);
		}
		
        if (raceEntry != null) {

        	TextView positionText = (TextView) v.findViewById(R.id.position_text);
            if (positionText != null) {
            	// Stays 0 when the result is null or the finish position is not a whole number,
            	// because the parse exception is only logged.
            	int res = 0;
            	try {
            		res = Integer.parseInt(raceEntry.getResult().getFinishPosition());
				} catch (Exception e) {
					Log.e(TAG, "Error getting finish position: " + e.toString());
				} 
            	
            	// A positive position shows its original string, for example "3"; zero, negative
            	// or unparsable positions show the casualty reason, or "DNF" when there is none or
            	// no result at all.
            	if(res > 0) {
            		if(raceEntry.getResult() != null && raceEntry.getResult().getFinishPosition() != null) {
            			positionText.setText(raceEntry.getResult().getFinishPosition());
            		}
            	} else {
            		if(raceEntry.getResult() != null && raceEntry.getResult().getCasualtyReason() != null) {
	            		positionText.setText(raceEntry.getResult().getCasualtyReason());
            		} else {
            			positionText.setText("DNF");
            		}
            	}
            }
        	
        	TextView clothText = (TextView) v.findViewById(R.id.cloth_text);
            if (clothText != null) {
            	clothText.setText(raceEntry.getCloth());
            }
            
            ImageView silkImage = (ImageView) v.findViewById(R.id.silk_image);
            try {
            // A loader exception is only logged so the horse name and price below are still
            // filled.
            imageLoader.DisplayImage(raceEntry.getSilkImage(), silkImage);
			}	 catch (Exception e) { Log.e(TAG, "Error setting silk image: " + e.toString()); }
             
            
            TextView horseNameText = (TextView) v.findViewById(R.id.horse_name_text);
            if (horseNameText != null) {
            	horseNameText.setText(raceEntry.getHorse().getName());
            }

            TextView horseOddsText = (TextView) v.findViewById(R.id.horse_odds_text);
            // The starting price is shown as numerator/denominator, for example 11 and 4 give
            // "11/4". Rows without a result show an empty text.
            if (horseOddsText != null && raceEntry.getResult() != null) {
            	horseOddsText.setText(raceEntry.getResult().getStartingPriceNumerator() + "/" 
            		+ raceEntry.getResult().getStartingPriceDenominator());
            } else if (horseOddsText != null) {
            	horseOddsText.setText("");
            }

        }
    
        // Returned even when the entry is null, with the row left as the layout already shows it.
        return v;
	}
	

}
