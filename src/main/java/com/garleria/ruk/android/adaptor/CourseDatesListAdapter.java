/*
 * Turns a list of dates into list rows, each showing one date in long written form in the
 * course_date_text view.
 */
package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CourseDatesListAdapter extends BaseAdapter{

	/**
	 * Gives the full weekday name, two-digit day, full month name and four-digit year, using the
	 * device's default locale for the names.
	 */
	DateFormat df = new SimpleDateFormat("EEEE, dd MMMM yyyy");
	
    private List<Date> items;
    
    private Context mContext;
    private int layoutResource;
    
    public CourseDatesListAdapter(Context context, int textViewResourceId, List<Date> items){
    	this.items = items;
    	mContext = context;
    	layoutResource = textViewResourceId;
    }
    
    @Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the date.
		return position;
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        Date item = items.get(position);

		if(v == null)
        {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResource, null);
        }

        // A null date skips the update, so the row keeps whatever text it already holds.
        if (item != null)
        {
            TextView dateText = (TextView) v.findViewById(R.id.course_date_text);

            if(dateText != null) {
            	dateText.setText(df.format(item));
            }
        }

        return v;
    }
}
