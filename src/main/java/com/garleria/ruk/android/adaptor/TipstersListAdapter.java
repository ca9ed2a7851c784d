/*
 * Binds a list of BlogEntry objects to ListView rows showing the author, the entry date as
 * day/month/year and an icon handed to an ImageLoader created with the adapter. The loader's cache
 * is cleared once, in the constructor, before any row asks it for an icon.
 */
package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.imagecache.ImageLoader;
import com.garleria.ruk.android.object.BlogEntry;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/** 
 * TipstersListAdapter
 * 
 * Custom ListView adaptor for one tipster item
 */
public class TipstersListAdapter extends BaseAdapter {

    private List<BlogEntry> items;
    private int layoutResource;
    private Context mContext;
    public ImageLoader imageLoader;
    /**
     * Two-digit day and month and four-digit year, separated by slashes.
     */
    DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
   
    //Resource identifier id refers to layout containing a TextView
    public TipstersListAdapter(Context context, int textViewResourceId, List<BlogEntry> objects) {
        items = objects;
        mContext = context;
        layoutResource = textViewResourceId;
        imageLoader=new ImageLoader(context);
        // Runs each time an adapter is built, before any row requests an icon from the new loader.
        imageLoader.clearCache();
    }

    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the BlogEntry.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        BlogEntry blog = items.get(position);
       
        if (v == null) {
        	LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResource, null);
        }

        if (blog != null) {
            TextView nameText = (TextView) v.findViewById(R.id.tipster_name_text);
            if (nameText != null) {
            	nameText.setText(blog.getAuthor());
            }
            
            TextView dateText = (TextView) v.findViewById(R.id.tipster_date_text);
            if (dateText != null) {
            	dateText.setText(df.format(blog.getDate()));
            }
            
            ImageView image = (ImageView) v.findViewById(R.id.tipster_image);
            	
            // The loader gets the current entry's icon and the row's image view on every call,
            // including for recycled rows.
            imageLoader.DisplayImage(blog.getIcon(), image);
           
        }
        return v;
    }
       
}
