package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.object.Video;

import java.util.List;

/**
 * Custom data adapter for present video information on the home screen
 *
 */
public class HomeVideoListAdapter extends ArrayAdapter<Video> {

	private List<Video> items;
	private Context mContext;
	private int layoutResource;

	/**
	 * Constructor for the data adapter
	 * 
	 * @param context
	 *            - context where the UI element is present on the app
	 * @param textViewResourceId
	 *            - layout resource ID
	 * @param items
	 *            - video object
	 */
	public HomeVideoListAdapter(Context context, int textViewResourceId,
			List<Video> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		mContext = context;
		layoutResource = textViewResourceId;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// This is the same list that was passed to ArrayAdapter, so its size decides the row
		// count.
		Video video = items.get(position);
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(layoutResource, null);
		}
		// A null entry returns the row untouched, so a recycled view still shows the previous
		// video.
		if (video != null) {
			TextView text = (TextView) v.findViewById(R.id.name_text);

			if (text != null) {
				text.setText(video.getTitle());
			}

			TextView ptext = (TextView) v.findViewById(R.id.desc_text);

			if (ptext != null) {
				ptext.setText(video.getContent());

			}
			
			ImageView vimage = (ImageView) v.findViewById(R.id.video_image);

			if (vimage != null) {
				// Every video gets the same fixed thumbnail. Nothing in the video object decides
				// the image.
				vimage.setImageResource(R.drawable.subscriptiontv);

			}

			
		}

		return v;
	}

}
