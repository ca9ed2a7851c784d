/*
 * Binds Race objects to rows listing each race's title, a details line and its start time. getView
 * reuses or inflates the row and fills the three fields, each inside its own try, so a failing
 * getter only logs and leaves that field as it was.
 */
package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.object.Race;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class ResultForecastListAdapter extends BaseAdapter {
	public static String TAG = "ResultForecastListAdapter";
	
	/**
	 * 24-hour hours and minutes, so a race at a quarter past two in the afternoon shows "14:15";
	 * one instance is shared by every row and uses the device's default time zone.
	 */
	DateFormat df = new SimpleDateFormat("HH:mm");
	
	private Context mContext;
	private int layoutResource;
	/**
	 * May be null; getCount then reports zero rows.
	 */
	private List<Race> items; 

    public ResultForecastListAdapter(Context mContext, int layoutResource,
            List<Race> items) {
        this.items = items;
    	this.mContext = mContext;
        this.layoutResource = layoutResource;
    }

    public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the Race.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		Race race = items.get(position);
		
		if (v == null) {
	        LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        v = vi.inflate(layoutResource, null);
		}
		
        if (race != null) {
        	
        	TextView nameText = (TextView) v.findViewById(R.id.race_name_text);
            if (nameText != null) {
            	try {
	            	nameText.setText(race.getTitle());
				}	 catch (Exception e) { Log.e(TAG, "Error setting race name: " + e.toString()); }
            }
            
            TextView detailsText = (TextView) v.findViewById(R.id.race_details_text);
            try {
            	// Eight runners, class 4 and distance "2m" give "8 run, C4 2m"; a null object part
            	// is printed as the text null by string concatenation.
            	String details = race.getRunners() + " run, C" + race.getRaceClass() + " " + race.getDistanceText();
	            if (detailsText != null) {
	            	detailsText.setText(details);
	            }
            }	 catch (Exception e) { Log.e(TAG, "Error setting race details: " + e.toString()); }
        	
        	TextView timesText = (TextView) v.findViewById(R.id.race_time_text);
            if (timesText != null) {
            	try {
	            	// A date the formatter cannot handle throws here and is only logged, leaving
	            	// the time text unchanged.
	            	timesText.setText(df.format(race.getDate()));
				}	 catch (Exception e) { Log.e(TAG, "Error setting race time: " + e.toString()); }
            }

        }
    
        return v;
	}
	

}
