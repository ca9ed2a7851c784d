/*
 * Turns race meetings into rows showing the first race's start time, the course name, the country
 * code, the expectation text and a course image. One ImageLoader, created in the constructor,
 * serves every row. The list handed to the superclass is the same one getView reads by position.
 */
package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.imagecache.ImageLoader;
import com.garleria.ruk.android.object.Meeting;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class HomeMeetingListAdapter extends ArrayAdapter<Meeting> {
	
	public static final String TAG = "HomeMeetingListAdapter";

	/**
	 * Uses 24-hour hours and minutes, so a race at half past two in the afternoon shows 14:30.
	 */
	DateFormat df = new SimpleDateFormat("HH:mm");
	
	private List<Meeting> items;
	 
    private Context mContext;
    private int layoutResource;
    
    /**
     * Built from the adapter's context in the constructor and reused for every row.
     */
    public ImageLoader imageLoader;
    
    public HomeMeetingListAdapter(Context context, int textViewResourceId, List<Meeting> items){
    	super(context, textViewResourceId, items);
    	this.items = items;
    	mContext = context;
    	layoutResource = textViewResourceId;
    	
    	imageLoader = new ImageLoader(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;

        Meeting meeting = items.get(position);
        
        if(v == null)
        {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResource, null);
        }

        if (meeting != null)
        {	
            TextView timeText = (TextView) v.findViewById(R.id.course_time_text);
            
            if(timeText != null) {
            	// Only the first race gives the time. A null or empty race list clears the text so
            	// a recycled row does not keep an old time.
            	if (meeting.getRaceList() != null && !meeting.getRaceList().isEmpty()) {
            		timeText.setText(df.format(meeting.getRaceList().get(0).getDate()));
            	} else {
            		timeText.setText("");
            	}
            }

            TextView nameText = (TextView) v.findViewById(R.id.course_name_text);
            if(nameText != null) {
            	// getCourse() must be non-null, since the name and country are read outside the
            	// try block.
            	nameText.setText(meeting.getCourse().getName());
            }
            
            TextView countryCodeText = (TextView)v.findViewById(R.id.course_country_text);
            if (countryCodeText != null){
            	countryCodeText.setText(meeting.getCourse().getCountryCode());
            }
            
            TextView expectationText = (TextView)v.findViewById(R.id.expectation_text);
            if (expectationText != null){
            	expectationText.setText(meeting.getExpectationText());
            }
            
            ImageView courseImage = (ImageView)v.findViewById(R.id.course_image);
            
            // Uses the filename of the first course image. A null or empty image list, or a loader
            // failure, is caught and logged, and the row is still returned.
            try{
            	imageLoader.DisplayImage(meeting.getCourse().getCourseImageList().get(0).getFilename(), courseImage);
            } catch (Exception e){
            	Log.e(TAG, "Error setting course image: " + e.toString());
            }
        }
        
        return v;
    	
    }
}
