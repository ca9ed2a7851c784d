package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.imagecache.ImageLoader;
import com.garleria.ruk.android.object.Article;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Custom data adapter for lists of article / news entries
 *
 */
public class NewsListAdapter extends BaseAdapter {

	public static final String TAG = "NewsListAdapter";
	private List<Article> items;
	/**
	 * The date is shown as a two-digit day, a two-digit month and a four-digit year, separated by
	 * slashes, in the default time zone.
	 */
	DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	private Context mContext;
	private int layoutResource;

	public ImageLoader imageLoader;

	/**
	 * Constructor for news (articles) list adapter
	 * 
	 * @param context
	 *            - context the UI element is present on
	 * @param textViewResourceId
	 *            - layout resource ID
	 * @param items
	 *            - list of articles
	 * 
	 */
	public NewsListAdapter(Context context, int textViewResourceId,
			List<Article> items) {
		// The list is kept by reference and is neither sorted nor copied, so rows follow the
		// caller's order.
		this.items = items;
		mContext = context;
		layoutResource = textViewResourceId;

		imageLoader = new ImageLoader(context);

	}

	public int getCount() {
		// A null list shows as an empty list.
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
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		Article article = items.get(position);
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(layoutResource, null);
		}
		if (article != null) {

			// Title Text
			TextView text = (TextView) v.findViewById(R.id.article_name_text);

			if (text != null) {
				text.setText(article.getTitle());
			}

			// Date text
			TextView dtext = (TextView) v.findViewById(R.id.article_date_text);

			if (dtext != null) {
				// A missing date is logged, and the field is cleared so no text from a recycled row remains.
				try {
					dtext.setText(df.format(article.getDatePublished()));
				} catch (Exception e) {
					Log.e(TAG, "Error parsing article date: " + e.toString());
					dtext.setText("");
				}
			}

			// Article image
			ImageView image = (ImageView) v.findViewById(R.id.news_image);

			// Called on every bind with whatever image name the article holds; the image loader
			// handles the rest.
			imageLoader.DisplayImage(article.getImage(), image);

		}

		return v;
	}

}
