/*
 * Binds a list of Tip objects to ListView rows: race time and course, cloth, horse name, who
 * tipped it, the latest odds as a fraction and a tipster thumbnail. The includeICard flag chosen
 * at construction switches the tipped-by line for every row between a fixed i-Card label and the
 * tip's own name. Rows are inflated from the constructor's layout only when no view is offered for
 * reuse.
 */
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
import com.garleria.ruk.android.object.Tip;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/** 
 * TodaysTipsListAdapter
 * 
 * Custom ListView adaptor for todays tips
 */
public class TodaysTipsListAdapter extends BaseAdapter {

    public static final String TAG = "TodaysTipsListAdapter";
    private List<Tip> items;
    private int layoutResource;
    private Context mContext;
    DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    DateFormat dfTime = new SimpleDateFormat("HH:mm");
    /**
     * Fixed for the adapter's life; set only by the constructor.
     */
    private boolean iCard=false;
    public  ImageLoader imageLoader;
   
    //Resource identifier id refers to layout containing a TextView
    public TodaysTipsListAdapter(Context context, int textViewResourceId, List<Tip> objects, boolean includeICard) {
        items = objects;
        mContext = context;
        layoutResource = textViewResourceId;
        iCard = includeICard;   
        imageLoader=new ImageLoader(context);
    }

    public int getCount() {
    	if(items==null){
    	    return 0;
    	}else{
    		return items.size();
    	}
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Tip tip = items.get(position);
       
        if (v == null) {
        	LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResource, null);
        }

        if (tip != null) {
        	
        	TextView nameText = (TextView) v.findViewById(R.id.tipster_name_text);
        	// Builds "time course": a race at 14:30 at a course named Ripon gives "14:30 Ripon".
        	// If the date cannot be formatted the error is logged and the text is just the course
        	// name with no leading space, since the space is added only after a successful format.
        	String time="";
        	try{
        		time = time + dfTime.format(tip.getRaceDate());
        		time = time+ " ";
        	}catch(Exception e){
        		Log.e(TAG, "Cannot format race date: " + e.toString());
        	}
        	time = time + tip.getCourseName();
            if (nameText != null) {
            	nameText.setText(time);
            }
            
            TextView clothText = (TextView) v.findViewById(R.id.cloth_text);
            if (clothText != null) {
            	// Uses toString on the cloth value, so a cloth of 4 shows as "4".
            	clothText.setText(tip.getCloth().toString());
            }
            
            TextView tipsterText = (TextView) v.findViewById(R.id.tipster_text);
            	if (tipsterText != null) {
            		tipsterText.setText(tip.getHorseName());
            }
            
            TextView tippedByText = (TextView) v.findViewById(R.id.tipped_by_text);
            // With includeICard set, every row reads "Tipped by i-Card" whatever the tip's name;
            // otherwise the tip's name follows "Tipped by ".
            if(iCard){
            	if (tippedByText != null) {
            		tippedByText.setText("Tipped by i-Card");
            	}
            }else{
            	if (tippedByText != null) {
            		tippedByText.setText("Tipped by " + tip.getName());
            	}
            }
            
            TextView oddsText = (TextView) v.findViewById(R.id.odds_text);
            if (oddsText != null) {
            	// Shows the numerator, a slash, then the denominator: a numerator of 5 and a
            	// denominator of 2 give "5/2".
            	oddsText.setText(tip.getLatestPriceNumerator() + "/" + tip.getLatestPriceDenominator());
            }
           
            ImageView thumbImage = (ImageView) v.findViewById(R.id.tipster_image);
            // A failure handing over the thumbnail is logged and the rest of the row stays filled.
            try{
            	imageLoader.DisplayImage(tip.getThumbnail(), thumbImage);
            }catch(Exception e){
            	Log.e(TAG, "No thumb image for tipster");
            }
           
        }
        return v;
    }
      
}
