package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.imagecache.ImageLoader;
import com.garleria.ruk.android.object.CourseImage;
import com.garleria.ruk.android.object.Meeting;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Custom data adapter for lists of meetings
 *
 */
public class MeetingListAdapter extends BaseAdapter {

	public static final String TAG = "MeetingListAdapter";
	private List<Meeting> items;
	private Context mContext;
	private int layoutResource;
	public ImageLoader imageLoader;

	/**
	 * Constructor for meeting adaper
	 * 
	 * @param context
	 *            - context for UI element
	 * @param textViewResourceId
	 *            - layout resource ID
	 * @param items
	 *            - list of meetings
	 */
	public MeetingListAdapter(Context context, int textViewResourceId,
			List<Meeting> items) {
		// Collections.sort reorders the caller's list in place, so the caller sees the same date
		// order as this adapter.
		this.items = sortMeetingsByDate(items);
		mContext = context;
		layoutResource = textViewResourceId;
		imageLoader = new ImageLoader(context);
	}

	/**
	 * This method will sort the meeting by date
	 * 
	 * @param items
	 *            - list of of meetings
	 * @return sorted list
	 */
	private List<Meeting> sortMeetingsByDate(List<Meeting> items) {

		Collections.sort(items, COMPARATOR);
		return items;
	}

	/**
	 * This method will compare two meetings base on the date
	 * 
	 */
	private static Comparator<Meeting> COMPARATOR = new Comparator<Meeting>() {
		public int compare(Meeting item1, Meeting item2) {

			// Meetings with earlier dates sort first.
			return item1.getDate().compareTo(item2.getDate());

		}
	};

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	// get item at a specific position
	public Object getItem(int position) {
		return position;
	}

	// get the id of an item
	public long getItemId(int position) {
		return position;
	}

	// set view for every element of the list. (it will be called for every
	// element of the list)
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;

		final Meeting meeting = items.get(position);

		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(layoutResource, null);
		}

		// this will execute if we have the item at the specific position
		if (meeting != null) {

			// header_frame, race_times_text and arrow must exist in the layout, because they are
			// used without null checks.
			LinearLayout layout = (LinearLayout) v
					.findViewById(R.id.header_frame);

			if (meeting.getHeaderDateText() == null || meeting.getHeaderDateText().equals("")) {
				layout.setVisibility(LinearLayout.GONE);

			} else {
				layout.setVisibility(LinearLayout.VISIBLE);

				// Only the first row is labelled as today. Any other row that has header text is
				// labelled as tomorrow, whatever that text says.
				if (position == 0) {
					((TextView) v.findViewById(R.id.header_text))
							.setText("Today's racecards");
				} else {
					((TextView) v.findViewById(R.id.header_text))
							.setText("Tomorrow's racecards");
				}

				// the header consumes its own clicks
				layout.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

					}

				});

			}

			// Course Name
			TextView ptext = (TextView) v.findViewById(R.id.course_name_text);

			if (ptext != null) {
				ptext.setText(meeting.getCourse().getName().toUpperCase());
			}

			// Course Country Name
			TextView ctext = (TextView) v
					.findViewById(R.id.course_country_text);

			if (ctext != null) {
				ctext.setText(meeting.getCourse().getCountryName());
			}

			TextView etext = (TextView) v.findViewById(R.id.race_times_text);

			ImageView nextArrow = (ImageView) v
					.findViewById(R.id.arrow);
			
			// This is an exact, case-sensitive match on "Yes", and a null value throws.
			if (meeting.getAbandoned().equals("Yes")) {
				etext.setText(mContext
						.getString(R.string.meeting_abandoned_text));
				etext.setTextColor(Constants.COLOR_MEETING_ABANDONED);
				// 8 is View.GONE, and the 0 below is View.VISIBLE.
				nextArrow.setVisibility(8);
				// A clickable row handles its own touches, so the list's item click listener does
				// not fire for an abandoned meeting. Normal rows leave the click to the list.
				v.setClickable(true);

			} else {
				etext.setText(meeting.getRaceTimeFromTo());
				etext.setTextColor(Constants.COLOR_RUNNER);
				nextArrow.setVisibility(0);
				v.setClickable(false);

			}

			ImageView cimage = (ImageView) v.findViewById(R.id.course_image);

			// The first course image is used. If the course has none, the error is logged with the
			// course id.
			try {
				imageLoader.DisplayImage(
						meeting.getCourse().getCourseImageList().get(0)
								.getFilename(), cimage);
			} catch (Exception e) {
				Log.e(TAG, "No course image for course "
						+ meeting.getCourse().getId());
			}

		}

		return v;
	}

}
