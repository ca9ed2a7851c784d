/*
 * Turns a list of postcode lookup results into list rows, each showing one address joined into a
 * single line. Rows reuse recycled views and fill only the nameText view of the given layout.
 */
package com.garleria.ruk.android.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.object.PostCodeLookupResponseData;

import java.util.List;

public class AddressResultsAdapter extends BaseAdapter {
	public static String TAG = "AddressResultsAdapter";

    private List<PostCodeLookupResponseData> items;
    
    private Context mContext;
    private int layoutResource;
    
    public AddressResultsAdapter(Context context, int textViewResourceId, List<PostCodeLookupResponseData> items){
    	this.items = items;
    	mContext = context;
    	layoutResource = textViewResourceId;
    }
    
    @Override
	public int getCount() {
		// A null list counts as empty rather than throwing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the address, so callers index their own list to get the
		// selected entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        PostCodeLookupResponseData item = items.get(position);

		// Inflates only when no recycled view is offered. No parent is passed, so the list
		// attaches the row itself.
		if(v == null)
        {
            LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResource, null);
        }

        if (item != null)
        {
            TextView nameText = (TextView) v.findViewById(R.id.nameText);
            
            if(nameText != null) {
            	// Starts from _Line1 and appends each later part that is neither null nor empty,
            	// preceded by ", ". For example, parts A, empty, B and C give "A, B, C". A null
            	// _Line1 leaves the string starting with ", ".
            	String strAddress = "";
                
                if (item._Line1 != null) strAddress = item._Line1;
                if (item._Line2 != null && !item._Line2.equals("")) strAddress+= ", " + item._Line2;
                if (item._Line3 != null && !item._Line3.equals("")) strAddress+= ", " + item._Line3;
                if (item._Line4 != null && !item._Line4.equals("")) strAddress+= ", " + item._Line4;
                if (item._Line5 != null && !item._Line5.equals("")) strAddress+= ", " + item._Line5;
                if (item._PostTown != null && !item._PostTown.equals("")) strAddress+= ", " + item._PostTown;
                if (item._County != null && !item._County.equals("")) strAddress+= ", " + item._County;
                if (item._Postcode != null && !item._Postcode.equals("")) strAddress+= ", " + item._Postcode;
               	nameText.setText(strAddress);
            }
        }

        return v;
    }

}
