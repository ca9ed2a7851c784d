/*
 * Binds a list of YouTubeVideo objects to ListView rows showing title, thumbnail, a rating image,
 * view count and duration. The thumbnail goes through an ImageLoader made when the adapter is
 * built, and the rating image is a drawable resource chosen by RukUtils from the video's rating.
 * Rows are inflated from the constructor's layout only when no view is offered for reuse.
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
import com.garleria.ruk.android.object.YouTubeVideo;
import com.garleria.ruk.android.util.RukUtils;

import java.util.List;

/** 
 * VideoListAdapter
 * 
 * Custom ListView adaptor for one video item
 */
public class VideoListAdapter extends BaseAdapter {

    public static String TAG = "VideoListAdapter";
    private List<YouTubeVideo> items;
    private int layoutResource;
    private Context mContext;
    public ImageLoader imageLoader;
   
    public VideoListAdapter(final Context context, final int textViewResourceId, final List<YouTubeVideo> objects) {
        items = objects;
        mContext = context;
        layoutResource = textViewResourceId;
        imageLoader=new ImageLoader(context);
    }

    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    public Object getItem(final int position) {
        // Returns the position, not the video.
        return position;
    }

    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View v = convertView;
        YouTubeVideo video = items.get(position);
       
        if (v == null) {
        	LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResource, null);
        }

        if (video != null) {
        	
        	TextView titleText = (TextView) v.findViewById(R.id.video_title_text);
        	if (titleText != null) {
        		titleText.setText(video.getTitle());
            }
        	
        	ImageView thumbImage = (ImageView) v.findViewById(R.id.video_thumb);
        	// Unlike the text views, the two image views here are used without a null check, so
        	// the row layout needs both video_thumb and video_rating_image.
        	imageLoader.DisplayImage(video.getThumbnail(), thumbImage);
        	
        	ImageView ratingImage = (ImageView) v.findViewById(R.id.video_rating_image);  
        	// The rating is mapped to a drawable resource id by RukUtils and set directly on the
        	// view.
        	ratingImage.setImageResource(RukUtils.getVideoRatingImage(video.getRating()));
        	
        	
        	TextView viewsText = (TextView) v.findViewById(R.id.video_views_text);
            if (viewsText != null) {
            	// A view count of 1200 shows as "1200 views".
            	viewsText.setText(video.getViewCount() + " views");
            }
            
            TextView durationText = (TextView) v.findViewById(R.id.video_duration_text);
            if (durationText != null) {
            	// The duration is shown as returned, with no formatting here.
            	durationText.setText(video.getDuration());
            }
            
        }
        return v;
    }
        
}
