/*
 * Turns free bet tokens into rows showing the offer name, the expiry text and the value in pounds.
 * Any of the three text views may be missing from the layout, and missing ones are skipped.
 */
package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.object.openbet.FreeBetToken;

import java.text.DecimalFormat;
import java.util.List;

public class FreeBetsAdapter extends BaseAdapter {

	public static String TAG = "FreeBetsAdapter";

	/**
	 * Groups thousands with commas and always shows two decimals. For example, 1234.5 becomes
	 * 1,234.50 and 0.5 becomes 0.50.
	 */
	private DecimalFormat format = new DecimalFormat("##,##0.00");
    private List<FreeBetToken> items;
    
    private Context mContext;
    private int layoutResource;
    
    public FreeBetsAdapter(Context context, int textViewResourceId, List<FreeBetToken> items){
    	this.items = items;
    	mContext = context;
    	layoutResource = textViewResourceId;
    }
    
    @Override
	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the token.
		return position;
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        FreeBetToken item = items.get(position);

        if(v == null)
        {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResource, null);
        }

        if (item != null)
        {
            TextView nameText = (TextView) v.findViewById(R.id.nameText);
            if(nameText != null) {
               	nameText.setText(item._freebetOfferName);
            }
            TextView expiryText = (TextView) v.findViewById(R.id.expiryText);
            if(expiryText != null) {
            	expiryText.setText(item._freebetTokenExpiryDate);
            }
            
            TextView valueText = (TextView) v.findViewById(R.id.valueText);
            if(valueText != null) {
            	// Zero or negative values show blank text, which also clears a value left in a
            	// recycled row.
            	if (item._freebetTokenValue > 0){	
	            	try{
	            		// Prefixes the pound sign, so 10 becomes £10.00.
	            		valueText.setText("\u00A3" + format.format(item._freebetTokenValue));
	            	}
	            	catch (Exception e){
	            		e.printStackTrace();
	            		try{
	            			// Used when formatting throws: shows the raw float text, so 10 appears
	            			// as £10.0. A failure here is only logged.
	            			valueText.setText("\u00A3" + Float.toString(item._freebetTokenValue));
	            		}catch (Exception e1){
	            			e1.printStackTrace();
	            		}
	            	}
            	}
            	else valueText.setText("");
            }
            
        }

        return v;
    }

}
