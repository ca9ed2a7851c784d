/*
 * Binds a list of Meeting objects to ListView rows showing the course name in capitals, its
 * country code and either the meeting's race-time summary or an abandoned message. The row layout
 * comes from the constructor and is inflated only when no view is offered for reuse, so the
 * abandoned and normal branches each reset the colour, arrow visibility and background that a
 * recycled row may carry.
 */
package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.object.Meeting;

import java.util.List;

/** 
 * ResultsListAdapter
 * 
 * Custom ListView adaptor for one results item
 */
public class ResultsListAdapter extends BaseAdapter {

    private List<Meeting> items;
    private int layoutResource;
    private Context mContext;
   
    public ResultsListAdapter(Context context, int textViewResourceId, List<Meeting> objects) {
        items = objects;
        mContext = context;
        layoutResource = textViewResourceId;
    }

    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the Meeting.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Meeting meeting = items.get(position);
       
        if (v == null) {
        	LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResource, null);
        }

        if (meeting != null) {
        	
        	TextView nameText = (TextView) v.findViewById(R.id.course_name_text);
            if (nameText != null) {
            	nameText.setText(meeting.getCourse().getName().toUpperCase());
            }
            
            TextView countryText = (TextView) v.findViewById(R.id.course_country_text);
            if (countryText != null) {
            	countryText.setText(meeting.getCourse().getCountryCode());
            }
            
            TextView timesText = (TextView) v.findViewById(R.id.race_times_text);
            ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
            // A meeting counts as abandoned only when getAbandoned returns exactly "Yes", case
            // included; any other value takes the normal branch.
            if(meeting.getAbandoned().equals("Yes")){
            	timesText.setText(mContext.getString(R.string.results_abandoned_text));
            	timesText.setTextColor(Constants.COLOR_MEETING_ABANDONED);
            	// GONE, unlike INVISIBLE, frees the arrow's space in the row.
            	arrow.setVisibility(View.GONE);
            	v.setBackgroundColor(Color.WHITE);
            }
            else{
            	timesText.setText(meeting.getRaceTimeSummary());
            	timesText.setTextColor(Constants.COLOR_MEETING_NORMAL);
            	arrow.setVisibility(View.VISIBLE);
            	// Transparent undoes the white background a recycled abandoned row would otherwise
            	// keep.
            	v.setBackgroundColor(Color.TRANSPARENT);
            }
           
        }
        return v;
    }
}
