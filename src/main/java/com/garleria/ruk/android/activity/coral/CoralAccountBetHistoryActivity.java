/*
 * Shows the logged-in Coral user's bets in a list with two tabs: unsettled bets and the full
 * history. On create and on refresh it asks a CoralLoginTask for the first page of history.
 * setOnCoralGetBetHistoryResponse stores the paging and OpenBet tokens and fills two inherited
 * lists, one with all bets and one with the unsettled bets. displayList picks the list for the
 * current tab, and setAdapter sorts it newest first and binds it, with a scroll listener that
 * requests further pages at the list end. Tapping a row opens cached bet details or requests them;
 * the details callback caches them by bet id before opening the detail screen.
 */
package com.garleria.ruk.android.activity.coral;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garleria.ruk.android.Constants;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.CoralLoginResponse;
import com.garleria.ruk.android.object.openbet.BetSummary;
import com.garleria.ruk.android.object.openbet.OpenBetReqAccountHistoryResponse;
import com.garleria.ruk.android.task.CoralLoginTask;
import com.flurry.android.FlurryAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class CoralAccountBetHistoryActivity extends RukActivity  {
	
	public static String TAG = "CoralAccountBetHistoryActivity";
	private ProgressBar progressBar;
	String activityContent = null;
	private TextView tvTitleRight;
	private Button tab0;
	private Button tab1;
	private ListView betItemsListView;
	private ArrayList<BetSummary> items;
	private ItemsAdapter mAdapter = null;
	private CoralLoginTask task;
	/**
	 * Row count (first visible plus visible count) at which the last next-page request was made.
	 * It is reset to 0 once the further page is shown, so each list end triggers only one request.
	 */
	private int LAST_POSITION = 0;
	
	private final int TAB_OPEN_BETS = 0;
	private final int TAB_HISTORY = 1;
	private final int TAB_ALL = 2;
	
	/**
	 * Chooses which list displayList binds. It starts as TAB_ALL, but onCreate switches to
	 * TAB_OPEN_BETS before the first request.
	 */
	private int _currentTab = TAB_ALL;
	/**
	 * Paging token from the latest history response; null means there is no further page.
	 * refreshScreen clears it.
	 */
	private String _pagingToken = null;
	/**
	 * OpenBet token kept across responses. Requests for further pages and for bet details need it,
	 * so details can't be fetched before a history response has supplied one.
	 */
	private String _oxiToken = null;
	/**
	 * Set when a further page has been appended, so setAdapter can scroll back to where the list
	 * used to end.
	 */
	private boolean _moreHistory = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coral_account_bet_history);
        setSwipeRefreshLayout();
        items = new ArrayList<BetSummary>();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        coralInfoButton = (ImageButton) findViewById(R.id.coral_info_button);
        setCoralInfoButtonListener(coralInfoButton, this);
        
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
		contentFrame = (LinearLayout) findViewById(R.id.content_frame);
		loadingFrame = (LinearLayout) findViewById(R.id.loading_frame);
        
		tvTitleRight = (TextView) findViewById(R.id.tvTitleRight);
		tab0 = (Button) findViewById(R.id.btn_open_bets);
		tab1 = (Button) findViewById(R.id.btn_history);
        // Tab clicks only switch the tab and rebind from data already held; they send no request.
        tab0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpenBets();
				displayList();
			} });
		tab1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setHistory();
				displayList();
			} });
		
        betItemsListView = (ListView) findViewById(R.id.bet_items_history_list);
        
        AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				
				// items is the list the current tab bound, already sorted in setAdapter, so pos
				// matches the adapter's row.
				displayBetSummaryItem = items.get(pos);
				// use cached details if present, otherwise request them
				if (showBetDetails(displayBetSummaryItem._id) == false) {
					reqBetDetailsHistory(displayBetSummaryItem._id);
				}
			}	
		};
        betItemsListView.setOnItemClickListener(listListener);
        if (items != null) {
	        // Binds the still empty list so the view has an adapter and a scroll listener before
	        // data arrives.
	        setAdapter(true);
        }
        // The tab is set before refreshScreen, so the first response is shown as open bets.
        setOpenBets();
        refreshScreen();
     
        track("/CoralAccountBetHistory");
		
	}

	@Override
	protected void onResume() {
        super.onResume();
        
    }

	@Override
	protected void refreshScreen() {
		// Clearing the token stops scroll-triggered paging until the first page returns a new one.
		_pagingToken = null;
		_coralUser = isCoralLoggedIn();
		if (_coralUser == null) {
			finish();
		}
		else {
			progressBar.setVisibility(View.VISIBLE);
			reqAccountHistory();
		}
	}

	public void onStart()
	{
	    super.onStart();
	    FlurryAgent.onStartSession(this, Constants.getFluryAPIKey());
	}
	
	public void onStop()
	{
	    super.onStop();
	    FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Only changes tab state and headings; callers run displayList afterwards to rebind.
	 */
	private void setOpenBets(){
		_currentTab = TAB_OPEN_BETS;
        tvTitleRight.setText("Open Bets");
        findViewById(R.id.LLTabs).setVisibility(View.VISIBLE);
        tab0.setTextColor(getResources().getColor(R.color.header_blue));
        tab1.setTextColor(getResources().getColor(R.color.light_orange));
	}
	
	private void setHistory(){
		_currentTab = TAB_HISTORY;
        tvTitleRight.setText("Bet History");
        findViewById(R.id.LLTabs).setVisibility(View.VISIBLE);
        tab0.setTextColor(getResources().getColor(R.color.light_orange));
        tab1.setTextColor(getResources().getColor(R.color.header_blue));
	}
	
	/**
	 * Hides the tab bar and shows every bet under the history heading.
	 */
	private void setAll(){
		_currentTab = TAB_ALL;
		findViewById(R.id.LLTabs).setVisibility(View.GONE);
        tvTitleRight.setText("Bet History");
	}

	@Override
	protected void onPause() {
        super.onPause();
        clearUp();
    }
    
	@Override
    protected void onDestroy() {
    	_openBetGetBetItemsSetteledResponse = null;
    	_openBetGetBetItemsNonSetteledResponse = null;
    	_openBetReqAccountHistoryResponse = null;
    	clearUp();
    	super.onDestroy();
    }
    
    /**
     * Without a stored username and password, nothing is sent from here.
     */
    private void reqAccountHistory(){
        if (_coralUser != null && _coralUser._username != null && _coralUser._password != null) {
			
			progressBar.setVisibility(View.VISIBLE);
			// Each request creates a new task and replaces the field's reference; the task is
			// given this activity, whose overridden setOnCoral methods take the results.
			task = new CoralLoginTask(this, _coralUser._username, _coralUser._password);
			task.doGetHistory();
		}
	}    
    
    private void reqMoreAccountHistory(){
        if (_coralUser != null && _coralUser._username != null && _coralUser._password != null) {
			
			progressBar.setVisibility(View.VISIBLE);
			task = new CoralLoginTask(this, _coralUser._username, _coralUser._password);
			// A further page needs both the OpenBet token and the paging token from the previous
			// response.
			task.doGetMoreHistory(_oxiToken, _pagingToken);
		}
	}
    
    private void reqBetDetailsHistory(String betID){
        // Until a history response has supplied _oxiToken, tapping an uncached bet sends nothing.
        if (_coralUser != null && _coralUser._username != null && _coralUser._password != null && _oxiToken != null && betID != null) {
			progressBar.setVisibility(View.VISIBLE);
			task = new CoralLoginTask(this, _coralUser._username, _coralUser._password);
			task.doGetBetDetailsHistory(_oxiToken, betID);
		}
	}
    
    @Override
	public void setOnCoralGetBetHistoryResponse(CoralLoginResponse response, boolean moreHistory) {
    	progressBar.setVisibility(View.GONE);
    	swipeLayout.setRefreshing(false);
    	if (response != null 
    			&& response._openBetReqAccountHistoryResponse != null 
    			&& response._openBetReqAccountHistoryResponse._betSummaryItems != null) {
    		try{
				// The paging token is the last page's (null after the last page); the OpenBet token is
				// kept only when the response carries one.
				_pagingToken = response._openBetReqAccountHistoryResponse._paging_token;
				if (response._openBetReqAccountHistoryResponse._token != null) {
					_oxiToken = response._openBetReqAccountHistoryResponse._token;
				}
				// A first page starts fresh lists. A further page keeps both and appends to them.
				if (moreHistory == false) {
					_openBetReqAccountHistoryResponse = new OpenBetReqAccountHistoryResponse();
	    			_openBetGetBetItemsNonSetteledResponse = new OpenBetReqAccountHistoryResponse();
				}
				
				// Covers a further page arriving when no unsettled list is held yet.
				if (_openBetGetBetItemsNonSetteledResponse == null) {
					_openBetGetBetItemsNonSetteledResponse = new OpenBetReqAccountHistoryResponse();
				}
    			if (response._openBetReqAccountHistoryResponse._betSummaryItems.size() > 0) 
    			{
    				try
    				{
    					// collect all items, and the unsettled ones separately
    					for (BetSummary betItem :response._openBetReqAccountHistoryResponse._betSummaryItems) {
    						_openBetReqAccountHistoryResponse._betSummaryItems.add(betItem);
    						// A null _settled throws here; the catch below ends the copy for this
    						// page, but the bets already added are still displayed.
    						if (betItem._settled.equals("N")) {
    							_openBetGetBetItemsNonSetteledResponse._betSummaryItems.add(betItem);
    						}
    					}
    				}
    				catch (Exception e)
    				{
    					e.printStackTrace();
    				}
    				// Remains false for a first page, so setAdapter only restores position after
    				// an appended page.
    				_moreHistory = moreHistory;
    				displayList();
    			}
    		}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
		}		
		
	}
    
    @Override
    public void setOnCoralGetBetDetailsResponse(CoralLoginResponse response, String betID) {
    	// A null response or one without details only hides the progress bar.
    	progressBar.setVisibility(View.GONE);
    	if (response != null && response._openBetBetDetailsSummary != null) {
    		if (_displayBetDetailsSummaryMap == null) {
    			_displayBetDetailsSummaryMap = new HashMap<>();
    		}
    		// Cached under the bet id so a later tap opens the details without a request.
    		_displayBetDetailsSummaryMap.put(betID, response._openBetBetDetailsSummary);
    		if (showBetDetails(betID) == false) {
    			Toast.makeText(getApplicationContext(), "Bet history data dot available.", Toast.LENGTH_SHORT).show();;
    		}
    	}
    }
    
    /**
     * Returns false when nothing is cached, and the caller then requests the details. The chosen
     * summary goes into the inherited _displayBetDetailsSummary field; the intent carries no
     * extras.
     */
    private boolean showBetDetails(String betID) {
    	boolean isShown = false;
    	if (_displayBetDetailsSummaryMap != null && _displayBetDetailsSummaryMap.get(betID) != null) {
    		_displayBetDetailsSummary = _displayBetDetailsSummaryMap.get(betID);
    		Intent intent = new Intent(CoralAccountBetHistoryActivity.this, CoralDisplayBetItemActivity.class);
        	startActivity(intent);
    		isShown = true;
    	}
    	return isShown;
    }
    private void displayList(){
    	// The open tab shows unsettled bets sorted by bet date, the history tab shows all bets
    	// sorted by settlement date, and any other tab shows all bets by bet date. A list not yet
    	// loaded leaves the current adapter in place.
    	switch (_currentTab){
    		case TAB_OPEN_BETS:
    			if (_openBetGetBetItemsNonSetteledResponse != null 
    					&& _openBetGetBetItemsNonSetteledResponse._betSummaryItems != null) {
    					items = _openBetGetBetItemsNonSetteledResponse._betSummaryItems;
    	    			setAdapter(false);
    	        }
    			break;
    		case TAB_HISTORY:
    			if (_openBetReqAccountHistoryResponse != null 
    					&& _openBetReqAccountHistoryResponse._betSummaryItems != null) {
    					items = _openBetReqAccountHistoryResponse._betSummaryItems;
    	    			setAdapter(true);
    	        }	
    			break;
    		default:
    			if (_openBetReqAccountHistoryResponse != null 
    					&& _openBetReqAccountHistoryResponse._betSummaryItems != null) {
    					items = _openBetReqAccountHistoryResponse._betSummaryItems;
    	    			setAdapter(false);
    	        }
    	    	break;
    	}
    }
	
	/**
	 * items refers to the held list itself, so sorting reorders that list. A new adapter is built
	 * on every call.
	 */
	private void setAdapter(boolean isSettled) {
		try {
			Log.d(TAG, "setAdapter items: " + items.size() );
				items = sortList(items, isSettled);
				mAdapter = new ItemsAdapter(this, R.layout.list_row_bet_items, items);
	            betItemsListView.setAdapter(mAdapter);
	            
	            
	            // request the next page once the end of the list is reached
	            betItemsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
	                public void onScrollStateChanged(AbsListView arg0, int arg1){}
	                public void onScroll(AbsListView view, int firstItem, int visCount, int total) {

	                	// onScroll fires on every scroll step, so LAST_POSITION lets each list end
	                	// request the next page only once, and only while the last page gave a paging
	                	// token. An empty list gives 0 == 0 with LAST_POSITION still 0, so nothing is
	                	// requested.
	                	if(firstItem+visCount == total && LAST_POSITION != firstItem+visCount && _pagingToken != null) {
	                	    Log.d(TAG, "Last");
	                	    LAST_POSITION = firstItem+visCount;
	                	    reqMoreAccountHistory();
	                	    
	                	}
	                }});
	            
	            // Example: scrolling to the end of 20 rows sets LAST_POSITION to 20. Once the next
	            // page makes 40 rows, setSelection(20) brings row 20 into view, and LAST_POSITION
	            // returns to 0 for the next end.
	            if (_moreHistory ) {
	            	betItemsListView.setSelection(LAST_POSITION);
	            	_moreHistory = false;
	            	LAST_POSITION = 0;
	            }
	            
		}
		catch (Exception e) {
			e.printStackTrace();
        }
	}
	
	/**
	 * Sorts the given list in place and returns the same reference, not a copy.
	 */
	private ArrayList<BetSummary> sortList(ArrayList<BetSummary> old, boolean isSettled){
		
		Collections.sort(old, new CustomComparator(isSettled));
		return old;

	}
	
	// Orders newest first, by settlement date or by bet date
	class CustomComparator implements Comparator<BetSummary> {
		
		/**
		 * True compares by _settledAt, false by _date.
		 */
		Boolean _isSettled = false;
		
	    public CustomComparator(Boolean isSettled) {
	    	_isSettled = isSettled;
	    }
		
		@SuppressLint("SimpleDateFormat")
		@Override
		public int compare(BetSummary  o1, BetSummary  o2) {
			// kk is hour of day 1 to 24. Later dates sort first: the result is -1 when o1 is
			// later. A date that is missing or fails to parse sorts last.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
			long t1;
			long t2;
			if (_isSettled) {
				t1 = parseTime(df, o1._settledAt);
				t2 = parseTime(df, o2._settledAt);
			}
			else {
				t1 = parseTime(df, o1._date);
				t2 = parseTime(df, o2._date);
			}
			// Example: t1 = 5000 and t2 = 3000 gives -1, so o1 comes first. Two bets that both
			// lack a date compare as 0.
			return (t1 == t2 ? 0 : (t1 > t2 ? -1 : 1));
		 }

		/**
		 * A null or unparseable string gives Long.MIN_VALUE, which is below any parsed time, so
		 * such bets sort after all dated ones.
		 */
		private long parseTime(SimpleDateFormat df, String s) {
			if (s == null) {
				return Long.MIN_VALUE;
			}
			try {
				Date d = df.parse(s);
				return d.getTime();
			} catch (ParseException e) {
				return Long.MIN_VALUE;
			}
		}
	}
	
	@SuppressLint("InflateParams")
	private class ItemsAdapter extends ArrayAdapter<BetSummary> {
		
		private ArrayList<BetSummary> items;
		
		public ItemsAdapter(Context context, int textViewResourceId,
				ArrayList<BetSummary> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// A recycled row view is reused; a new one is inflated only when none is offered.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) CoralAccountBetHistoryActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_row_bet_items, null);
			}

			BetSummary item = items.get(position);
			if (item != null) {
				
				 TextView tvName = (TextView) v.findViewById(R.id.tvName);
				 if (tvName != null ) {
					 // Shows the settlement date when it is non-empty, otherwise the bet date.
					 if (item._settledAt != null && item._settledAt.equals("") == false) {
						 try {
							 tvName.setText("Date: " + item._settledAt);
						 }
						 catch (Exception e) {
							 tvName.setText("N/A");
							 e.printStackTrace();
						 }
					 }
					 else if (item._date != null && item._date.equals("") == false) {
						 try {
							 tvName.setText("Date: " + item._date);
						 }
						 catch (Exception e) {
							 tvName.setText("N/A");
							 e.printStackTrace();
						 }
					 }
				 }
				 
				TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
				// This field shows the settled state and total stake in pounds. It shows "N/A"
				// when the stake or its total is missing, or when a null _settled makes the equals
				// call throw.
				if (tvDate != null && item._stake != null && item._stake._totalValue != null) {
					try {
						String strStatus = "";
						if (item._settled.equals("Y")) {
							strStatus = "Settled, total stake \u00a3" + item._stake._totalValue;
						}
						else {
							strStatus = "Not Settled, total stake \u00a3" + item._stake._totalValue;
						}
						tvDate.setText(strStatus);
					} catch (Exception e) {
						tvDate.setText("N/A");
					}
				} else {
					if (tvDate != null) {
						tvDate.setText("N/A");
					}
				}

				TextView tvStake = (TextView) v.findViewById(R.id.tvStake);
				if (tvStake != null) {
					try {
						// Winnings take priority over a refund. Example: _winnings of 12.5 shows
						// "Winnings: £12.50"; when winnings and refund are both zero or less the
						// field is emptied.
						DecimalFormat moneyFormat = new DecimalFormat("\u00a30.00");
						if (item._winnings > 0) {
							String strWinings = moneyFormat.format(item._winnings);
							tvStake.setText("Winnings: " + strWinings);
						}
						else if (item._refund > 0) {
							String strRefund = moneyFormat.format(item._refund);
							tvStake.setText("Refund: " + strRefund);
						}
						else {
							tvStake.setText("");
						}
					} catch (Exception e) {
						tvStake.setText("");
					}
				}

			}
			return v;
		}
		
		
	}

}
