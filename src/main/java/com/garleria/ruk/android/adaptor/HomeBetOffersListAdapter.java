/*
 * Turns top bet-offer outcomes into rows showing the event title, the outcome name and its odds.
 * As an ArrayAdapter it takes its count from the list given to the constructor, and getView reads
 * that same list through items.
 */
package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.object.BetOffersTopOutcome;

import java.util.ArrayList;
import java.util.List;

public class HomeBetOffersListAdapter extends ArrayAdapter<BetOffersTopOutcome>{

	public static final String TAG = "HomeBetOffersListAdapter";
 
	private List<BetOffersTopOutcome> items;
	
    private Context mContext;
    private int layoutResource;
    
    public HomeBetOffersListAdapter(Context context, int textViewResourceId, ArrayList<BetOffersTopOutcome> _outcomes){
    	super(context, textViewResourceId,_outcomes);
    	// This is the same list reference the superclass holds, so every position passed to
    	// getView is within the superclass count.
    	this.items = _outcomes;
    	mContext = context;
    	layoutResource = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;

        BetOffersTopOutcome item = items.get(position);
        
        if(v == null)
        {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResource, null);
        }

        // Every item must have _outcome set, since each view reads through it.
        if (item != null)
        {
            TextView event_title = (TextView) v.findViewById(R.id.bet_offer_event_title);
            if(event_title != null) {
            	event_title.setText(item._outcome._eventTitle);
            }
            
            TextView bet_offer_outcome_details = (TextView) v.findViewById(R.id.bet_offer_outcome_details);
            if(bet_offer_outcome_details != null) {
            	bet_offer_outcome_details.setText(item._outcome._name);
            }
            
            TextView bet_offer_price = (TextView) v.findViewById(R.id.bet_offer_price);
            if(bet_offer_price != null) {
            	// The odds are shown exactly as stored, with no formatting.
            	bet_offer_price.setText(item._outcome._odds);
            }
        }
        
        return v;
    }

}
