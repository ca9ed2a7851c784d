/*
 * Turns news articles into rows showing the title, the publication date and an image. One
 * ImageLoader, created in the constructor, serves every row. The list handed to ArrayAdapter is
 * the same one getView reads by position.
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
import com.garleria.ruk.android.object.Article;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class HomeNewsListAdapter extends ArrayAdapter<Article> {

	public static final String TAG = "HomeNewsListAdapter";

	/**
	 * Shows day, month and four-digit year, in that order, separated by slashes.
	 */
	DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	
	private List<Article> items;
	 
    private Context mContext;
    private int layoutResource;
    
    /**
     * Built from the adapter's context in the constructor and reused for every row.
     */
    public ImageLoader imageLoader;
    
    public HomeNewsListAdapter(Context context, int textViewResourceId, List<Article> items){
    	super(context, textViewResourceId, items);
    	this.items = items;
    	mContext = context;
    	layoutResource = textViewResourceId;
    	
    	imageLoader = new ImageLoader(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;

        Article article = items.get(position);
        
        if(v == null)
        {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResource, null);
        }

        if (article != null)
        {	
            TextView nameText = (TextView) v.findViewById(R.id.news_name_text);

            if(nameText != null) {
            	nameText.setText(article.getTitle());
            }
            
            TextView dateText = (TextView) v.findViewById(R.id.news_date_text);

            if(dateText != null) {
            	// getDatePublished() must return a date, since it is formatted outside any try
            	// block.
            	dateText.setText(df.format(article.getDatePublished()));
            }
            
            ImageView newsImage = (ImageView)v.findViewById(R.id.news_image);
            
            try{
            	// getImage() is passed straight to the loader as the source. Any exception is
            	// logged, and the row is still returned with its title and date filled in.
            	imageLoader.DisplayImage(article.getImage(),newsImage);
            } catch (Exception e){
            	Log.e(TAG, "Error setting course image: " + e.toString());
            }
        }
        
        return v;
    	
    }
}
