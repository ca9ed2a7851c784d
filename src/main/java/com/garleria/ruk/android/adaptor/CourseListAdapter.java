/*
 * Turns a list of courses into rows that show an optional section header above the course name and
 * country code. The header frame is shown only for courses with non-empty header text, which lets
 * one flat list carry grouped sections.
 */
package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.object.Course;

import java.util.List;

public class CourseListAdapter extends BaseAdapter{

	private List<Course> items;
	private Context mContext;
    private int layoutResource;
    
	public CourseListAdapter(Context context, int textViewResourceId, List<Course> items){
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
		// Returns the position, not the course.
		return position;
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;

        Course course = items.get(position);

		if(v == null)
        {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResource, null);
        }

        if (course != null)
        {
        	LinearLayout headerFrame = (LinearLayout) v.findViewById(R.id.header_frame);
        	// Visibility is set on both branches because a recycled row may have shown a header
        	// for an earlier course.
        	if (course.getHeaderText() != null && !course.getHeaderText().equals("")){
        		headerFrame.setVisibility(View.VISIBLE);
            	((TextView)v.findViewById(R.id.header_text)).setText(course.getHeaderText());
            	
            	// Consumes clicks on the header so it does not act as a list item
            	headerFrame.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						
					}
            	});
            	
        	}else headerFrame.setVisibility(View.GONE);
        	
            // Unlike the header, the name and country views are not null-checked, so the layout
            // must contain course_name_text and course_coutry_text.
            TextView nameText = (TextView) v.findViewById(R.id.course_name_text);
            
            nameText.setText(course.getName());
            
            TextView countryText = (TextView)v.findViewById(R.id.course_coutry_text);
            countryText.setText(course.getCountryCode());
        }

        return v;
    }
}
