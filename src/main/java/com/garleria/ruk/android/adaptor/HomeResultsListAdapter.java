/*
 * Binds each Meeting in the backing list to a row view for the home results list. If no recycled
 * view is supplied, the row layout is inflated. The row then shows the first race's time, the
 * course name and country code, and the meeting's result text. The silk image of the first entry
 * in the first race is loaded through one ImageLoader that all rows share. Reading the first race
 * or entry can fail, and those failures are logged instead of thrown.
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
import com.garleria.ruk.android.object.Race;
import com.garleria.ruk.android.object.RaceEntry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Custom data adapter for presenting meeting results on the home screen
 *
 */
public class HomeResultsListAdapter extends ArrayAdapter<Meeting> {

	public static final String TAG = "HomeResultsListAdapter";
	private List<Meeting> items;
	/**
	 * Formats as 24-hour hours and minutes, so a race starting at quarter past two in the
	 * afternoon shows as 14:15.
	 */
	DateFormat df = new SimpleDateFormat("HH:mm");
	private Context mContext;
	private int layoutResource;

	public ImageLoader imageLoader;

	/**
	 * Constructor for the data adapter
	 * 
	 * @param context
	 *            - context where the UI element is present on the app
	 * @param textViewResourceId
	 *            - layout resource ID
	 * @param items
	 *            - meeting object
	 */
	public HomeResultsListAdapter(Context context, int textViewResourceId,
			List<Meeting> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		mContext = context;
		layoutResource = textViewResourceId;

		// Created once per adapter and reused for every row, so its caching spans the whole list.
		imageLoader = new ImageLoader(context);

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// The item is read before any inflation, so position must be a valid index into items.
		Meeting meeting = items.get(position);
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the row is not attached here and the list adds it
			// itself.
			v = vi.inflate(layoutResource, null);
		}
		if (meeting != null) {

			TextView text = (TextView) v.findViewById(R.id.course_time_text);

			if (text != null) {
				// An empty race list makes get(0) throw. The error is caught and logged, and the
				// time field is left as it was, which may be text from a recycled row.
				try {
					text.setText(df.format(meeting.getRaceList().get(0).getDate()));
				} catch (Exception e) {
					Log.e(TAG, "Error setting date: " + e.toString());
				}
			}

			TextView ptext = (TextView) v.findViewById(R.id.course_name_text);

			if (ptext != null) {
				// getCourse() is not null-checked, so a meeting without a course throws from
				// getView.
				ptext.setText(meeting.getCourse().getName());

			}

			TextView ctext = (TextView) v
					.findViewById(R.id.course_country_text);

			if (ctext != null) {
				ctext.setText(meeting.getCourse().getCountryCode());

			}

			TextView etext = (TextView) v.findViewById(R.id.expectation_text);

			if (etext != null) {
				etext.setText(meeting.getResultText());

			}

			ImageView cimage = (ImageView) v
					.findViewById(R.id.course_image);

			// An empty race list or entry list throws here and is caught, so the row simply gets
			// no silk image.
			try {
				imageLoader.DisplayImage(meeting.getRaceList().get(0).getRaceEntryList().get(0).getSilkImage(), cimage);
			} catch (Exception e) {
				Log.e(TAG, "Cannot get silk image: " + e.toString());
			}

		}

		return v;
	}

}
