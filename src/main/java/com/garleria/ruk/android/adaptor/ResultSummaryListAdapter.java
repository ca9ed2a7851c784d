/*
 * Binds a list of Race objects to ListView rows, one row per race, inflating the constructor's
 * layout only when no view is offered for reuse. An abandoned race shows "Abandoned" in the
 * abandoned colour, hides the arrow and blanks the winner fields. Any other race shows the
 * winner's silk image, horse name with cloth and trainer name. Every row with a race then gets its
 * start time as hours and minutes.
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

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.imagecache.ImageLoader;
import com.garleria.ruk.android.object.Race;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/** 
 * ResultSummaryListAdapter
 * 
 * Custom ListView adaptor for one winner item
 */
public class ResultSummaryListAdapter extends BaseAdapter {

    public static String TAG = "ResultSummaryListAdapter";
    private List<Race> items;
    private int layoutResource;
    private Context mContext;
    public  ImageLoader imageLoader;
    /**
     * Twenty-four hour clock, so a race at half past two in the afternoon shows as 14:30; one
     * instance serves every row.
     */
    DateFormat df = new SimpleDateFormat("HH:mm");

    public ResultSummaryListAdapter(final Context context, final int textViewResourceId, final List<Race> objects) {
        items = objects;
        mContext = context;
        layoutResource = textViewResourceId;
        imageLoader=new ImageLoader(context);
    }

    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    public Object getItem(final int position) {
        // Returns the position itself rather than the Race at it, so callers of getItem get an
        // Integer, not race data.
        return position;
    }

    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View v = convertView;
        Race race = items.get(position);
        // A recycled row still holds the previous race's text and images, so each branch below
        // resets the fields it does not fill.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResource, null);
        }
        if (race != null) {
            
        	TextView firstText = (TextView) v.findViewById(R.id.first_text);
        	TextView timesText = (TextView) v.findViewById(R.id.race_time_text);
            ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
        	
        	if(race.getStatus().equals("Abandoned")){
            	firstText.setText("Abandoned");
            	firstText.setTextColor(Constants.COLOR_MEETING_ABANDONED);
            	arrow.setVisibility(View.INVISIBLE);
                // Abandoned rows are made clickable and others not; in a ListView a row view that
                // is itself clickable handles the touch instead of the list's item click listener.
                v.setClickable(true);
                ImageView clothImage = (ImageView) v.findViewById(R.id.cloth_image);
                if (clothImage != null) clothImage.setImageDrawable(null);
                TextView winnerText = (TextView) v.findViewById(R.id.winner_text);
                if (winnerText != null) winnerText.setText("");
                TextView trainerText = (TextView) v.findViewById(R.id.trainer_text);
                if (trainerText != null) trainerText.setText("");
        	}else{
        		arrow.setVisibility(View.VISIBLE);
                v.setClickable(false);
        		firstText.setTextColor(Constants.COLOR_MEETING_NORMAL);
        		firstText.setText("");
        		ImageView clothImage = (ImageView) v.findViewById(R.id.cloth_image);
        		// Each winner field sits in its own try, so a race with no winner or missing horse
        		// or trainer data logs an error and leaves the other fields filled.
        		try{
                	imageLoader.DisplayImage(race.getWinner().getSilkImage(), clothImage);
            	}catch(Exception e){
            		Log.e(TAG, "Error setting cloth image: " + e.toString());
            	}
        		TextView winnerText = (TextView) v.findViewById(R.id.winner_text);
                if (winnerText != null) {
                	// Cleared first so a failure below leaves the field empty rather than showing
                	// the text of the race this view last held.
                	winnerText.setText("");
                	try{
                		// A horse named Example with cloth 7 shows as "Example (7)".
                		winnerText.setText(race.getWinner().getHorse().getName() + " (" + race.getWinner().getCloth() + ")");
                	}catch(Exception e){
                		Log.e(TAG, "Error setting horse name: " + e.toString());
                	}
                }
                TextView trainerText = (TextView) v.findViewById(R.id.trainer_text);
            	if (trainerText != null) {
            		trainerText.setText("");
            		try{
            			trainerText.setText(race.getWinner().getTrainer().getName());
            		}catch(Exception e){
                		Log.e(TAG, "Error setting trainer name: " + e.toString());
           		    }
                } 
        	}
        	
        	// Set for abandoned and normal races alike; if formatting fails, the text left on a
        	// recycled row stays.
        	if(timesText!=null){
        		try{
            	    timesText.setText(df.format(race.getDate()));
            	}catch(Exception e){
            		Log.e(TAG, "Error setting race time: " + e.toString());
           		}
        	}
        }
        return v;
    }
      
}
