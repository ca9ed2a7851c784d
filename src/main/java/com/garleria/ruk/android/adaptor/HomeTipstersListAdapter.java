package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.object.BlogEntry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Custom data adapter for present Tipster blog information in a preview format on the home screen
 *
 */
public class HomeTipstersListAdapter extends ArrayAdapter<BlogEntry> {

	private List<BlogEntry> items;
	/**
	 * The pattern is the full weekday name, a two-digit day, the full month name and a four-digit
	 * year, in the default locale.
	 */
	DateFormat df = new SimpleDateFormat("EEEE, dd MMMM yyyy");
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
	 *            - blog entry object
	 */
	public HomeTipstersListAdapter(Context context, int textViewResourceId,
			List<BlogEntry> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		mContext = context;
		layoutResource = textViewResourceId;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// This is the same list that was handed to ArrayAdapter, so changes made through the
		// adapter's add or remove show up here too.
		BlogEntry blog = items.get(position);
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(layoutResource, null);
		}
		if (blog != null) {

			TextView ptext = (TextView) v.findViewById(R.id.tipster_name_text);

			if (ptext != null) {
				ptext.setText(blog.getAuthor());
			}

			TextView ctext = (TextView) v.findViewById(R.id.tipster_date_text);

			if (ctext != null) {
				// A null date throws here and clears this field.
				try{
					ctext.setText(df.format(blog.getDate()));
				}catch(Exception e){
					ctext.setText("");
				}


			}

		}

		return v;
	}

}
